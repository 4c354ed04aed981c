/*
 * Shows a loading dialog whose view is inflated once in the constructor and returned unchanged by
 * onCreateView. show stretches the window to the screen width, which requires an Activity context,
 * and setUiBeforShow does nothing.
 */
package com.belbenor.more.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.belbenor.baselib.util.WindowUtils;
import com.belbenor.more.LayoutIds;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * 等待弹窗
 *
 * */

public class LoadingDialog extends BaseDialog {
    private View rootView;

    public LoadingDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        rootView = View.inflate(mContext, LayoutIds.loadingDialog, null);
    }


    @Override
    public View onCreateView() {

        return rootView;

    }

    @Override
    public void show() {
        super.show();

        WindowUtils.matchScreenWidth((Activity)mContext, getWindow());
    }

    @Override
    public void setUiBeforShow() {

    }
}
