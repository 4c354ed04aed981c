/*
 * Holds the view handles and the bindable view-model slot for the manual-optimize fragment layout.
 * The generated subclass supplies the views from the inflated tree through the constructor, then
 * stores the view model and shows its value in valueText. The views cover two stacked images, a
 * background switch layout, two side layouts, a radio group, a seek bar and a value label.
 */
package com.belbenor.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.belbenor.main.page.matting.fragment.ManualOptimizeViewModel;
import com.belbenor.main.view.MySeekBar;
import com.belbenor.main.view.SwitchBackgroundBottomLayout;

public abstract class MainFragmentManualOptimizeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView topImage;

  @NonNull
  public final ImageView bottomImage;

  @NonNull
  public final SwitchBackgroundBottomLayout backgroundSwitchLayout;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final RadioButton optionRadioButton;

  @NonNull
  public final RadioGroup optionRadioGroup;

  @NonNull
  public final MySeekBar seekBar;

  @NonNull
  public final TextView valueText;

  @Bindable
  protected ManualOptimizeViewModel viewModel;

  /**
   * Parameter names follow the layout ids while fields use other names: editLayout becomes
   * leftLayout, eraseLayout becomes rightLayout, delSeekBar becomes seekBar, and optionRadioButton
   * takes radioButton1.
   */
  protected MainFragmentManualOptimizeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView topImage, ImageView imageView,
      SwitchBackgroundBottomLayout switchBackgroundLayout, LinearLayout editLayout,
      LinearLayout eraseLayout, RadioButton radioButton, RadioButton radioButton1,
      RadioGroup radioGroup, MySeekBar delSeekBar, TextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topImage = topImage;
    this.bottomImage = imageView;
    this.backgroundSwitchLayout = switchBackgroundLayout;
    this.leftLayout = editLayout;
    this.rightLayout = eraseLayout;
    this.optionRadioButton = radioButton1;
    this.optionRadioGroup = radioGroup;
    this.seekBar = delSeekBar;
    this.valueText = valueText;
  }
}
