/*
 * Starts typed image requests for one context. as() creates a GlideRequest for any result class,
 * asBitmap and asDrawable fix that class, and load(Integer) is a shortcut for
 * asDrawable().load(id). The Glide instance, request manager and context are shared by every
 * request built here.
 */
package com.belbenor.main.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide's generated request manager for this app: starts {@link GlideRequest}s on the
 * {@link RequestManager} of a context.
 */
public class GlideRequests {
    /**
     * Built once and locked, so no request that applies it can modify these shared options.
     */
    private static final RequestOptions DECODE_TYPE_BITMAP = RequestOptions.decodeTypeOf(Bitmap.class).lock();

    private final Glide glide;
    private final RequestManager requestManager;
    private final Context context;

    GlideRequests(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Context context) {
        this.glide = glide;
        this.requestManager = requestManager;
        this.context = context;
    }

    @NonNull
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Each call creates a new request, so options set on one request never reach another.
        return new GlideRequest<>(glide, requestManager, resourceClass, context);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        // The class alone sets only the result type; the locked options also make Glide decode to
        // a Bitmap.
        return as(Bitmap.class).apply(DECODE_TYPE_BITMAP);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return as(Drawable.class);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer id) {
        // Drawable is the default result type for a resource id.
        return asDrawable().load(id);
    }
}
