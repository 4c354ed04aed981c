package com.pelnemex.common;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.common.provider.FileProviderHelper;

import java.io.File;

/**
 * content:// URIs of the app's files, for other apps.
 */
public final class UriUtils {

    private UriUtils() {}

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, FileProviderHelper.getAuthority(context), file);
    }
}
