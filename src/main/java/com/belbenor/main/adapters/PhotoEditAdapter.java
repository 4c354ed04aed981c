/*
 * Binds background entries to thumbnails, where each entry is either one of eight built-in names
 * or an image path. A built-in name is looked up in a static map to a drawable resource id, and
 * Glide loads that id. Any other entry goes to Glide as a path. The static list and map are filled
 * once during class initialisation and are shared by every instance.
 */
package com.belbenor.main.adapters;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.belbenor.main.ImageIds;
import com.belbenor.main.ViewIds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoEditAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public static final List<String> DEFAULT_BACKGROUNDS = new ArrayList<>();
    /**
     * Maps each built-in name to its drawable. Its keys match the names in DEFAULT_BACKGROUNDS one
     * for one.
     */
    public static final Map<String, Integer> DEFAULT_BACKGROUND_RES = new HashMap<>();
    /**
     * Empty options, so Glide adds no transform to these thumbnails.
     */
    private RequestOptions requestOptions = new RequestOptions();

    static {
        DEFAULT_BACKGROUNDS.add("default_bg_1");
        DEFAULT_BACKGROUNDS.add("default_bg_2");
        DEFAULT_BACKGROUNDS.add("default_bg_3");
        DEFAULT_BACKGROUNDS.add("default_bg_4");
        DEFAULT_BACKGROUNDS.add("default_bg_5");
        DEFAULT_BACKGROUNDS.add("default_bg_6");
        DEFAULT_BACKGROUNDS.add("default_bg_7");
        DEFAULT_BACKGROUNDS.add("default_bg_8");

        DEFAULT_BACKGROUND_RES.put("default_bg_1", ImageIds.defaultBg1);
        DEFAULT_BACKGROUND_RES.put("default_bg_2", ImageIds.defaultBg2);
        DEFAULT_BACKGROUND_RES.put("default_bg_3", ImageIds.defaultBg3);
        DEFAULT_BACKGROUND_RES.put("default_bg_4", ImageIds.defaultBg4);
        DEFAULT_BACKGROUND_RES.put("default_bg_5", ImageIds.defaultBg5);
        DEFAULT_BACKGROUND_RES.put("default_bg_6", ImageIds.defaultBg6);
        DEFAULT_BACKGROUND_RES.put("default_bg_7", ImageIds.defaultBg7);
        DEFAULT_BACKGROUND_RES.put("default_bg_8", ImageIds.defaultBg8);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        String path = item;
        // For example, "default_bg_3" is in the list, so it resolves to ImageIds.defaultBg3 and
        // loads from resources. A file path string is not in the list and is loaded directly.
        if (DEFAULT_BACKGROUNDS.contains(item)) {
            Integer integer = DEFAULT_BACKGROUND_RES.get(path);

            RequestManager manager = Glide.with(mContext);
            manager.load(integer).apply(requestOptions).into((ImageView) helper.getView(ViewIds.thumbnailView));
        } else {
            RequestManager manager = Glide.with(mContext);
            manager.load(path).apply(requestOptions).into((ImageView) helper.getView(ViewIds.thumbnailView));
        }
    }

    /**
     * Passes layout id 0 and no data to BaseQuickAdapter. Because the constructor is protected,
     * only subclasses or classes in this package can create the adapter.
     */
    protected PhotoEditAdapter() {
        super(0, null);
    }

}
