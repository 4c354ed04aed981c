/*
 * Fetches wallpaper categories and paged wallpaper lists from the API with blocking GET calls, and
 * parses the JSON bodies with Gson. Both requests carry app type, version code and a fixed "zh_CN"
 * language. Any failure, from network to parsing, is caught and returned as null, so callers must
 * treat null as no result. Because execute blocks, callers should also run these off the main
 * thread.
 */
package com.belbenor.baselib.wallpaper;

import android.text.TextUtils;

import com.belbenor.baselib.business.wallpaper.bean.CategoriesBean;
import com.belbenor.baselib.business.wallpaper.bean.WallpapersBean;
import com.belbenor.baselib.init.GlobalApplication;
import com.belbenor.baselib.net.api.ApiRequestHelper;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

public class WallpaperApi {
    /**
     * Shared by both fetch methods, so the two requests report the same app type and version code.
     */
    private static void applyCommonParams(GetBuilder request) {
        request.addParams("app_type", "android");
        request.addParams("app_version", String.valueOf(GlobalApplication.getVersionCode()));
    }

    public static CategoriesBean fetchCategories() {
        String url = ApiRequestHelper.buildApiUrl("/wallpapers/categories");
        try {
            OkHttpRequestBuilder builder = OkHttpUtils.get();
            builder.url(url);
            GetBuilder request = (GetBuilder) builder;
            request.addParams("lang", "zh_CN");
            request.addParams("type", "wallpaper");
            applyCommonParams(request);
            String result = request.build().execute().body().string();
            return new Gson().fromJson(result, CategoriesBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static WallpapersBean fetchWallpapers(String theme, int page, int perPage) {
        String url = ApiRequestHelper.buildApiUrl("/wallpapers");
        try {
            OkHttpRequestBuilder builder = OkHttpUtils.get();
            builder.url(url);
            GetBuilder request = (GetBuilder) builder;
            request.addParams("lang", "zh_CN");
            applyCommonParams(request);
            // TextUtils.isEmpty covers both null and "", so no theme parameter is sent in either
            // case.
            if (!TextUtils.isEmpty(theme)) {
                request.addParams("theme", theme);
            }
            
            // Zero or negative page and per_page values are left out of the query rather than
            // sent.
            if (page > 0) {
                request.addParams("page", String.valueOf(page));
            }
            if (perPage > 0) {
                request.addParams("per_page", String.valueOf(perPage));
            }
            String result = request.build().execute().body().string();
            return new Gson().fromJson(result, WallpapersBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
