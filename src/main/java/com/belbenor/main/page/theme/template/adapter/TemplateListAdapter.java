/*
 * Binds template items into a RecyclerView laid out in two columns, with an optional header view
 * at the first position and an optional footer view at the last. The constructor measures the
 * screen once to fix a column width and a rounded-corner Glide option set. onBindViewHolder then
 * sizes each image from that width and the thumbnail's aspect ratio before loading it.
 * getItemViewType detects the header and footer slots; onCreateViewHolder wraps the stored views
 * for them, and onViewAttachedToWindow stretches them across all columns of a
 * StaggeredGridLayoutManager. Positions reported to the click listener are shifted back by one
 * when a header is present, so they index straight into items.
 */
package com.belbenor.main.page.theme.template.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelnemex.common.logger.Logger;
import com.belbenor.baselib.business.background.bean.NewTemplateBean;
import com.belbenor.main.DrawableIds;
import com.belbenor.main.ImageIds;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.StringIds;
import com.belbenor.main.databinding.ItemTemplateBinding;
import com.belbenor.main.glide.GlideApp;
import com.belbenor.main.glide.GlideRequest;
import com.belbenor.main.glide.RoundedCornersTransform;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import me.goldze.mvvmhabit.utils.ConvertUtils;

public class TemplateListAdapter extends RecyclerView.Adapter<TemplateListAdapter.TemplateViewHolder> {
    private Context context;
    private List<NewTemplateBean.NewTemplateItem> items;
    private RequestOptions requestOptions;
    /**
     * Pixel width of one column, set in initDisplayConfig. It is the height of the square
     * custom-background cell and the scale for thumbnail heights.
     */
    private int itemWidth;

    private View headerView;
    private View footerView;
    private OnItemClickListener onItemClickListener;

    public TemplateListAdapter(Context context, List<NewTemplateBean.NewTemplateItem> items){
        this.context = context;
        this.items = items;

        initDisplayConfig(context);
    }

    /**
     * Turns a holder's layout position into an index into items by removing the header slot. With
     * a header, layout position 3 maps to items index 2; without one it stays 3.
     */
    private int getAdjustedPosition(RecyclerView.ViewHolder holder) {
        int adapterPosition = holder.getLayoutPosition();
        if (headerView != null) {
            adapterPosition--;
        }
        return adapterPosition;
    }

    @SuppressLint("CheckResult")
    private void initDisplayConfig(Context context){
        // If no window manager is returned, outMetrics keeps the initial values of a new
        // DisplayMetrics, and the width calculation below uses those.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }

        // Two columns share the screen width minus ConvertUtils.dp2px(45f). With a width of 1080 and ConvertUtils.dp2px(45f)
        // = 135, itemWidth is 472.
        itemWidth = (int) ((outMetrics.widthPixels - ConvertUtils.dp2px(45f)) / 2f);
        // One 8dp radius for all four corners. The same placeholder drawable shows while loading
        // and after a failed load.
        int cornerRadius = ConvertUtils.dp2px(8f);
        RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        requestOptions = new RequestOptions()
                .transforms(roundedCornersTransform)
                .placeholder(ImageIds.templatePlaceholder)
                .error(ImageIds.templatePlaceholder);
    }

