/*
 * Empty view model for the preview page; it only passes the Application to BaseViewModel and holds
 * no state.
 */
package com.belbenor.main.page.wallpaper.preview;

import android.app.Application;

import androidx.annotation.NonNull;

import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * 预览页
 */
public class WallpaperPreviewViewModel extends BaseViewModel {

    public WallpaperPreviewViewModel(@NonNull Application application) {
        super(application);
    }
}
