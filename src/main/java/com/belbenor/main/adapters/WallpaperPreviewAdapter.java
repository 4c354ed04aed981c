/*
 * Binds each wallpaper data item to a list row by loading the item's thumbnail_origin_url image,
 * center-cropped, into the row's thumbnail ImageView with Glide. BaseQuickAdapter calls convert
 * once per bound row, and convert passes the row holder and URL on to loadThumbnail. loadThumbnail
 * shows the row's progress view before it starts the request. The request listener hides that view
 * again whether the load succeeds or fails.
 */
package com.belbenor.main.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbenor.baselib.business.wallpaper.bean.WallpapersBean;
import com.belbenor.main.ViewIds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WallpaperPreviewAdapter extends BaseQuickAdapter<WallpapersBean.DataBeanPage.DataBean, BaseViewHolder> {

    public WallpaperPreviewAdapter(int layout, @Nullable List<WallpapersBean.DataBeanPage.DataBean> data) {
        super(layout, data);
    }

    // This method is to request network for preview picture
    // 此方法是为请求网络获取预览图
    private void loadThumbnail(@NonNull final BaseViewHolder holder, String resUrl) {
        showProgress(holder);
        // mContext is the context held by BaseQuickAdapter, so Glide ties this request to that
        // context's lifecycle.
        Glide.with(mContext).load(resUrl).apply(RequestOptions.centerCropTransform()).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target,
                                        boolean b) {
                hideProgress(holder);
                // Returning false lets Glide go on with its default failure handling on the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target,
                                           DataSource dataSource, boolean b) {
                hideProgress(holder);
                // Returning false lets Glide still set the drawable on the ImageView; returning
                // true would leave the image unset.
                return false;
            }
        }).into((ImageView) holder.getView(ViewIds.thumbnailView));
    }


    private void showProgress(BaseViewHolder holder) {
        holder.getView(ViewIds.progressView).setVisibility(View.VISIBLE);
    }

    private void hideProgress(BaseViewHolder holder) {
        holder.getView(ViewIds.progressView).setVisibility(View.GONE);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, WallpapersBean.DataBeanPage.DataBean dataBean) {
        String url = dataBean.thumbnail_origin_url;
        loadThumbnail(holder, url);
    }
}
