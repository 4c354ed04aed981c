/*
 * Shows one gesture hint chosen by an Action. newInstance stores the action's name in the fragment
 * arguments, so the choice survives when the framework recreates the fragment. onCreateView reads
 * it back, fills title and content, and makes a tap on the root dismiss. The dismissal then
 * reaches the optional listener through onDismiss.
 */
package com.belbenor.main.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.belbenor.main.R;
import com.belbenor.main.databinding.MainDialogGuideBinding;

/**
 * A one-off gesture hint of the matting editor (main_dialog_guide): which gesture and what it
 * does. A tap anywhere closes it.
 */
public class MattingGuideDialog extends DialogFragment {

    public enum Action {
        DOUBLE_FINGER_ENLARGE,
        DOUBLE_FINGER_DRAG,
        ENLARGE_DETAIL
    }

    public interface GuideDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    private static final String KEY_ACTION = "action";
    /**
     * Held only in this instance and not in the arguments, so it is not restored when the fragment
     * is recreated.
     */
    private GuideDismissListener dismissListener;

    public static MattingGuideDialog newInstance(Action action) {
        MattingGuideDialog dialog = new MattingGuideDialog();
        Bundle args = new Bundle();
        // Stored by name and turned back with Action.valueOf, so the stored string must match a
        // constant's name exactly.
        args.putString(KEY_ACTION, action.name());
        dialog.setArguments(args);
        return dialog;
    }

    public void setDismissListener(GuideDismissListener listener) {
        this.dismissListener = listener;
    }

    public void show(FragmentManager manager) {
        // The fixed string is the tag under which the FragmentManager records this fragment.
        show(manager, "MattingGuideDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the DialogFragment adds the returned view itself.
        MainDialogGuideBinding binding = DataBindingUtil.inflate(inflater, R.layout.main_dialog_guide, container, false);
        Action action = Action.valueOf(getArguments().getString(KEY_ACTION));
        switch (action) {
            case DOUBLE_FINGER_ENLARGE:
                binding.titleView.setText(R.string.lm_guide_enlarge_title);
                binding.contentView.setText(R.string.lm_guide_enlarge_content);
                break;
            case DOUBLE_FINGER_DRAG:
                binding.titleView.setText(R.string.lm_guide_drag_title);
                binding.contentView.setText(R.string.lm_guide_drag_content);
                break;
            // ENLARGE_DETAIL reaches this default branch, as would any constant added to Action
            // later.
            default:
                binding.titleView.setText(R.string.lm_guide_detail_title);
                binding.contentView.setText(R.string.lm_guide_detail_content);
                break;
        }
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the tap close the dialog even after the host has
                // saved its state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The base class finishes its own dismissal before the listener is told.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
