/*
 * Shows a dialog with a text field and confirm/cancel buttons. onCreateView inflates the layout,
 * focuses the field and posts a request to show the soft keyboard 100 ms later on the main
 * handler. Confirm passes the current text to OnInputListener without closing the dialog, leaving
 * dismissal to the caller. Cancel only dismisses.
 */
package com.belbenor.more.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbenor.baselib.util.WindowUtils;
import com.belbenor.more.LayoutIds;
import com.belbenor.more.ViewIds;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * 输入弹窗
 */
public class InputDialog extends BaseDialog<InputDialog> implements View.OnClickListener{

    private Context context;
    private OnInputListener listener;

    private EditText inputView;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView messageView;

    //背景透明度
    private float dimAmount = 0.5f;
    //是否可取消
    private boolean cancelable = true;

    public InputDialog(Context context, OnInputListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    public void setMessage(String message) {
        // messageView exists only after onCreateView, so this must be called once the dialog is
        // created. An empty or null message keeps the layout's text but still makes the view
        // visible.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ViewIds.dialogConfirm) {
            // The text is passed as typed, possibly empty. The listener must be non-null.
            listener.onInput(inputView.getText().toString());
        }
        else if (v.getId() == ViewIds.dialogCancel) {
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
        if (getWindow()!=null){
            getWindow().setDimAmount(dimAmount);
        }

        View view = View.inflate(context, LayoutIds.inputDialog, null);
        inputView = view.findViewById(ViewIds.inputEdit);
        confirmButton = view.findViewById(ViewIds.dialogConfirm);
        cancelButton = view.findViewById(ViewIds.dialogCancel);
        messageView = view.findViewById(ViewIds.inputMessage);

        //弹出键盘
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        // Posting with a delay instead of calling now means the keyboard request runs only after
        // onCreateView has returned the view.
        com.pelnemex.common.MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                com.pelnemex.common.KeyboardUtils.showSoftInput(InputDialog.this.context, inputView);
            }
        }, 100);

        return view;

    }

    @Override
    public void setUiBeforShow() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }


    @Override
    public void show() {
        super.show();

        // The cast requires an Activity context.
        WindowUtils.matchScreenWidth((Activity)context, getWindow());
    }

    public interface OnInputListener {
        public void onInput(String name);
    }
}
