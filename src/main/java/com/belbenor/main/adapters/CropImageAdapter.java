/*
 * Binds CropInfo entries to crop options and picks one of two presentations by CropType. Type 2
 * shows a RelativeLayout holding primary and secondary labels, and any other type shows a
 * standalone title and details text. The container and the title are both sized from the item's
 * ViewWidth and ViewHeight in dp and centred in their parent. The hadChoose flag picks selected or
 * unselected colours and backgrounds, and the visibility step runs last so that it decides which
 * views show.
 */
package com.belbenor.main.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belbenor.baselib.business.background.bean.CropInfoBean.CropInfo;
import com.belbenor.main.ColorIds;
import com.belbenor.main.ImageIds;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.ViewIds;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import me.goldze.mvvmhabit.utils.ConvertUtils;

public class CropImageAdapter extends BaseQuickAdapter<CropInfo, BaseViewHolder> {

    /**
     * Supplies the resources for the colour and drawable lookups in convert. It is held for as
     * long as the adapter lives.
     */
    private Context context;

    public CropImageAdapter(@Nullable ArrayList<CropInfo> infos, Context context) {
        super(LayoutIds.cropItemLayout, infos);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CropInfo item) {
        TextView titleTx = holder.getView(ViewIds.cropTitleView);
        TextView detailstx = holder.getView(ViewIds.cropDetailsView);
        RelativeLayout rl = holder.getView(ViewIds.cropContainer);
        TextView txSecondLabel = holder.getView(ViewIds.secondaryLabelView);
        TextView txPrimaryLabel = holder.getView(ViewIds.primaryLabelView);


        // The container is sized from the item's ViewWidth and ViewHeight through ConvertUtils.dp2px and
        // centred in its parent.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ConvertUtils.dp2px(item.ViewWidth),
                ConvertUtils.dp2px(item.ViewHeight));
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.setLayoutParams(lp2);

        txPrimaryLabel.setText(item.CropTypeDesc);

        // When CropTypeDetails is empty, this label's text is cleared.
        if (!TextUtils.isEmpty(item.CropTypeDetails)) {
            txSecondLabel.setText(item.CropTypeDetails);
        } else {
            txSecondLabel.setText("");
        }


        // The title gets a LayoutParams of the same size as the container. For example, ViewWidth
        // 80 and ViewHeight 40 make both views dp2px(80) by dp2px(40) pixels.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ConvertUtils.dp2px(item.ViewWidth),
                ConvertUtils.dp2px(item.ViewHeight));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTx.setLayoutParams(lp);
        titleTx.setText(item.CropTypeDesc);


        if (!TextUtils.isEmpty(item.CropTypeDetails)) {
            detailstx.setVisibility(View.VISIBLE);
            detailstx.setText(item.CropTypeDetails);
        } else {
            // The text is cleared before the view is hidden, so a reused holder cannot carry the
            // previous item's details.
            detailstx.setText("");
            detailstx.setVisibility(View.GONE);
        }

        // Each branch sets a colour or background on all five views, so a recycled holder never
        // keeps the look of the item it showed before.
        if (item.hadChoose) {
            detailstx.setTextColor(context.getResources().getColor(ColorIds.selectedTextColor));
            titleTx.setTextColor(context.getResources().getColor(ColorIds.selectedTextColor));
            titleTx.setBackground(ContextCompat.getDrawable(context, ImageIds.selectedCropBackground));

            txSecondLabel.setTextColor(context.getResources().getColor(ColorIds.selectedTextColor));
            txPrimaryLabel.setTextColor(context.getResources().getColor(ColorIds.selectedTextColor));
            rl.setBackground(ContextCompat.getDrawable(context, ImageIds.selectedCropBackground));
        } else {
            detailstx.setTextColor(context.getResources().getColor(ColorIds.unselectedTextColor));
            titleTx.setTextColor(context.getResources().getColor(ColorIds.unselectedTextColor));
            titleTx.setBackground(ContextCompat.getDrawable(context, ImageIds.unselectedBackground));

            txSecondLabel.setTextColor(context.getResources().getColor(ColorIds.unselectedTextColor));
            txPrimaryLabel.setTextColor(context.getResources().getColor(ColorIds.unselectedTextColor));
            rl.setBackground(ContextCompat.getDrawable(context, ImageIds.unselectedBackground));
        }

        // Runs after the details step, so its visibility wins. For a type other than 2 the details
        // view becomes VISIBLE even when the empty-details branch above hid it.
        if (item.CropType == 2) {
            rl.setVisibility(View.VISIBLE);
            titleTx.setVisibility(View.GONE);
            detailstx.setVisibility(View.GONE);
        } else {
            rl.setVisibility(View.GONE);
            titleTx.setVisibility(View.VISIBLE);
            detailstx.setVisibility(View.VISIBLE);
        }


    }

}
