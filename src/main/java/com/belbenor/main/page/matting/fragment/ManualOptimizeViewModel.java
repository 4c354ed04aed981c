package com.belbenor.main.page.matting.fragment;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * Model of the manual brush panel: the brush size shown next to its slider.
 */
public class ManualOptimizeViewModel extends BaseViewModel {
    public ObservableField<Integer> value = new ObservableField<>(0);

    public ManualOptimizeViewModel(@NonNull Application application) {
        super(application);
    }
}
