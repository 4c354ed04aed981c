package com.belbenor.main.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belbenor.main.LayoutIds;
import com.belbenor.main.ViewIds;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Asks whether to leave the ad before its reward is earned. Both buttons only call the caller's
 * listeners; neither dismisses the dialog on its own.
 */
public class PromptDialog extends BaseDialog<PromptDialog> {

    private View rootView;
    private TextView confirmButton, cancelButton;

    public PromptDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        rootView = View.inflate(mContext, LayoutIds.promptDialog, null);
        confirmButton = rootView.findViewById(ViewIds.positive);
        cancelButton = rootView.findViewById(ViewIds.negative);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    @Override
    public View onCreateView() {
        return rootView;
    }

    @Override
    public void setUiBeforShow() {

    }
}
