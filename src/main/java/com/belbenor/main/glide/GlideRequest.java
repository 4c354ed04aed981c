/*
 * Narrows Glide's RequestBuilder so that chained calls return GlideRequest instead of the base
 * type. Each override delegates to RequestBuilder and casts the result back. This lets a chain
 * such as load(...).diskCacheStrategy(...).listener(...) stay typed as GlideRequest from start to
 * finish.
 */
package com.belbenor.main.glide;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Glide's generated request builder for this app: a {@link RequestBuilder} whose chained calls
 * keep the {@code GlideRequest} type.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so requests are only created through GlideRequests.as, which supplies the
     * Glide instance, manager, result class and context.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // The cast only changes the static type. The object returned comes from the base builder,
        // which belongs to this class.
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        // Merges the given options into this request. GlideRequests.asBitmap uses it to add the
        // bitmap decode type.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        return (GlideRequest<TranscodeType>) super.listener(listener);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer id) {
        // Loads an Android resource by id; a null id is passed through to Glide unchanged.
        return (GlideRequest<TranscodeType>) super.load(id);
    }
}
