/*
 * Binds each ImageBean to a photo-wall cell. On each bind it sets the image view's height from the
 * screen width, then Glide loads the path into it centre-cropped.
 */
package com.belbenor.main.adapters;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnemex.common.screen.ScreenUtils;
import com.belbenor.main.ViewIds;
import com.belbenor.main.beans.ImageBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import me.goldze.mvvmhabit.utils.ConvertUtils;

public class PhotoWallAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {

    /**
     * The caller's layout must give the photoWallImageView view layout params, because convert
     * edits them directly.
     */
    public PhotoWallAdapter(int layoutResId, @Nullable List<ImageBean> data) {
        super(layoutResId, data);
    }



    @Override
    protected void convert(@NonNull BaseViewHolder helper, ImageBean item) {


        ImageView mImageView = helper.getView(ViewIds.photoWallImageView);
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        // Integer division of the screen width by three, less ConvertUtils.dp2px(16.0F). On a 1080 px screen
        // that is 360 minus ConvertUtils.dp2px(16.0F). Width is not changed.
        layoutParams.height = screenWidth / 3 - ConvertUtils.dp2px(16.0F);

        RequestManager manager = Glide.with(mContext);
        // Centre-crop fills the fixed-height cell and trims whichever side overflows.
        manager.load(item.getImgPath()).apply(RequestOptions.centerCropTransform()).into(mImageView);
    }
}
