/*
 * Bare view model for the payment result page; its onCreate only delegates to the base class.
 */
package com.belbenor.more.page.buy;

import android.app.Application;

import androidx.annotation.NonNull;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class BuyResultViewModel extends BaseViewModel {
    public BuyResultViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
