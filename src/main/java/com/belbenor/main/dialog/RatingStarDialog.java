/*
 * Builds a star-rating dialog in code and decides from preferences whether to offer it.
 * shouldShowRating returns false once the feedback flag is set; otherwise it returns true only
 * while the stored show count (1 when unset) matches a ShowCounts value. newInstance puts the
 * chosen count into the fragment arguments. Submitting stores the feedback flag only when at least
 * one star is chosen, then closes the dialog.
 */
package com.belbenor.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belbenor.main.R;
import com.pelnemex.common.PreferenceUtils;

/**
 * Asks for a star rating after a save. It is offered at most three times (ShowCounts) and never
 * again once the user has rated (preference is_rating_star_feedback).
 */
public class RatingStarDialog extends DialogFragment {

    /**
     * The accepted show counts, 1 to 3; any other stored count means the dialog is no longer
     * offered.
     */
    public enum ShowCounts {
        FIRST(1),
        SECOND(2),
        THIRD(3);

        private final int value;

        ShowCounts(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * The ShowCounts for a stored count, or null once the counts have run out.
         */
        public static ShowCounts valueOf(int value) {
            // A linear search over the three constants. This overload takes an int, so it does not
            // clash with the enum's built-in valueOf(String).
            for (ShowCounts counts : values()) {
                if (counts.value == value) {
                    return counts;
                }
            }
            return null;
        }
    }

    /**
     * Preference key for the flag that is set once the user has rated; after that,
     * shouldShowRating is false.
     */
    private static final String KEY_FEEDBACK = "is_rating_star_feedback";
    private static final String KEY_COUNTS = "rating_star_show_counts";
    private static final String KEY_SHOW = "show_counts";

    public static boolean shouldShowRating(Context context) {
        if (PreferenceUtils.getBoolean(context, KEY_FEEDBACK)) {
            return false;
        }
        // With no stored count the default 1 maps to FIRST, so the result is true; a stored 4 maps
        // to null, so the result is false.
        return ShowCounts.valueOf(PreferenceUtils.getInt(context, KEY_COUNTS, ShowCounts.FIRST.value())) != null;
    }

    public static RatingStarDialog newInstance(ShowCounts showCounts) {
        RatingStarDialog dialog = new RatingStarDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_SHOW, showCounts.value());
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels. For example, density 2.75 gives 44 px, which is used for the
        // padding around the dialog and above the submit text.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(R.string.lm_rating_title);
        root.addView(title);
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        // Whole stars only, so any rating above zero is at least one full star.
        ratingBar.setStepSize(1f);
        root.addView(ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView submit = new TextView(context);
        submit.setText(R.string.lm_rating_submit);
        submit.setPadding(0, pad, 0, 0);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A submit with zero stars closes the dialog without setting the flag, so the
                // dialog can still be offered later.
                if (ratingBar.getRating() > 0) {
                    PreferenceUtils.putBoolean(context.getApplicationContext(), KEY_FEEDBACK, true);
                }
                dismissAllowingStateLoss();
            }
        });
        root.addView(submit);
        return root;
    }
}
