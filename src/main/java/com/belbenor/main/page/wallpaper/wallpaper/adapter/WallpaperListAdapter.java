/*
 * Feeds a RecyclerView with wallpaper entries laid out in a staggered grid. An optional header
 * view sits at adapter position 0 and an optional footer view at the last position. View types 0,
 * 1 and 2 mark header, data item and footer. getItemCount adds one slot for each extra view, and
 * getRealPosition removes the header slot so that adapter positions map back into dataList. Each
 * data cell's image height is the shared column width times the item's size_rate, and Glide loads
 * the thumbnail with the rounded-corner options built once in the constructor.
 */
package com.belbenor.main.page.wallpaper.wallpaper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belbenor.baselib.business.wallpaper.bean.WallpapersBean;
import com.belbenor.main.Drawables;
import com.belbenor.main.Layouts;
import com.belbenor.main.databinding.ItemWallpaperBinding;
import com.belbenor.main.glide.RoundedCornersTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import me.goldze.mvvmhabit.utils.ConvertUtils;

public class WallpaperListAdapter extends RecyclerView.Adapter<WallpaperListAdapter.WallpaperViewHolder> {
    private View headerView;
    private View footerView;
    private int itemWidth;
    private RequestOptions requestOptions;

    private OnItemClickListener onItemClickListener;
    private Context context;
    private List<WallpapersBean.DataBeanPage.DataBean> dataList;

    public WallpaperListAdapter(Context context, List<WallpapersBean.DataBeanPage.DataBean> dataBeanPages) {
        this.context = context;
        this.dataList = dataBeanPages;
        initSizes(context);
    }

    /**
     * Converts an adapter position into a dataList index; with a header present, adapter position
     * 3 maps to index 2, and without one the position is returned unchanged.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }

    /**
     * Runs once from the constructor, so every bind reuses the same itemWidth and the same Glide
     * options instead of recomputing them per cell.
     */
    @SuppressLint("CheckResult")
    private void initSizes(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
        // Two columns share the screen width left after subtracting ConvertUtils.dp2px(45.0F); e.g. if that
        // returns 120 on a 1080-pixel display, itemWidth = (1080 - 120) / 2 = 480.
        itemWidth = (int) (((float) displayMetrics.widthPixels - ConvertUtils.dp2px(45.0F)) / 2);


        // The same 8 dp radius is passed for all four corners, so every thumbnail is rounded
        // evenly.
        int radius = ConvertUtils.dp2px(8.0F);
        //默认图设置
        requestOptions = new RequestOptions()
                .transforms(new RoundedCornersTransform(radius, radius, radius, radius))
                .placeholder(Drawables.wallpaper_placeholder)
                .error(Drawables.wallpaper_placeholder);
    }

    /**
     * Scales itemWidth by size_rate, e.g. width 480 and size_rate 1.5 give 720 pixels. Without
     * extendsX or its original data it returns WRAP_CONTENT, so the loaded image decides the
     * height.
     */
    private int getItemHeight(WallpapersBean.DataBeanPage.DataBean dataBean) {
        if (dataBean == null || dataBean.extendsX == null || dataBean.extendsX.original == null) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        return (int) (itemWidth * dataBean.extendsX.size_rate);
    }

    @NonNull
    @Override
    public WallpaperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and footer holders wrap the supplied views directly instead of inflating the item
        // layout.
        if (headerView != null && viewType == 0)
            return new WallpaperViewHolder(headerView);
        if (footerView != null && viewType == 2)
            return new WallpaperViewHolder(footerView);

        View itemView = LayoutInflater.from(context).inflate(Layouts.item_wallpaper, parent, false);
        return new WallpaperViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull WallpaperViewHolder holder, int position) {

        // Header and footer rows carry no data and have no binding, so nothing below may run for
        // them.
        if (getItemViewType(position) == 0 || getItemViewType(position) == 2)
            return;

        // realPosition is fixed at bind time, and that value is what the click listener later
        // reports.
        final int realPosition = getRealPosition(holder);

        WallpapersBean.DataBeanPage.DataBean data = dataList.get(realPosition);

        // The height is set before Glide loads, so the staggered cell already has its final size
        // while the placeholder shows.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getItemHeight(data));
        holder.binding.imageView.setLayoutParams(params);

        Glide.with(context)
                .asBitmap()
                .apply(requestOptions)
                .load(data.thumbnail_url)
                .into(holder.binding.imageView);
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(realPosition);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Data count plus one for each extra view; a null list counts as zero, so an adapter
        // holding only a footer reports 1.
        return (null == dataList? 0 : dataList.size()) + (null == headerView ? 0 : 1) + (null == footerView ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The header test comes first, so with an empty list and both extra views, position 0 is
        // the header and position 1 the footer.
        int pos = getItemCount() - 1;
        if (headerView != null && position == 0) {
            return 0;
        } else if (footerView != null && position == pos) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull WallpaperViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Header and footer stretch across every column of a staggered grid, while data cells keep
        // a single span.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan((headerView != null && holder.getLayoutPosition() == 0) || (footerView != null && holder.getLayoutPosition() == getItemCount() - 1));
        }
    }

    class WallpaperViewHolder extends RecyclerView.ViewHolder {
        private ItemWallpaperBinding binding;

        WallpaperViewHolder(@NonNull View itemView) {
            super(itemView);
            // Header and footer views are not data-bound layouts, so their binding stays null.
            if (itemView == headerView || itemView == footerView) {
                return;
            }
            binding = DataBindingUtil.bind(itemView);
        }
    }

    /**
     * Changes counts and view types at once; the adapter sends no change notification itself.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    /**
     * Receives the dataList index of the clicked wallpaper, with any header slot already removed.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
