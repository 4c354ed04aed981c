/*
 * Shows a code-built dialog with a title, one text line for each saved path, and a share button
 * aligned to the end. setItems and setListener must be called before the view is created, because
 * onCreateView reads both only once. The button closes the dialog and then passes the clicked view
 * to the listener, if one is set.
 */
package com.belbenor.main.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belbenor.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the user where the saved pictures went (one line per path) with a button that closes it
 * and runs the listener.
 */
public class SaveFragmentDialog extends DialogFragment {

    public interface SaveListener {
        void onSaveClick(View view);
    }

    /**
     * Starts empty, so a dialog shown without setItems lists only the title and the button.
     */
    private List<String> items = new ArrayList<>();
    private SaveListener listener;

    public void setItems(List<String> items) {
        // Copies the list, so later changes to the caller's list do not change what this dialog
        // shows.
        this.items = new ArrayList<>(items);
    }

    public void setListener(SaveListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the dialog's own copy, so a caller that edits it changes what the next onCreateView
     * lists.
     */
    public List<String> getItems() {
        return items;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(inflater.getContext());
        title.setText(R.string.lm_save_title);
        root.addView(title);
        for (String item : items) {
            TextView pathView = new TextView(inflater.getContext());
            pathView.setText(item);
            root.addView(pathView);
        }
        TextView button = new TextView(inflater.getContext());
        button.setText(R.string.lm_save_share);
        button.setGravity(Gravity.END);
        button.setPadding(0, pad, 0, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and only then calls the listener, so the listener runs after the
                // close has been requested.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onSaveClick(v);
                }
            }
        });
        root.addView(button);
        return root;
    }
}
