/*
 * Shows a confirm/cancel dialog set up through chained setters that only store strings. The views
 * are built in onCreateView, which applies the stored title and button texts, so the setters must
 * run before the dialog is created to take effect. updateButtonLayout measures both button labels
 * and lays the buttons out side by side or stacked. Clicking either button calls the matching
 * ConfirmListener method and then dismisses the dialog.
 */
package com.belbenor.more.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbenor.baselib.util.DensityUtils;
import com.belbenor.baselib.util.WindowUtils;
import com.belbenor.more.LayoutIds;
import com.belbenor.more.ViewIds;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * 确认弹窗
 */

public class ConfirmDialog extends BaseDialog<ConfirmDialog> implements View.OnClickListener{

    private Context context;
    private ConfirmListener listener;

    private TextView titleView;
    private TextView confirmButton;
    private TextView cancelButton;
    private LinearLayout buttonLayout;
    private View dividerView;

    //背景透明度
    private float dimAmount = 0.5f;
    private String title = "";
    private String confirmText = "";
    private String cancelText = "";
    private boolean showCancelButton = true;
    //是否可取消
    private  boolean cancelable = true;

    public ConfirmDialog(Context context, ConfirmListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Empty texts keep the layout's own labels. The measuring below still uses the stored strings,
     * so a default label counts as width 0 in the choice of layout.
     */
    private void updateButtonLayout() {
        if (!confirmText.isEmpty()) {
            confirmButton.setText(confirmText);

        }
        if (!cancelText.isEmpty()) {
            cancelButton.setText(cancelText);
        }

        TextPaint textPaint = new TextPaint();
        // Labels are measured at 14sp converted to pixels, and the result is compared with 130 raw
        // pixels. Example: a confirm label measuring 150 px stacks the buttons, with full-width
        // buttons and a 1 dp high divider. Two labels of 90 px keep them side by side, with a 1 dp
        // wide divider.
        textPaint.setTextSize(DensityUtils.sp2px(context, 14));

        int confirmButtonSize = (int)textPaint.measureText(confirmText);
        int cancelButtonSize = (int)textPaint.measureText(cancelText);

        if (confirmButtonSize > 130 || cancelButtonSize > 130) {
            buttonLayout.setOrientation(LinearLayout.VERTICAL);
            confirmButton.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            cancelButton.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            dividerView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            dividerView.getLayoutParams().height = DensityUtils.dp2px(context, 1);
        } else {
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            // In the side-by-side case only the divider's width is set; its height stays as the
            // layout defines it.
            confirmButton.getLayoutParams().width = 1;
            cancelButton.getLayoutParams().width = 1;
            dividerView.getLayoutParams().width = DensityUtils.dp2px(context, 1);
        }
    }

    private void updateTitle() {
        if (!title.isEmpty()) {
            titleView.setText(title);
        }
    }

    public ConfirmDialog setTitleText(String t) {
        title = t;
        return this;
    }

    public ConfirmDialog setCancelText(String c) {
        cancelText = c;
        return this;
    }

    public ConfirmDialog setConfirmText(String c) {
        confirmText = c;
        return this;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ViewIds.dialogConfirm) {
            // The listener is called before dismiss. It must be non-null, since neither path
            // checks it.
            listener.onConfirm();
            dismiss();
        }
        else if (v.getId() == ViewIds.dialogCancel) {
            listener.onCancel();
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView() {

        //设置窗口宽度比例
        widthScale(0.85f);
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
        // The dim amount is skipped when there is no window.
        if (getWindow()!=null){
            getWindow().setDimAmount(dimAmount);
        }

        View view = View.inflate(context, LayoutIds.confirmDialog, null);
        titleView = view.findViewById(ViewIds.dialogTitle);
        confirmButton = view.findViewById(ViewIds.dialogConfirm);
        cancelButton = view.findViewById(ViewIds.dialogCancel);
        buttonLayout = view.findViewById(ViewIds.buttonLayout);
        dividerView = view.findViewById(ViewIds.buttonDivider);
        // When the cancel button is hidden, its divider is hidden too, so no stray line remains.
        if (!showCancelButton) {
            cancelButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
        updateTitle();
        updateButtonLayout();
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Relies on onCreateView having filled the button fields; called before that, these views
        // would be null.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    @Override
    public void show() {
        super.show();

        // The cast requires an Activity context.
        WindowUtils.matchScreenWidth((Activity)context, getWindow());
    }

    public interface ConfirmListener {
        public void onConfirm();
        public void onCancel();
    }
}
