/*
 * Finds the header's status-bar view, icon, title and subtitle in a given root view, then makes
 * the window's status bar translucent and sizes the status-bar view to match it.
 */
package app.ui.header;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.core.ResIds;

import com.pelnemex.common.screen.ScreenUtils;

/**
 * 沉浸式头部组件。
 */
public class ImmersiveHeader {

    public View headerView;
    public ImageView iconView;
    public TextView titleText;
    public TextView subtitleText;

    private Activity activity;

    public ImmersiveHeader(View root) {
        // The cast requires the root's context to be an Activity; otherwise the constructor throws
        // ClassCastException.
        activity = (Activity) root.getContext();
        headerView = root.findViewById(ResIds.statusBar);

        RelativeLayout headerRoot = root.findViewById(ResIds.headerLayout);
        iconView = root.findViewById(ResIds.headerIcon);
        titleText = root.findViewById(ResIds.headerTitle);
        subtitleText = root.findViewById(ResIds.headerSubtitle);

        // Runs after the lookups because it needs headerView.
        applyImmersiveStatusBar();
    }

    public static ImmersiveHeader create(View root) {
        return new ImmersiveHeader(root);
    }

    private void applyImmersiveStatusBar() {
        // Does nothing below KitKat or when the layout has no status-bar view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || headerView == null) {
            return;
        }

        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
        // Makes the header's top spacer exactly as tall as the status bar, so the header content
        // starts below the area the translucent bar draws over.
        headerView.getLayoutParams().height = statusBarHeight;
    }
}
