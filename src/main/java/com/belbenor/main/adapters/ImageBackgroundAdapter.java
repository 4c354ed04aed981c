/*
 * Binds background templates to list items and chooses by the item's thumbnail URL and colour.
 * With an empty URL and a non-empty colour, the item is drawn locally as the picker icon, the
 * unselected background, or a rounded colour drawable. Otherwise Glide loads the thumbnail with
 * one shared border transform while a progress bar shows. The selected flag controls the
 * container's highlight. A failed load hides the progress bar and reports an event through
 * LogReporter with the item's category title.
 */
package com.belbenor.main.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnemex.common.network.IpAddressFetcher;
import com.belbenor.baselib.analytics.LogReporter;
import com.belbenor.baselib.business.background.bean.NewTemplateBean.NewTemplateItem;
import com.belbenor.main.DrawableIds;
import com.belbenor.main.ImageIds;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.ViewIds;
import com.belbenor.main.view.BorderTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.utils.ConvertUtils;

public class ImageBackgroundAdapter extends BaseQuickAdapter<NewTemplateItem, BaseViewHolder> {

    /**
     * Built once in the constructor and reused for every load, so all thumbnails get the same
     * BorderTransform.
     */
    private RequestOptions requestOptions;
    /**
     * 4 dp converted to pixels, used as the corner radius of the solid colour drawables.
     */
    private int cornerRadiusPx = ConvertUtils.dp2px((float) 4);

    public ImageBackgroundAdapter(@Nullable List<NewTemplateItem> data, Context context) {
        super(LayoutIds.imageBackgroundItemLayout, data);

        requestOptions = new RequestOptions().transforms(new BorderTransform(context, ConvertUtils.dp2px((float) 4), 0, ConvertUtils.dp2px((float) 1), Color.parseColor("#ffd8d8d8"), 15));
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final NewTemplateItem item) {
        final ImageView mImageView = helper.getView(ViewIds.templateImageView);
        // Clears any background left by an earlier bind, because only the "#" branch sets one
        // again.
        mImageView.setBackground(null);
        // 获取包含图片的RelativeLayout布局
        RelativeLayout relativeLayout = helper.getView(ViewIds.templateContainer);

        // 根据选中状态设置RelativeLayout的背景
        if (item.isHadChoose()) {
            relativeLayout.setBackgroundResource(ImageIds.selectedItemBackground);
        } else {
            relativeLayout.setBackground(null);
        }

        // 加载中
        final ProgressBar mProgressBar = helper.getView(ViewIds.loadingProgressBar);
        // 如果缩略图url为空且有颜色，则使用纯色背景
        if (TextUtils.isEmpty(item.getThumbnails().getOriginal().getUrl()) &&
                !TextUtils.isEmpty(item.getColor())) {
            // Cancels any Glide request still pending for this recycled view, so a thumbnail that
            // finishes later cannot overwrite the colour drawn here.
            Glide.with(mContext).clear(mImageView);
            mProgressBar.setVisibility(View.GONE);
            // Color.parseColor throws on a malformed colour string. The catch empties the image
            // and keeps the bind from failing.
            try {
                // 设置背景颜色
                Log.e("", "背景颜色：" + item.getColor());
                // "#" is tested before parsing because parseColor throws on it.
                if ("#".equals(item.getColor())) {
                    helper.setImageResource(ViewIds.templateImageView, DrawableIds.pickerIcon);
                    mImageView.setBackgroundResource(ImageIds.unselectedBackground);
                } else if (Color.parseColor(item.getColor()) == Color.WHITE) {
                    // For white, the unselected-background drawable is set as the image itself,
                    // not as the view background as in the "#" branch.
                    helper.setImageResource(ViewIds.templateImageView, ImageIds.unselectedBackground);
                } else {
                    // 创建一个 GradientDrawable 对象，并设置颜色和形状
                    GradientDrawable colorDrawable = new GradientDrawable();
                    // For example, colour "#FF0000" yields a red fill with corners of
                    // cornerRadiusPx and a 1 px red stroke.
                    colorDrawable.setColor(Color.parseColor(item.getColor()));
                    colorDrawable.setCornerRadius(cornerRadiusPx);
                    colorDrawable.setStroke(1, Color.parseColor(item.getColor()));

                    helper.setImageDrawable(ViewIds.templateImageView, colorDrawable);
                }

            } catch (Exception e) {
                mImageView.setImageDrawable(null);
                e.printStackTrace();
            }
        } else {
            // 使用图片背景
            mProgressBar.setVisibility(View.VISIBLE);
            RequestManager manager = Glide.with(mContext);
            manager.load(item.getThumbnails().getOriginal().getUrl()).apply(requestOptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);

                    Map<String, String> properties = new HashMap<>();
                    properties.put("__networkType__", IpAddressFetcher.getNetworkType(mContext));
                    properties.put("__thumFailReason__", e.getMessage());

                    // The reported value is the item's category title.
                    LogReporter.getInstance().reportEventWithValue("click_background_thumbnailName_failed", item.getCategory().getTitle());

                    // Returning false lets Glide go on to pass the failure to the target, so its
                    // normal error handling still runs.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    // Returning false lets Glide set the loaded drawable on the ImageView as
                    // usual.
                    return false;
                }
            }).into((ImageView) helper.getView(ViewIds.templateImageView));
        }


    }
}
