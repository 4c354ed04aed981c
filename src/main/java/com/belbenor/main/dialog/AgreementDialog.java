/*
 * Shows a consent dialog with agree and refuse buttons and reports the choice through a
 * PrivacyPolicyDialog.PolicyListener. The constructor inflates the layout and finds both buttons.
 * onCreateView wires their clicks, and show widens the window after the base dialog is shown.
 * Agreeing records consent through PrivacyInitializer before dismissing and notifying the
 * listener; refusing only dismisses and notifies.
 */
package com.belbenor.main.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belbenor.baselib.init.PrivacyInitializer;
import com.belbenor.baselib.util.WindowUtils;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.ViewIds;
import com.flyco.dialog.widget.base.BaseDialog;

public class AgreementDialog extends BaseDialog<AgreementDialog> {
    private View rootView;
    private TextView agreeButton,refuseButton;
    private PrivacyPolicyDialog.PolicyListener callback;

    public AgreementDialog(Context context) {
        super(context);
        init();
    }

    private void init(){
        rootView = View.inflate(mContext, LayoutIds.agreementDialog, null);
        agreeButton = rootView.findViewById(ViewIds.agree);
        refuseButton = rootView.findViewById(ViewIds.refuse);
    }

    /**
     * The callback can be set or replaced any time before a click. When it is null, the buttons
     * still dismiss the dialog but nothing is notified.
     */
    public void setCallback(PrivacyPolicyDialog.PolicyListener callback){
        this.callback = callback;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        setCanceledOnTouchOutside(false);
        // Back presses and outside touches cannot close the dialog, so the user has to pick one of
        // the two buttons.
        setCancelable(false);

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is recorded before dismissal and before the callback runs, so a callback
                // that starts privacy-dependent work sees the agreed state.
                PrivacyInitializer.agree();
                dismiss();
                if (callback != null) {
                    callback.onAgree();
                }
            }
        });

        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onRefuse();
                }
            }
        });

        return rootView;
    }

    @Override
    public void show() {
        super.show();
        // mContext must be an Activity, otherwise this cast throws ClassCastException when the
        // dialog is shown.
        WindowUtils.matchScreenWidth((Activity) mContext, getWindow());

    }

    @Override
    public void setUiBeforShow() {

    }
}
