/*
 * A view model for the main page with no state of its own beyond BaseViewModel.
 */
package com.belbenor.main.page.main;

import android.app.Application;

import androidx.annotation.NonNull;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class MainViewModel extends BaseViewModel {

    public MainViewModel(@NonNull Application application) {
        super(application);
    }
}
