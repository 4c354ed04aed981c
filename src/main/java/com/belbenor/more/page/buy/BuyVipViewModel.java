/*
 * Empty view model that only hands the application to its base class.
 */
package com.belbenor.more.page.buy;

import android.app.Application;

import androidx.annotation.NonNull;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class BuyVipViewModel extends BaseViewModel {
    public BuyVipViewModel(@NonNull Application application) {
        super(application);
    }
}
