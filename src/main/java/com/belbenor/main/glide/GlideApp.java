package com.belbenor.main.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point of Glide's generated API for this app: {@code GlideApp.with(context)} gives a
 * {@link GlideRequests} whose requests are {@link GlideRequest}s, tied to the lifecycle of the
 * context as {@link Glide#with(Context)} ties them.
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return new GlideRequests(Glide.get(context), Glide.with(context), context);
    }
}
