/*
 * Builds a confirm dialog from main_dialog_message once, in the constructor, and hands that same
 * root view back from onCreateView. Cancel always dismisses. Confirm dismisses only when no
 * listener is set; otherwise it passes the click to the listener and leaves closing to it.
 */
package com.belbenor.main.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belbenor.main.R;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * A confirm dialog: optional title, a message (by default, that saving uses one count), cancel
 * and confirm. Cancel closes it; confirm runs the listener, which closes it itself.
 */
public class MessageDialog extends BaseDialog<MessageDialog> {
    private final View rootView;
    private final TextView titleView;
    private final TextView messageView;
    private View.OnClickListener confirmClickListener;

    public MessageDialog(Context context) {
        super(context);
        // Inflated with no parent so the view can be returned later from onCreateView.
        rootView = View.inflate(context, R.layout.main_dialog_message, null);
        titleView = rootView.findViewById(R.id.messageTitleView);
        messageView = rootView.findViewById(R.id.messageContentView);
        rootView.findViewById(R.id.messageCancelView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.messageConfirmView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog stays open until the listener calls dismiss.
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
        // Setting a title also makes its view visible; without this call its visibility is
        // whatever the layout gives it.
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * messageId is a string resource id; without this call the layout's own text stays.
     */
    public void setMessage(int messageId) {
        messageView.setText(messageId);
    }

    /**
     * Passing null restores the default, where confirm simply dismisses.
     */
    public void setConfirmClickListener(View.OnClickListener listener) {
        this.confirmClickListener = listener;
    }

    @Override
    public View onCreateView() {
        return rootView;
    }

    @Override
    public void setUiBeforShow() {

    }
}
