/*
 * Holds the version line the about page binds to, filled once in the constructor.
 */
package com.belbenor.more.page.about;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.belbenor.baselib.init.GlobalApplication;
import com.belbenor.more.MoreStrings;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class AboutViewModel extends BaseViewModel {
    public ObservableField<String> versionText = new ObservableField<>();

    public AboutViewModel(@NonNull Application application) {
        super(application);
        // Joins the app name, " V" and the version name, so a version name of 1.0 yields the app
        // name followed by " V1.0".
        versionText.set(application.getString(MoreStrings.app_name) + " V" + GlobalApplication.getVersionName());
    }
}
