/*
 * Shows the account-deletion screen. The agreement check box gets its text from a message
 * resource, with the part between two '#' marks colored. Checking the box sets the view model's
 * agreed flag and switches the message view's background and selected state. dispatchTouchEvent
 * closes the page on a rightward drag that stays within 100 px vertically and moves slowly in the
 * vertical direction. It feeds every event to a VelocityTracker, which is obtained lazily and
 * recycled on ACTION_UP.
 */
package com.belbenor.more.page.unregister;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.CompoundButton;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belbenor.more.BindingVariables;
import com.belbenor.more.LayoutIds;
import com.belbenor.more.MoreResourceIds;
import com.belbenor.more.MoreStrings;
import com.belbenor.more.databinding.MoreActivityUnregisterBinding;
import com.belbenor.more.widget.ToolBarViewModel;

import me.goldze.mvvmhabit.base.BaseActivity;

@Route(path = "/more/unregister")
public class UnregisterActivity extends BaseActivity<MoreActivityUnregisterBinding, UnregisterViewModel> {

    /**
     * Raw screen coordinates of the last ACTION_DOWN and of the latest ACTION_MOVE.
     */
    private float downX, downY, moveX, moveY;
    /**
     * Null before the first touch and again after each ACTION_UP.
     */
    private VelocityTracker mVelocityTracker;

    // 跟踪触摸事件
    private void trackMovement(MotionEvent event){
        if(mVelocityTracker == null){
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }
    // 获得当前进行的手势识别的速度
    private int getAbsYVelocity(){
        // Units of 1000 give pixels per second; only the magnitude is used, so upward and downward
        // motion count the same.
        mVelocityTracker.computeCurrentVelocity(1000);
        return Math.abs((int) mVelocityTracker.getYVelocity());
    }

    private void applyColorSpan(){
        String sourceString = getResources().getString(MoreStrings.unregisterMessage);
        // Example: "Read the #terms# now" splits into "Read the ", "terms", " now", so contents[0]
        // and contents[1] locate the colored part.
        String[] contents = sourceString.split("#");
        // Without a '#' pair the check box keeps the text from its layout, uncolored.
        if(contents.length < 2){
            return;
        }

        // Removing every '#' lets the lengths of the first two pieces serve as offsets: in the
        // example, index1 is 9 and index2 is 14, which covers "terms".
        String aimString = sourceString.replace("#", "");
        int index1 = contents[0].length();
        int index2 = index1 + contents[1].length();

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(aimString);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span uncolored.
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#339DFF")), index1, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.checkBox.setText(stringBuilder);

    }
    // 释放
    private void releaseVelocityTracker(){
        // Reached only after trackMovement() ran earlier in the same dispatch, so the tracker is
        // non-null.
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return LayoutIds.unregisterLayout;
    }

    // Swipe right to close the page
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        trackMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getRawX();
                moveY = ev.getRawY();
                // dy holds the horizontal offset from the down point and dy2 the vertical offset.
                int dy = (int) (moveX - downX);
                int dy2 = (int) (moveY - downY);
                int velocityY = getAbsYVelocity();
                // Example: a drag 60 px right and 30 px down, moving vertically at 400 px/s,
                // closes the page; a 150 px vertical drift or a fast vertical fling does not.
                if (dy > 50 && dy2 < 100 && dy2 > -100 && velocityY < 1000) {
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
                releaseVelocityTracker();
                break;
        }
        // The event is still passed on to the views, so a closing swipe also reaches them.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initData() {
        super.initData();
        // Runs after the base setup so the binding's check box exists when its text is replaced.
        applyColorSpan();
    }

    @Override
    public int initVariableId() {
        return BindingVariables.viewModelId;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        //Agree check box is checked
        binding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This flag gates the view model's unregister command.
                viewModel.agreed.set(isChecked);
                // Background and selected state follow the check box, so the message view reflects
                // whether deletion is allowed.
                binding.messageText.setBackgroundResource(isChecked ? MoreResourceIds.unregisterEnabledBackground : MoreResourceIds.unregisterDisabledBackground);
                binding.messageText.setSelected(isChecked);
            }
        });
    }

    @Override
    public UnregisterViewModel initViewModel() {
        ToolBarViewModel toolBarViewModel = ViewModelProviders.of(this).get(ToolBarViewModel.class);
        toolBarViewModel.setShowBackButton(true);
        toolBarViewModel.setTitle(getResources().getString(MoreStrings.unregisterTitle));
        toolBarViewModel.setOnBackListener(new ToolBarViewModel.OnBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        // This layout names its toolbar variable toolBar, unlike the other pages'
        // toolBarViewModel.
        binding.setToolBar(toolBarViewModel);
        return super.initViewModel();
    }
}
