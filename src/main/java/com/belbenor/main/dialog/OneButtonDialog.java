/*
 * Shows a dialog with one action button and a close icon, widened to screen width after showing.
 * The caller supplies the button's click listener. Views are found in the constructor, so
 * setButtonClickListener can be called before show, while the close icon is wired in onCreateView.
 */
package com.belbenor.main.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbenor.baselib.util.WindowUtils;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.ViewIds;
import com.flyco.dialog.widget.base.BaseDialog;

public class OneButtonDialog extends BaseDialog {

    private View rootView;
    private TextView button;
    private ImageView closeButton;

    public OneButtonDialog(Context context) {
        super(context);
        init();
    }

    private void init(){
        rootView = View.inflate(mContext, LayoutIds.oneButtonDialog, null);
        closeButton = rootView.findViewById(ViewIds.close);
        TextView wechatIdView = rootView.findViewById(ViewIds.message);
        button = rootView.findViewById(ViewIds.positive);

    }

    /**
     * The listener replaces any earlier one and does not dismiss the dialog itself, so the caller
     * must call dismiss if the click should close it.
     */
    public void setButtonClickListener(View.OnClickListener listener){
        button.setOnClickListener(listener);
    }

    @Override
    public View onCreateView() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only dismisses the dialog; the button listener is not called.
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void show() {
        super.show();
        // mContext must be an Activity, otherwise this cast throws ClassCastException on show.
        WindowUtils.matchScreenWidth((Activity) mContext, getWindow());
    }
}
