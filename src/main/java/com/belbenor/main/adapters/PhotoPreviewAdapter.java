/*
 * Binds each ImageBean to a preview item by loading its image path into the thumbnail view through
 * Glide with a fit-centre transform. The whole image shows, scaled to fit, without cropping.
 */
package com.belbenor.main.adapters;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbenor.main.ViewIds;
import com.belbenor.main.beans.ImageBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PhotoPreviewAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {

    /**
     * The caller supplies the layout id, so that layout must hold an ImageView with
     * ViewIds.thumbnailView.
     */
    public PhotoPreviewAdapter(int layoutResId, @Nullable List<ImageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ImageBean item) {
        String path = item.getImgPath();

        RequestManager manager = Glide.with(mContext);
        manager.load(path).apply(RequestOptions.fitCenterTransform()).into((ImageView) helper.getView(ViewIds.thumbnailView));
    }
}
