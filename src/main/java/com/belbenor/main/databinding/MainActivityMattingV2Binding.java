/*
 * Abstract binding for the matting page layout. It stores sixteen views as final fields, two of
 * them other binding objects, and holds two bindable view models: one for the top bar and one for
 * the page. A subclass supplies every view through the constructor and implements
 * setTopBarViewModel. Code that changes the layout or the constructor must keep the argument order
 * in step with the subclass.
 */
package com.belbenor.main.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.belbenor.main.page.matting.MattingV2ViewModel;
import com.belbenor.main.view.MattingPageLayout;
import com.belbenor.main.view.MyImageVIew;
import com.belbenor.main.view.PaintPathView;
import com.belbenor.main.view.cropimg.NewCropImageView;
import com.belbenor.main.widget.MattingTopBarViewModel;

public abstract class MainActivityMattingV2Binding extends ViewDataBinding {
    @NonNull
    public final MainActivityMattingV2PicBeautyBinding picBeautyBinding;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ImageView firstImageView;
    @NonNull
    public final NewCropImageView cropImageView;
    @NonNull
    public final MyImageVIew myImageView;
    @NonNull
    public final ImageView secondImageView;
    @NonNull
    public final MattingPageLayout mattingPageLayout;
    @NonNull
    public final MainMattingTopLayoutBinding mainTopLayout;
    @NonNull
    public final LinearLayout leftLayout;
    @NonNull
    public final LinearLayout rightLayout;
    @NonNull
    public final LinearLayout centerLayout;
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final ImageView thirdImageView;
    @NonNull
    public final PaintPathView paintPathView;
    @NonNull
    public final View overlayView;
    @Bindable
    protected MattingTopBarViewModel topBarViewModel;
    @Bindable
    protected MattingV2ViewModel viewModel;
    protected MainActivityMattingV2Binding(Object _bindingComponent, View _root, int _localFieldCount
        , MainActivityMattingV2PicBeautyBinding picBeautyBinding, TextView tvAiMattingSkip
        , TextView tvAutoWaterMark, TextView tvAutomatch, FrameLayout autoTopTip, ImageView btnAccurateMove
        , ImageView btnPaintAuto, ImageView btnSave, NewCropImageView cropImageView
        , ImageView cutImageView, MyImageVIew myImageView, ImageView redoImg, FrameLayout flResultShow
        , MattingPageLayout mattingPageLayout, MainMattingTopLayoutBinding mainTopLayout
        , LinearLayout leftLayout, LinearLayout rightLayout, LinearLayout centerLayout
        , LinearLayout topLayout, LinearLayout footerLayout, ImageView thirdImageView
        , ImageView undoImg, PaintPathView paintPathView, View overlayView, TextView tvResultShow
        , TextView tvRetry, TextView tvSave
    ) {
        // Wiring goes by position, and several fields take an argument of another name. For
        // example, titleView is set from tvAiMattingSkip, firstImageView from btnSave and
        // secondImageView from redoImg, so renaming a field does not change which view it holds.
        super(_bindingComponent, _root, _localFieldCount);
        this.picBeautyBinding = picBeautyBinding;
        this.titleView = tvAiMattingSkip;
        this.firstImageView = btnSave;
        this.cropImageView = cropImageView;
        this.myImageView = myImageView;
        this.secondImageView = redoImg;
        this.mattingPageLayout = mattingPageLayout;
        this.mainTopLayout = mainTopLayout;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.centerLayout = centerLayout;
        this.topLayout = topLayout;
        this.footerLayout = footerLayout;
        this.thirdImageView = thirdImageView;
        this.paintPathView = paintPathView;
        this.overlayView = overlayView;
    }
    /**
     * Implemented by a subclass to accept the top bar view model; the annotation allows null.
     */
    public abstract void setTopBarViewModel(@Nullable MattingTopBarViewModel topBarViewModel);
}
