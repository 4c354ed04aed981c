/*
 * Shows a wrap-content popup next to an anchor view. On API 21 and above, its content is revealed
 * by a circle growing from the anchor's center. showOnAnchor lets RelativePopupWindow place the
 * window, then starts the reveal if reveal is set and schedules dismissRunnable on the content
 * view if autoDismiss is set; dismiss cancels that pending runnable before closing. autoDismiss
 * and dismissDelay are read at show time, so they must be set before showing.
 */
package com.belbenor.main.dialog;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.belbenor.main.LayoutIds;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

public class CircularRevealPopup extends RelativePopupWindow {
    /**
     * Starts true and has no setter here, so the reveal runs on every show on API 21 and above.
     */
    private boolean reveal = true;//是否有涟漪效果
    private boolean autoDismiss;//是否自动消失
    private long dismissDelay = 1500;//自动消失延迟时间
    /**
     * Kept in one final field so dismiss can remove exactly the callback that showOnAnchor posted.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public CircularRevealPopup(Context context) {
        setContentView(LayoutInflater.from(context).inflate(LayoutIds.revealPopup, null));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //获取焦点，使其点击背景时弹出popup自动消失
        setFocusable(true);
        //外部可点击，使点击事件使自动消失
        setOutsideTouchable(true);
        // A transparent drawable keeps the layout's own look while still giving the window a
        // background, which PopupWindow relies on for outside-touch dismissal.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (Build.VERSION.SDK_INT >= 21) {
            // Animation style 0 turns off the window's own enter animation so it does not run
            // alongside the circular reveal.
            setAnimationStyle(0);
        }
    }

    /**
     * 执行涟漪动画
     * @param anchor 锚点View
     */
    @TargetApi(21)
    private void startCircularReveal(@NonNull final View anchor){
        //待执行动画的View，这里是popup弹出的布局文件View
        final View contentView = getContentView();

        //计算涟漪开始的位置
        contentView.post(new Runnable() {
            // Posting defers the work until the popup has been laid out and placed, so
            // getLocationOnScreen returns its real screen position.
            @Override
            public void run() {
                int[] bubbleLocation = new int[2],anchorLocation = new int[2];
                contentView.getLocationOnScreen(bubbleLocation);
                anchor.getLocationOnScreen(anchorLocation);

                //计算锚点View的中心点相对于contentView的位置
                final int revealX = anchorLocation[0] - bubbleLocation[0] + anchor.getWidth() / 2;
                // Example: an anchor at x=300 with width 100 and a popup at x=250 give revealX =
                // 300 - 250 + 50 = 100, the anchor's center in the popup's own coordinates.
                final int revealY = anchorLocation[1] - bubbleLocation[1] + anchor.getHeight() / 2;

                // The radius is the distance from the reveal point to the farthest corner. For
                // example, 200x100 content with revealX=100 and revealY=20 gives
                // hypot(max(100,100), max(20,80)) = hypot(100, 80) ≈ 128, so the finished circle
                // covers the whole view.
                contentView.measure(View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED);

                //计算涟漪扩散最大范围的半径
                float finalRadius = (float) Math.hypot(
                        Math.max(revealX, contentView.getMeasuredWidth() - revealX),
                        Math.max(revealY, contentView.getMeasuredHeight() - revealY));

                // 开始执行动画
                Animator anim =
                        ViewAnimationUtils.createCircularReveal(contentView, revealX, revealY, 0, finalRadius);
                // The circle grows from radius 0 to finalRadius over 500 ms.
                anim.setDuration(500);
                anim.start();
            }
        });
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        super.showOnAnchor(anchor, vertPos, horizPos, x, y, fitInScreen);
        // ViewAnimationUtils.createCircularReveal exists only from API 21, so older devices show
        // the popup without the reveal.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            //版本SDK不低于API21，可支持涟漪动画才执行此效果
            if(reveal){
                startCircularReveal(anchor);
            }
        }

        //是否需要自动消失
        if(autoDismiss){
            // Posted on the content view so it runs on the UI thread after dismissDelay
            // milliseconds, 1500 by default.
            this.getContentView().postDelayed(dismissRunnable, dismissDelay);
        }
    }

    @Override
    public void dismiss() {
        // Removed while the content is still attached, so a pending auto-dismiss cannot close a
        // later showing of this popup.
        this.getContentView().removeCallbacks(dismissRunnable);
        super.dismiss();
    }

    /**
     * 是否自动消失，显示之前设置才生效
     * @param autoDismiss 是否自动消失
     */
    public void setAutoDismiss(boolean autoDismiss){
        this.autoDismiss = autoDismiss;
    }

    /**
     * 设置自动消失延时，显示之前设置才生效
     * @param dismissDelay 自动消失延时
     */
    public void setDismissDelay(long dismissDelay){
        this.dismissDelay = dismissDelay;
    }

    /**
     * 在锚点View处显示
     * @param anchor 锚点View
     */
    public void showAtAnchor(@NonNull View anchor, int xOff,int yOff, boolean fitInScreen){
        // The two int arguments go to showOnAnchor as its vertPos and horizPos placement values,
        // and the x and y pixel offsets are 0.
        this.showOnAnchor(anchor, xOff, yOff, 0,0, fitInScreen);
    }

}
