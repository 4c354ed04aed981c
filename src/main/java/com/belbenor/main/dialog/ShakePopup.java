/*
 * Shows a non-focusable popup next to an anchor and can shake its content sideways for as long as
 * it is visible. showOnAnchor lets RelativePopupWindow place it, then starts the shake if shake is
 * set and schedules dismissRunnable if autoDismiss is set; dismiss cancels that runnable before
 * closing. Both flags are read at show time, so they must be set before showing.
 */
package com.belbenor.main.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;

import com.belbenor.baselib.util.DensityUtils;
import com.belbenor.main.LayoutIds;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

public class ShakePopup extends RelativePopupWindow {
    private boolean shake;//是否有抖动效果
    private boolean autoDismiss;//是否自动消失
    /**
     * No setter exists here, so the auto-dismiss delay stays at 1500 ms.
     */
    private long dismissDelay = 1500;//自动消失延迟时间
    /**
     * Kept for converting the shake distance from dp to pixels.
     */
    private Context context;
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public ShakePopup(Context context) {
        this.context = context;
        setContentView(LayoutInflater.from(context).inflate(LayoutIds.shakePopup, null));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the window behind keeps focus and key input while the popup shows.
        setFocusable(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (Build.VERSION.SDK_INT >= 21) {
            setAnimationStyle(0);
        }
    }

    /**
     * 执行抖动动画
     * @param view 需要抖动动画的View
     */
    private void startShake(@NonNull final View view){
        view.post(new Runnable() {
            @Override
            public void run() {
                // The content moves up to 5 dp left, converted by DensityUtils.
                // CycleInterpolator(1f) makes each 1000 ms run one full back-and-forth sine cycle.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, DensityUtils.dp2px(context,-5f),0,0);
                translateAnimation.setInterpolator(new CycleInterpolator(1f));
                translateAnimation.setDuration(1000);
                // -1 equals Animation.INFINITE, so the shake repeats for as long as the view keeps
                // this animation.
                translateAnimation.setRepeatCount(-1);
                translateAnimation.setRepeatMode(Animation.REVERSE);
                view.startAnimation(translateAnimation);
            }
        });
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        super.showOnAnchor(anchor, vertPos, horizPos, x, y, fitInScreen);
        if(shake){
            //执行抖动动画
            startShake(this.getContentView());
        }

        //是否需要自动消失
        if(autoDismiss){
            // Posted on the content view so it runs on the UI thread after dismissDelay
            // milliseconds.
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
     * 是否需要抖动效果，显示之前设置才生效
     * @param shake 是否需要抖动效果
     */
    public void setShake(boolean shake){
        this.shake = shake;
    }
}
