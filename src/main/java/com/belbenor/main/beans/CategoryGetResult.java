/*
 * Carries the outcome of a category fetch: a Result status, which defaults to unknown, and a
 * category list. The list stays null unless the two-argument constructor supplies it, so callers
 * must check it on error results.
 */
package com.belbenor.main.beans;

import com.belbenor.baselib.business.wallpaper.bean.CategoriesBean;

import java.util.List;

public class CategoryGetResult {

    public enum Result {
        unknown,
        notNet,
        errNet,
        errRequest,
        errData,
        errOther,
        success
    }

    public Result result = Result.unknown;

    public List<CategoriesBean.DataBean> themeData;

    public CategoryGetResult() {
    }


    public CategoryGetResult(Result result) {
        this.result = result;
    }

    public CategoryGetResult(Result result, List<CategoriesBean.DataBean> themeData) {
        this.result = result;
        this.themeData = themeData;
    }
}
