package com.belbenor.baselib.wallpaper;

import android.text.TextUtils;

import com.belbenor.baselib.business.wallpaper.bean.CategoriesBean;
import com.belbenor.baselib.business.wallpaper.bean.WallpapersBean;
import com.belbenor.baselib.init.GlobalApplication;
import com.belbenor.baselib.net.api.ApiRequestHelper;
import com.google.gson.Gson;

public class WallpaperApi {
    private static void applyCommonParams(b.m.a.a.b.a_2 request) {
        request.c("app_type", "android");
        request.c("app_version", String.valueOf(GlobalApplication.getVersionCode()));
    }

    /**
     * Every exception is turned into a null result, and an empty body also yields null, so callers
     * must check for null. The language is always "zh_CN".
     */
    public static CategoriesBean fetchCategories() {
        String url = ApiRequestHelper.buildApiUrl("/wallpapers/categories");
        try {
            b.m.a.a.b.b_2 builder = b.m.a.a.a_2.d();
            builder.b(url);
            b.m.a.a.b.a_2 request = (b.m.a.a.b.a_2) builder;
            request.c("lang", "zh_CN");
            request.c("type", "wallpaper");
            applyCommonParams(request);
            String result = request.e().c().body().string();
            return new Gson().fromJson(result, CategoriesBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static WallpapersBean fetchWallpapers(String theme, int page, int perPage) {
        String url = ApiRequestHelper.buildApiUrl("/wallpapers");
        try {
            b.m.a.a.b.b_2 builder = b.m.a.a.a_2.d();
            builder.b(url);
            b.m.a.a.b.a_2 request = (b.m.a.a.b.a_2) builder;
            request.c("lang", "zh_CN");
            applyCommonParams(request);
            // A null or empty theme is left out of the request.
            if (!TextUtils.isEmpty(theme)) {
                request.c("theme", theme);
            }
            
            // A page or perPage of zero or less is left out rather than sent.
            if (page > 0) {
                request.c("page", String.valueOf(page));
            }
            if (perPage > 0) {
                request.c("per_page", String.valueOf(perPage));
            }
            String result = request.e().c().body().string();
            return new Gson().fromJson(result, WallpapersBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
