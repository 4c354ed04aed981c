/*
 * View model bound under the viewModel binding variable. It adds no state, and onCreate only calls
 * the base class.
 */
package com.belbenor.main.page.main.ads;

import android.app.Application;

import androidx.annotation.NonNull;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class ChannelViewModel extends BaseViewModel {

    public ChannelViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
