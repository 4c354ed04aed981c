/*
 * Builds a non-cancelable dialog that shows a new version's number and its HTML release notes,
 * with an update button and a close button. The views are inflated and looked up in the
 * constructor, so the setters work before show. The click handlers are attached only when the base
 * dialog asks for its content view. A forced update hides the close button, which leaves the
 * update button as the only way forward; its clicks go to the listener the caller set.
 */
package com.belbenor.baselib.upgrade;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbenor.baselib.DimenIds;
import com.belbenor.baselib.ViewIds;
import com.belbenor.baselib.util.WindowUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class UpgradeDialog extends BaseDialog<com.belbenor.baselib.upgrade.UpgradeDialog> {

    private View contentView;
    private WebView releaseNotesView;
    private TextView versionText;
    private TextView updateButton;
    private ImageView closeButton;

    private String releaseHtml;

    private boolean forceUpdate;
    private View.OnClickListener updateListener;

    public UpgradeDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        contentView = View.inflate(mContext, DimenIds.upgradeDialogLayout, null);
        closeButton = contentView.findViewById(ViewIds.closeButtonId);
        versionText = contentView.findViewById(ViewIds.versionTextId);
        updateButton = contentView.findViewById(ViewIds.updateButtonId);

        releaseNotesView = contentView.findViewById(ViewIds.releaseNotesId);
        releaseNotesView.getSettings().setDefaultTextEncodingName("UTF-8");
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setUpdateButton(int resId, boolean enable) {
        updateButton.setText(resId);
        updateButton.setEnabled(enable);
    }

    public void setUpdateInfo(String version, String releaseHtml) {
        this.releaseHtml = releaseHtml;

        // The version gets a "v" prefix, so "2.3.1" shows as "v2.3.1". Null notes leave the
        // WebView untouched.
        versionText.setText("v" + version);
        if (this.releaseHtml != null) {
            releaseNotesView.loadData(this.releaseHtml, "text/html; charset=UTF-8", null);
        }
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        // GONE rather than INVISIBLE, so the hidden button also takes no layout space.
        closeButton.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
    }

    public void setUpdateListener(View.OnClickListener listener) {
        this.updateListener = listener;
    }

    @Override
    public View onCreateView() {
        // Scales the dialog to 0.7 of the screen width and 0.6 of its height. Back presses and
        // outside taps cannot close it, so only the close button, when visible, or the caller's
        // own dismiss does.
        widthScale(0.7f);
        heightScale(0.6f);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateListener != null) {
                    // The caller's listener receives null instead of the clicked view.
                    updateListener.onClick(null);
                }
            }
        });
        return contentView;
    }

    @Override
    public void setUiBeforShow() {
    }

    @Override
    public void show() {
        super.show();
        // After showing, the window width is set to the full screen width through WindowUtils. The
        // cast requires that the dialog was built with an Activity context.
        WindowUtils.matchScreenWidth((Activity) mContext, getWindow());
    }
}
