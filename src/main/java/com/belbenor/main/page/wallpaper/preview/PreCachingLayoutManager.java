/*
 * Horizontal-list layout manager that asks for extra off-screen layout space, so neighbouring
 * pages are built before they scroll into view.
 */
package com.belbenor.main.page.wallpaper.preview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PreCachingLayoutManager extends LinearLayoutManager {

    private int extraSpace = -1;
    private Context context;

    public PreCachingLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // extraSpace starts at -1, so the 600 pixel default applies unless it is set to a positive
        // value.
        if (extraSpace > 0){
            return extraSpace;
        }
        return 600;
    }
}
