/*
 * A view model for the splash page with no state of its own beyond BaseViewModel.
 */
package com.belbenor.main.page.splash;

import android.app.Application;

import androidx.annotation.NonNull;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class SplashViewModel extends BaseViewModel {

    public SplashViewModel(@NonNull Application application) {
        super(application);
    }
}
