/*
 * Shows an exit prompt dialog with bounce-in and zoom-out animations at 80% width. Confirm
 * dismisses it, finishes the activity and shows a centered custom toast. Cancel only dismisses it.
 * The shown dialog is kept in one static field so dismissDialog can reach it from the listeners,
 * and each new showExitDialog call replaces that reference.
 */
package com.belbenor.main.page.main.ads;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.belbenor.main.LayoutIds;
import com.belbenor.main.dialog.PromptDialog;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.ZoomExit.ZoomInExit;

/**
 * 广告dialog管理器
 */
public class AdDialogHelper {
    /**
     * Holds only the most recently shown dialog; it is null after a dismissal.
     */
    private static PromptDialog dialog;

    public static void showExitDialog(Activity activity) {
        final PromptDialog promptDialog = new PromptDialog(activity);
        promptDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The application context is taken first so the toast does not rely on the
                // activity that is about to finish.
                Context context = activity.getApplicationContext();
                dismissDialog();
                finishActivity(activity);
                showToast(context);
            }
        });
        promptDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        promptDialog.showAnim(new BounceEnter())
                .dismissAnim(new ZoomInExit())
                .widthScale(0.8f)
                .show();

        // Stored after show(), so dismissDialog acts on this dialog.
        dialog = promptDialog;
    }

    public static void showToast(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastLayout = inflater.inflate(LayoutIds.toast_exit, null);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastLayout);
        toast.show();
    }

    public static void finishActivity(Activity activity) {
        // A null or already finishing activity is left alone, so finish() is never called twice.
        if (activity != null && !activity.isFinishing())
            activity.finish();
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }

            // Cleared even when dismiss() threw, so the next call does not retry a broken dialog.
            dialog = null;
        }
    }
}
