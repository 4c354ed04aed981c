/*
 * Binds colour strings to swatch images in a list. The "#" sentinel becomes the picker icon, white
 * shows only the unselected background, and any other colour is drawn as a solid GradientDrawable
 * with a stroke of the same colour.
 */
package com.belbenor.main.adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.belbenor.main.DrawableIds;
import com.belbenor.main.ImageIds;
import com.belbenor.main.ViewIds;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ColorBackgroundAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Passed to setCornerRadius in convert. No statement in this class assigns it, so it holds the
     * int default 0 there.
     */
    private int cornerRadius;

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        final ImageView imageView = helper.getView(ViewIds.colorSwatchView);
        // The "#" sentinel is tested before any parsing because Color.parseColor throws
        // IllegalArgumentException on a "#" with no digits.
        if ("#".equals(item)) {
            helper.setImageResource(ViewIds.colorSwatchView, DrawableIds.pickerIcon);
            imageView.setBackgroundResource(ImageIds.unselectedBackground);
        } else if (Color.parseColor(item) == Color.WHITE) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundResource(ImageIds.unselectedBackground);
        } else {
            // 创建一个 GradientDrawable 对象，并设置颜色和形状
            GradientDrawable colorDrawable = new GradientDrawable();
            colorDrawable.setColor(Color.parseColor(item));
            colorDrawable.setCornerRadius(cornerRadius);
            // The 1 px stroke uses the fill colour, so the edge does not show as a separate border
            // colour.
            colorDrawable.setStroke(1, Color.parseColor(item));

            helper.setImageDrawable(ViewIds.colorSwatchView, colorDrawable);
        }
    }

    /**
     * Passes layout id 0 and no data to BaseQuickAdapter. Because the constructor is protected,
     * only subclasses or classes in this package can create the adapter.
     */
    protected ColorBackgroundAdapter() {
        super(0, null);
    }

}
