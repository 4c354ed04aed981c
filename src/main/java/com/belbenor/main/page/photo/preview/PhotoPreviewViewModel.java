package com.belbenor.main.page.photo.preview;

import android.app.Application;

import androidx.annotation.NonNull;

import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * Model of the photo preview: the page reads its photos from the intent and needs no state here.
 */
public class PhotoPreviewViewModel extends BaseViewModel {
    public PhotoPreviewViewModel(@NonNull Application application) {
        super(application);
    }
}
