package com.belbenor.baselib.helper.background;

import com.belbenor.baselib.business.background.bean.ColorBackgroundBean;
import com.belbenor.baselib.business.background.bean.NewTemplateBean;
import com.belbenor.baselib.business.background.bean.TemplateCategoryBean;
import com.belbenor.baselib.business.background.bean.ThemeKindBean;
import com.belbenor.baselib.init.GlobalApplication;
import com.belbenor.baselib.net.api.ApiRequestHelper;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Blocking calls for background themes, templates and colours. Every failure, an empty body
 * included, gives null, so callers must check for null.
 */
public class BackgroundApi {

    private static <T> T get(String path, Map<String, String> params, Class<T> clazz) {
        String url = ApiRequestHelper.buildApiUrl(path);
        try {
            OkHttpRequestBuilder builder = OkHttpUtils.get();
            builder.url(url);
            GetBuilder request = (GetBuilder) builder;
            request.addParams("lang", Locale.getDefault().toString());
            request.addParams("app_type", "android");
            request.addParams("app_version", String.valueOf(GlobalApplication.getVersionCode()));
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    request.addParams(entry.getKey(), entry.getValue());
                }
            }
            String result = request.build().execute().body().string();
            return new Gson().fromJson(result, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Theme kinds as a plain list (the background panel's tabs).
     */
    public static ThemeKindBean getThemeKinds() {
        return get("/themes/kinds", null, ThemeKindBean.class);
    }

    /**
     * Template categories as a page of items (the template tab's categories).
     */
    public static TemplateCategoryBean getThemeCategories() {
        return get("/themes/categories", null, TemplateCategoryBean.class);
    }

    /**
     * Templates of one category. A page or perPage below 1 is left out, which asks for all of them.
     */
    public static NewTemplateBean getTemplates(String categoryId, int page, int perPage) {
        Map<String, String> params = new LinkedHashMap<>();
        if (categoryId != null && !categoryId.isEmpty()) {
            params.put("category", categoryId);
        }
        if (page > 0) {
            params.put("page", String.valueOf(page));
        }
        if (perPage > 0) {
            params.put("per_page", String.valueOf(perPage));
        }
        return get("/themes/templates", params, NewTemplateBean.class);
    }

    public static ColorBackgroundBean getColorBackgrounds() {
        return get("/themes/colors", null, ColorBackgroundBean.class);
    }
}
