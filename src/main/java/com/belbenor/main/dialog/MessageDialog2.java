/*
 * Shows a message in a dialog that is widened to screen width after showing. The layout is
 * inflated once in the constructor; setMessage writes into it and onCreateView returns that same
 * view.
 */
package com.belbenor.main.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belbenor.baselib.util.WindowUtils;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.ViewIds;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Description: 显示提示信息的对话框，自动匹配屏幕宽度
 */
public class MessageDialog2 extends BaseDialog {
    private View rootView;

    public MessageDialog2(Context context) {
        super(context);
        init();
    }

    private void init(){
        rootView = View.inflate(mContext, LayoutIds.messageDialog, null);
    }

    /**
     * 设置消息文字
     * @param message 显示的文字
     */
    public void setMessage(String message){
        // A null or empty message leaves the current text in place, so passing "" does not clear
        // an earlier message.
        if(TextUtils.isEmpty(message) || rootView == null){
            return;
        }
        TextView messageView = rootView.findViewById(ViewIds.message);
        messageView.setText(message);
    }

    @Override
    public View onCreateView() {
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
