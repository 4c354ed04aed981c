/*
 * Holds the result of a theme category fetch: a Result status, unknown by default, and a list of
 * template category data. The list is set only by the two-argument constructor and is otherwise
 * null.
 */
package com.belbenor.main.beans;

import com.belbenor.baselib.business.background.bean.TemplateCategoryBean;

import java.util.List;

public class ThemeGetResult {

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

    public List<TemplateCategoryBean.TemplateCategoryData> themeData;

    public ThemeGetResult() {
    }


    public ThemeGetResult(Result result) {
        this.result = result;
    }

    public ThemeGetResult(Result result, List<TemplateCategoryBean.TemplateCategoryData> themeData) {
        this.result = result;
        this.themeData = themeData;
    }
}
