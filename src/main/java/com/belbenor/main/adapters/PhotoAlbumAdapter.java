/*
 * Binds each PhotoAlbumBean to an album row. The row gets the folder name, a centre-cropped Glide
 * load of the top image, and a count line that String.format builds from the imageCountFormat
 * string.
 */
package com.belbenor.main.adapters;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbenor.main.StringIds;
import com.belbenor.main.ViewIds;
import com.belbenor.main.beans.PhotoAlbumBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PhotoAlbumAdapter extends BaseQuickAdapter<PhotoAlbumBean, BaseViewHolder> {

    public PhotoAlbumAdapter(int layoutResId, @Nullable List<PhotoAlbumBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PhotoAlbumBean item) {

        helper.setText(ViewIds.albumNameView, item.getFolderName());

        RequestManager manager = Glide.with(mContext);
        manager.load(item.getTopImagePath()).apply(RequestOptions.centerCropTransform()).into((ImageView) helper.getView(ViewIds.albumCoverView));

        // The count is turned into a String before formatting, so for example 12 becomes "12". The
        // format string's placeholder must accept a string: %s works, while %d would throw
        // IllegalFormatConversionException.
        helper.setText(ViewIds.primaryLabelView, String.format(mContext.getResources().getString(StringIds.imageCountFormat), item.getImageCounts() + ""));
    }
}
