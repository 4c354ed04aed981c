/*
 * Shows a dialog with a title, positive and negative buttons and a close icon, widened to screen
 * width after showing. Views are found in the constructor, so setTitle and both click setters can
 * be used before show, while onCreateView wires only the close icon.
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

public class TwoButtonDialog extends BaseDialog {

    private View rootView;
    private TextView titleView;
    private TextView positiveButton,negativeButton;
    private ImageView closeButton;

    public TwoButtonDialog(Context context) {
        super(context);
        init();
    }

    private void init(){
        rootView = View.inflate(mContext, LayoutIds.twoButtonDialog, null);
        closeButton = rootView.findViewById(ViewIds.close);
        titleView = rootView.findViewById(ViewIds.title);
        TextView wechatIdView = rootView.findViewById(ViewIds.message);
        positiveButton = rootView.findViewById(ViewIds.positive);
        negativeButton = rootView.findViewById(ViewIds.negative);

    }

    /**
     * The listener replaces any earlier one and does not dismiss the dialog itself; the caller
     * must close the dialog if that is wanted.
     */
    public void setPositiveClickListener(View.OnClickListener listener){
        positiveButton.setOnClickListener(listener);
    }

    /**
     * The negative button behaves the same way: no automatic dismissal, and the last listener set
     * wins.
     */
    public void setNegativeClickListener(View.OnClickListener listener){
        negativeButton.setOnClickListener(listener);
    }

    @Override
    public View onCreateView() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only dismisses the dialog, without calling either button
                // listener.
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    @Override
    public void show() {
        super.show();
        // mContext must be an Activity, otherwise this cast throws ClassCastException on show.
        WindowUtils.matchScreenWidth((Activity) mContext, getWindow());
    }
}
