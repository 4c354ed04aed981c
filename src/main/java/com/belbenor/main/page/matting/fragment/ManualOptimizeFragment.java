/*
 * Wires the controls of the manual-optimize panel to RxBus messages instead of calling an editor
 * directly. Each control posts a LabelItem whose title names the action. The seek bar and radio
 * group post TYPE_PAINT_UPDATE with the brush size and mode. The two image buttons post
 * TYPE_REVOKE and TYPE_RESTORE, and the bottom layout's confirm and cancel post TYPE_MERGE and
 * TYPE_CLEAR.
 */
package com.belbenor.main.page.matting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.belbenor.baselib.analytics.LogReporter;
import com.belbenor.main.BindingVariables;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.databinding.MainFragmentManualOptimizeBinding;
import com.belbenor.main.item.LabelItem;
import com.belbenor.main.view.SwitchBackgroundBottomLayout;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.bus.RxBus;

public class ManualOptimizeFragment extends BaseFragment<MainFragmentManualOptimizeBinding, ManualOptimizeViewModel> {
    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutIds.main_fragment_manual_optimize;
    }

    @Override
    public int initVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    public void initViewObservable() {
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change is stored in viewModel.value and posted, whether or not
                // fromUser is set.
                viewModel.value.set(progress);
                LabelItem item = new LabelItem();
                item.title = "TYPE_PAINT_UPDATE";
                item.count = progress;
                // enabled carries whether optionRadioButton is checked, so each update carries the
                // brush mode along with the size in count.
                item.enabled = binding.optionRadioButton.isChecked();
                RxBus.getDefault().post(item);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        binding.optionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LabelItem item = new LabelItem();
                item.title = "TYPE_PAINT_UPDATE";
                // A mode change posts the current seek-bar value again, so the receiver always
                // gets the size and the mode together. The analytics event is reported after the
                // post.
                item.count = binding.seekBar.getProgress();
                item.enabled = binding.optionRadioButton.isChecked();
                RxBus.getDefault().post(item);
                LogReporter.getInstance().reportEvent("click_optimizePage_brush");
            }
        });


        binding.bottomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LabelItem item = new LabelItem();
                // These posts carry only the title; count and enabled keep their defaults from
                // LabelItem.
                item.title = "TYPE_REVOKE";
                RxBus.getDefault().post(item);
            }
        });

        binding.topImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LabelItem item = new LabelItem();
                item.title = "TYPE_RESTORE";
                RxBus.getDefault().post(item);
            }
        });

        binding.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        binding.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        binding.backgroundSwitchLayout.setOnBottomLayoutClickListener(new SwitchBackgroundBottomLayout.BottomClickListener() {
            @Override
            public void onConfirmClick() {
                // Confirm posts TYPE_MERGE and cancel posts TYPE_CLEAR, with no other payload.
                LabelItem item = new LabelItem();
                item.title = "TYPE_MERGE";
                RxBus.getDefault().post(item);
            }

            @Override
            public void onCancelClick() {
                LabelItem item = new LabelItem();
                item.title = "TYPE_CLEAR";
                RxBus.getDefault().post(item);
            }
        });
    }
}