    /**
     * Scales the thumbnail height to the column width, keeping the aspect ratio. A missing item,
     * thumbnails or original falls back to WRAP_CONTENT, so the image view sizes itself from what
     * it loads.
     */
    private int computeItemHeight(NewTemplateBean.NewTemplateItem item){
        if(item == null || item.getThumbnails() == null || item.getThumbnails().getOriginal() == null){
            return FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        NewTemplateBean.Thumbnail thumbnail = item.getThumbnails().getOriginal();
        int thumbnailWidth = thumbnail.getWidth();
        int thumbnailHeight = thumbnail.getHeight();

        // Multiplying before the integer division truncates only once. A 1000x1500 thumbnail with
        // itemWidth 472 gives 1500 * 472 / 1000 = 708.
        return thumbnailHeight * itemWidth / thumbnailWidth;
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position) {
        // Header and footer holders have no binding and no data, so they return before any binding
        // code runs.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }

        // Captured as final so the click listener below reports the index from the time of this
        // bind.
        final int adjustedPosition = getAdjustedPosition(holder);
        NewTemplateBean.NewTemplateItem item = items.get(adjustedPosition);
        // The custom-background entry is a square cell (height equals itemWidth) with a fixed icon
        // and title. It is loaded without the rounded-corner options.
        if(item.isCustomBg()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemWidth);
            holder.binding.imageView.setLayoutParams(layoutParams);

            holder.binding.titleView.setText(StringIds.custom_background);

            GlideApp.with(context).load(DrawableIds.customBackgroundIcon).into(holder.binding.imageView);
        }else{
            //item高度自适应
            int itemHeight = computeItemHeight(item);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight);
            holder.binding.imageView.setLayoutParams(layoutParams);

            // Holders are recycled, so the title is cleared here; a view that last showed the
            // custom-background title would otherwise keep it.
            holder.binding.titleView.setText("");

            // Passes null as the model when there is no original thumbnail rather than skipping
            // the request. A request is still issued into the recycled image view.
            GlideRequest<Bitmap> request = GlideApp.with(context)
                    .asBitmap()
                    .apply(requestOptions)
                    .load(item.getThumbnails() == null || item.getThumbnails().getOriginal() == null
                            ? null : item.getThumbnails().getOriginal().getUrl());
            // ALL keeps both the fetched data and the transformed bitmap in the disk cache.
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            // Both callbacks return false, so Glide still applies the bitmap or the error drawable
            // to the target. The failure callback only adds a debug log.
            request.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    Logger.d("TemplateListAdapter", "onLoadFailed: " + (e != null ? e.getMessage() : "") + "，\n isFirstResource: " + isFirstResource);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(holder.binding.imageView);
        }



        // A new listener is set on every bind. It carries the index computed at that bind, with
        // the header already excluded.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adjustedPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One slot each is added for header and footer around the items. A null items list counts
        // as empty.
        return (items == null ? 0 : items.size()) + (headerView == null ? 0 : 1) + (footerView == null ? 0 : 1);
    }

    /**
     * Regular items use view type 1, between these two constants.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 2;

    @Override
    public int getItemViewType(int position) {
        // The header is tested first. With both header and footer and no items, the count is 2:
        // position 0 is the header and position 1 the footer. With only a footer and no items,
        // position 0 is the footer.
        int lastPosition = getItemCount() - 1;
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (footerView != null && position == lastPosition) {
            return TYPE_FOOTER;
        }
        return 1;
    }

    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and footer holders wrap the stored view instances instead of inflating new ones.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new TemplateViewHolder(headerView);
        }
        if (footerView != null && viewType == TYPE_FOOTER) {
            return new TemplateViewHolder(footerView);
        }

        View v = LayoutInflater.from(context).inflate(LayoutIds.item_template, parent, false);
        return new TemplateViewHolder(v);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull TemplateViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // The span is set on every attach, not only for header and footer. A recycled holder that
        // once spanned all columns is set back to one column when it shows a regular item.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan((headerView != null && holder.getLayoutPosition() == 0) || (footerView != null && holder.getLayoutPosition() == getItemCount() - 1));
        }
    }

    class TemplateViewHolder extends RecyclerView.ViewHolder {
        private ItemTemplateBinding binding;

        TemplateViewHolder(@NonNull View itemView) {
            super(itemView);

            // binding stays null for header and footer holders; onBindViewHolder returns for those
            // types before reading it.
            if (itemView == headerView || itemView == footerView) {
                return;
            }

            binding = DataBindingUtil.bind(itemView);
        }
    }


    /**
     * Only stores the view. No change notification is sent here.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    /**
     * The position is an index into items, with the header slot already removed.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
