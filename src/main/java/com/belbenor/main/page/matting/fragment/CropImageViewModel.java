/*
 * Parses one of three built-in JSON preset lists into CropInfo items and appends them to
 * cropItems, which CropImageFragment observes. loadCropItems picks the list by comparing its
 * argument with three localized category strings. It then replaces some descriptions with
 * localized text before adding the items.
 */
package com.belbenor.main.page.matting.fragment;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import com.belbenor.baselib.business.background.bean.CropInfoBean;
import com.belbenor.baselib.business.background.bean.CropInfoBean.CropInfo;
import com.belbenor.main.StringIds;
import com.google.gson.Gson;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class CropImageViewModel extends BaseViewModel {
    /**
     * loadCropItems appends with addAll and never clears this list, so loading twice would add
     * every preset a second time.
     */
    public final ObservableArrayList<CropInfo> cropItems = new ObservableArrayList<>();


    /**
     * Six ratio presets, all of CropType 1, so scaleBitmap returns their bitmaps unchanged. The
     * ratio is carried only in the Proportion fields, for example 9:16. The first entry, at
     * 100:100, has its description replaced by a localized string. CropType is quoted in the JSON,
     * and Gson converts it for the int field that scaleBitmap reads.
     */
    public String presetRatioJson = "{\"data\":[{\n" +
            "  \"CropType\":\"1\",\n" +
            "   \"ViewWidth\":\"56\",\n" +
            "   \"ViewHeight\":\"32\",\n" +
            "   \"CropTypeDesc\":\"自定义\",\n" +
            "   \"ImageViewWidthPx\":0,\n" +
            "   \"ImageViewHeightPx\":0,\n" +
            "   \"ImageViewWidthProportion\":100,\n" +
            "   \"ImageViewHeightProportion\":100\n" +
            "},\n" +
            "{\n" +
            "  \"CropType\":\"1\",\n" +
            "   \"ViewWidth\":\"36\",\n" +
            "   \"ViewHeight\":\"36\",\n" +
            "   \"CropTypeDesc\":\"1:1\",\n" +
            "   \"ImageViewWidthPx\":0,\n" +
            "   \"ImageViewHeightPx\":0,\n" +
            "   \"ImageViewWidthProportion\":1,\n" +
            "   \"ImageViewHeightProportion\":1\n" +
            "},\n" +
            "{\n" +
            "  \"CropType\":\"1\",\n" +
            "   \"ViewWidth\":\"32\",\n" +
            "   \"ViewHeight\":\"45\",\n" +
            "   \"CropTypeDesc\":\"9:16\",\n" +
            "   \"ImageViewWidthPx\":0,\n" +
            "   \"ImageViewHeightPx\":0,\n" +
            "   \"ImageViewWidthProportion\":9,\n" +
            "   \"ImageViewHeightProportion\":16\n" +
            "},\n" +
            "{\n" +
            "  \"CropType\":\"1\",\n" +
            "   \"ViewWidth\":\"45\",\n" +
            "   \"ViewHeight\":\"32\",\n" +
            "   \"CropTypeDesc\":\"16:9\",\n" +
            "   \"ImageViewWidthPx\":0,\n" +
            "   \"ImageViewHeightPx\":0,\n" +
            "   \"ImageViewWidthProportion\":16,\n" +
            "   \"ImageViewHeightProportion\":9\n" +
            "},\n" +
            "{\n" +
            "  \"CropType\":\"1\",\n" +
            "   \"ViewWidth\":\"34\",\n" +
            "   \"ViewHeight\":\"45\",\n" +
            "   \"CropTypeDesc\":\"3:4\",\n" +
            "   \"ImageViewWidthPx\":0,\n" +
            "   \"ImageViewHeightPx\":0,\n" +
            "   \"ImageViewWidthProportion\":3,\n" +
            "   \"ImageViewHeightProportion\":4\n" +
            "},\n" +
            "{\n" +
            "  \"CropType\":\"1\",\n" +
            "   \"ViewWidth\":\"45\",\n" +
            "   \"ViewHeight\":\"34\",\n" +
            "   \"CropTypeDesc\":\"4:3\",\n" +
            "   \"ImageViewWidthPx\":0,\n" +
            "   \"ImageViewHeightPx\":0,\n" +
            "   \"ImageViewWidthProportion\":4,\n" +
            "   \"ImageViewHeightProportion\":3\n" +
            "}\n" +
            "]}";

    /**
     * Four presets of CropType 2. Their ImageViewWidthdp and ImageViewHeightdp values become the
     * output size in scaleBitmap, so the entry of 295 by 413 saves a 295x413 image. loadCropItems
     * sets a detail text on indices 0 to 3 by position, so this list must keep four entries in
     * this order.
     */
    public String sizeCropJson = "{\"data\":[{" +
            "            \"CropType\":\"2\",\n" +
            "            \"ViewWidth\":\"82\",\n" +
            "            \"ViewHeight\":\"53\",\n" +
            "            \"CropTypeDesc\":\"259*377px\",\n" +
            "            \"ImageViewWidthdp\":259,\n" +
            "           \"ImageViewHeightdp\":377,\n" +
            "           \"ImageViewWidthProportion\":259,\n" +
            "           \"ImageViewHeightProportion\":377},\n" +
            "{\n" +
            "            \"CropType\":\"2\",\n" +
            "            \"ViewWidth\":\"82\",\n" +
            "            \"ViewHeight\":\"53\",\n" +
            "            \"CropTypeDesc\":\"295*413px\",\n" +
            "            \"ImageViewWidthdp\":295,\n" +
            "           \"ImageViewHeightdp\":413,\n" +
            "           \"ImageViewWidthProportion\":295,\n" +
            "           \"ImageViewHeightProportion\":413},\n" +
            "{\n" +
            "            \"CropType\":\"2\",\n" +
            "            \"ViewWidth\":\"82\",\n" +
            "            \"ViewHeight\":\"53\",\n" +
            "            \"CropTypeDesc\":\"413*531px\",\n" +
            "            \"ImageViewWidthdp\":413,\n" +
            "           \"ImageViewHeightdp\":531,\n" +
            "           \"ImageViewWidthProportion\":413,\n" +
            "           \"ImageViewHeightProportion\":531},\n" +
            "{\n" +
            "            \"CropType\":\"2\",\n" +
            "            \"ViewWidth\":\"82\",\n" +
            "            \"ViewHeight\":\"53\",\n" +
            "            \"CropTypeDesc\":\"413*579px\",\n" +
            "            \"ImageViewWidthdp\":413,\n" +
            "           \"ImageViewHeightdp\":579,\n" +
            "           \"ImageViewWidthProportion\":413,\n" +
            "           \"ImageViewHeightProportion\":579}]}";


    /**
     * Three square presets of CropType 3: 480, 800 and 1000 pixels per side. They are read from
     * the Px fields and get no localized detail text.
     */
    public String pixelCropJson = "{\"data\":[{\n" +
            "            \"CropType\":\"3\",\n" +
            "            \"ViewWidth\":\"83\",\n" +
            "            \"ViewHeight\":\"44\",\n" +
            "            \"CropTypeDesc\":\"480*480px\",\n" +
            "            \"ImageViewWidthPx\":480,\n" +
            "           \"ImageViewHeightPx\":480,\n" +
            "           \"ImageViewWidthProportion\":480,\n" +
            "           \"ImageViewHeightProportion\":480},\n" +
            "{\n" +
            "            \"CropType\":\"3\",\n" +
            "            \"ViewWidth\":\"83\",\n" +
            "            \"ViewHeight\":\"44\",\n" +
            "            \"CropTypeDesc\":\"800*800px\",\n" +
            "            \"ImageViewWidthPx\":800,\n" +
            "           \"ImageViewHeightPx\":800,\n" +
            "           \"ImageViewWidthProportion\":800,\n" +
            "           \"ImageViewHeightProportion\":800},\n" +
            "{\n" +
            "            \"CropType\":\"3\",\n" +
            "            \"ViewWidth\":\"83\",\n" +
            "            \"ViewHeight\":\"44\",\n" +
            "            \"CropTypeDesc\":\"1000*1000px\",\n" +
            "            \"ImageViewWidthPx\":1000,\n" +
            "            \"ImageViewHeightPx\":1000,\n" +
            "            \"ImageViewWidthProportion\":1000,\n" +
            "            \"ImageViewHeightProportion\":1000}]}";


    public CropImageViewModel(@NonNull Application application) {
        super(application);
        new ObservableBoolean();
        new ObservableBoolean();
    }

    @SuppressLint("CheckResult")
    public void loadCropItems(String cropType) {
        Gson gson = new Gson();
        CropInfoBean cropInfoBean;
        if (cropType.equals(getContext().getString(StringIds.main_crop_item_bg_crop_ratio))) {
            cropInfoBean = gson.fromJson(presetRatioJson, CropInfoBean.class);
            if (cropInfoBean != null && cropInfoBean.data.size() > 0) {
                // Only the description text changes; the proportions of 100:100 are kept.
                cropInfoBean.data.get(0).setCropTypeDesc(getContext().getString(StringIds.main_crop_item_custom));
            }
            // The addAll triggers a single list-change callback in CropImageFragment.
            cropItems.addAll(cropInfoBean.data);
        } else if (cropType.equals(getContext().getString(StringIds.main_crop_item_bg_size))) {
            cropInfoBean = gson.fromJson(sizeCropJson, CropInfoBean.class);
            if (cropInfoBean != null && cropInfoBean.data.size() > 0) {
                // Details are assigned by index and rely on the four entries of sizeCropJson; a
                // shorter list would make get(3) throw an IndexOutOfBoundsException.
                cropInfoBean.data.get(0).setCropTypeDetails(getContext().getString(StringIds.main_crop_item_photo));
                cropInfoBean.data.get(1).setCropTypeDetails(getContext().getString(StringIds.main_crop_item_student_id));
                cropInfoBean.data.get(2).setCropTypeDetails(getContext().getString(StringIds.main_crop_item_resume));
                cropInfoBean.data.get(3).setCropTypeDetails(getContext().getString(StringIds.main_crop_item_visa));
            }
            cropItems.addAll(cropInfoBean.data);
        } else if (cropType.equals(getContext().getString(StringIds.main_crop_item_bg_pixel))) {
            cropInfoBean = gson.fromJson(pixelCropJson, CropInfoBean.class);
            cropItems.addAll(cropInfoBean.data);
        }
    }
}
