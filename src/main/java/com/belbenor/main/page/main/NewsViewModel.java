/*
 * Empty view model for the news page; onCreate only defers to the base class.
 */
package com.belbenor.main.page.main;

import android.app.Application;

import androidx.annotation.NonNull;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class NewsViewModel extends BaseViewModel {

    public NewsViewModel(@NonNull Application app) {
        super(app);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
