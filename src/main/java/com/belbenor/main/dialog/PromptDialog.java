package com.belbenor.main.dialog;

import android.content.Context;
import android.view.View;

import com.belbenor.main.R;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Asks whether to leave a reward video early: confirm and cancel are handled by the caller.
 */
public class PromptDialog extends BaseDialog<PromptDialog> {

    private View rootView;
    private View confirmView;
    private View cancelView;

    public PromptDialog(Context context) {
        super(context);
        rootView = View.inflate(mContext, R.layout.prompt_dialog, null);
        confirmView = rootView.findViewById(R.id.prompt_confirm);
        cancelView = rootView.findViewById(R.id.prompt_cancel);
        setCanceledOnTouchOutside(false);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    @Override
    public View onCreateView() {
        return rootView;
    }

    @Override
    public void setUiBeforShow() {
    }
}
