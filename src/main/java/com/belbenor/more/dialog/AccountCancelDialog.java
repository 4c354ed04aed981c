/*
 * Shows a cancel-account prompt whose layout and child views are inflated in the constructor, so
 * the title, message and confirm listener can be set before the dialog is shown. onCreateView only
 * wires the cancel button to dismiss and returns that prebuilt view. Before showing,
 * setUiBeforShow swaps in AccountHelper texts when the app's category metadata equals the channel
 * value checked there. show then stretches the window to the screen width.
 */
package com.belbenor.more.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelnemex.common.RegionUtils;
import com.belbenor.baselib.util.WindowUtils;
import com.belbenor.more.LayoutIds;
import com.belbenor.more.MoreStrings;
import com.belbenor.more.ViewIds;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * 注销账号提示弹窗
 */

public class AccountCancelDialog extends BaseDialog {
    private View rootView;

    private TextView titleView;
    private TextView messageView;
    private TextView cancelButton;
    private TextView confirmButton;

    public AccountCancelDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        // mContext comes from the BaseDialog constructor, which has already run. Inflating here
        // rather than in onCreateView lets the setters work before show.
        rootView = View.inflate(mContext, LayoutIds.cancelAccountDialog, null);
        titleView = rootView.findViewById(ViewIds.cancelAccountTitle);
        messageView = rootView.findViewById(ViewIds.cancelAccountMessage);
        cancelButton = rootView.findViewById(ViewIds.cancelAccountCancel);
        confirmButton = rootView.findViewById(ViewIds.cancelAccountConfirm);
    }

    /**
     * 确定按钮点击监听
     * @param listener 监听
     */
    public void setConfirmListener(View.OnClickListener listener){
        confirmButton.setOnClickListener(listener);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    public View onCreateView() {

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void setTitle(int vid) {
        // Overrides the dialog's title call so that it sets the title view inside the layout from
        // a string resource.
        titleView.setText(vid);
    }

    @Override
    public void setUiBeforShow() {
        // For the matched channel this overwrites any title or message set earlier through
        // setTitleText or setMessage.
        if (AccountHelper.isHuaweiChannel(mContext)) {
            setTitleText(AccountHelper.getConfirmText(mContext));
            setMessage(AccountHelper.getDialogMessage(mContext));
        }
    }

    @Override
    public void show() {
        super.show();

        // The cast requires the dialog to be built with an Activity context.
        WindowUtils.matchScreenWidth((Activity)mContext, getWindow());
    }

    /**
     * 账号帮助类
     */
    public static class AccountHelper {

        /**
         * 获取使用的文案
         */
        public static String getDialogMessage(Context context) {
            return context.getString(MoreStrings.cancelAccountMessage);
        }

        /**
         * 获取标题使用的文案
         */
        public static String getConfirmText(Context context) {
            // In Chinese a fixed literal is used instead of the string resource.
            if(RegionUtils.isChinese()) {
                return "注销账号";
            }
            else {
                return context.getString(MoreStrings.cancelAccountTitle);
            }
        }

        /**
         * 是否是华为渠道
         */
        public static boolean isHuaweiChannel(Context context) {

            // Calling equals on the literal means a null metadata value yields false instead of
            // throwing.
            return "chn-huawei".equals(com.pelnemex.common.metadata.MetaDataUtil.getString(context, "category"));
        }
    }
}
