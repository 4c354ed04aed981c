/*
 * Abstract data-binding base for the brightness and saturation panel: it holds thirteen views in
 * public final fields and declares no bindable variables, so every value on the panel is set by
 * code that reaches the views directly. Its generated subclass finds the views and passes them to
 * the constructor.
 */
package com.belbenor.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.belbenor.main.view.SwitchBackgroundBottomLayout;

/**
 * Brightness and saturation panel of the matting screen, with its two tabs and the confirm bar.
 */
public abstract class MainActivityMattingV2PicBeautyBinding extends ViewDataBinding {

    // views
    @NonNull
    public final SwitchBackgroundBottomLayout bottomLayout;
    @NonNull
    public final LinearLayout lightPanel;
    /**
     * Nothing here links this SeekBar's progress to the value TextView beside it; code that moves
     * one updates the other itself.
     */
    @NonNull
    public final SeekBar lightSeekBar;
    @NonNull
    public final TextView lightValueText;
    @NonNull
    public final LinearLayout saturationPanel;
    @NonNull
    public final SeekBar saturationSeekBar;
    @NonNull
    public final TextView saturationValueText;
    @NonNull
    public final LinearLayout lightTab;
    @NonNull
    public final ImageView lightTabIcon;
    /**
     * The indicators are typed as plain View, so any view class in the layout fits.
     */
    @NonNull
    public final View lightTabIndicator;
    @NonNull
    public final LinearLayout saturationTab;
    @NonNull
    public final ImageView saturationTabIcon;
    @NonNull
    public final View saturationTabIndicator;

    /**
     * Parameters follow the field order; several share a type, so a swapped pair compiles but
     * binds the wrong view.
     */
    protected MainActivityMattingV2PicBeautyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SwitchBackgroundBottomLayout bottomLayout
        , LinearLayout lightPanel
        , SeekBar lightSeekBar
        , TextView lightValueText
        , LinearLayout saturationPanel
        , SeekBar saturationSeekBar
        , TextView saturationValueText
        , LinearLayout lightTab
        , ImageView lightTabIcon
        , View lightTabIndicator
        , LinearLayout saturationTab
        , ImageView saturationTabIcon
        , View saturationTabIndicator
    ) {
        // The superclass call comes first; the subclass passes 0 here, having no observables.
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLayout = bottomLayout;
        this.lightPanel = lightPanel;
        this.lightSeekBar = lightSeekBar;
        this.lightValueText = lightValueText;
        this.saturationPanel = saturationPanel;
        this.saturationSeekBar = saturationSeekBar;
        this.saturationValueText = saturationValueText;
        this.lightTab = lightTab;
        this.lightTabIcon = lightTabIcon;
        this.lightTabIndicator = lightTabIndicator;
        this.saturationTab = saturationTab;
        this.saturationTabIcon = saturationTabIcon;
        this.saturationTabIndicator = saturationTabIndicator;
    }
}
