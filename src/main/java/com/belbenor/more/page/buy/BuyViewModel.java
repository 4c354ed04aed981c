/*
 * Exposes an isVip flag for binding that nothing here sets, so it stays null until set elsewhere;
 * onCreate only delegates to the base class.
 */
package com.belbenor.more.page.buy;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class BuyViewModel extends BaseViewModel {
    public ObservableField<Boolean> isVip = new ObservableField<>();

    public BuyViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
