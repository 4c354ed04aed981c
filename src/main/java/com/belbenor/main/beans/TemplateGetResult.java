/*
 * Carries the outcome of loading one page of templates: the requested page number, a Result status
 * that defaults to unknown, and the page payload. Only the three-argument constructor sets the
 * payload, so on error results it is null.
 */
package com.belbenor.main.beans;

import com.belbenor.baselib.business.background.bean.NewTemplateBean;

import java.util.List;

public class TemplateGetResult {

    public enum Result {
        unknown,
        notNet,
        errNet,
        errRequest,
        errData,
        errOther,
        success
    }

    public int loadPage;
    public Result result = Result.unknown;

    public NewTemplateBean.NewTemplateData dataBeanPage;

    public TemplateGetResult(int loadPage) {
        this.loadPage = loadPage;
    }


    /**
     * Returns the page's item list, or null when either the payload or its items are absent, so
     * callers need a null check before iterating.
     */
    public List<NewTemplateBean.NewTemplateItem> getPageDataList(){
        if (dataBeanPage != null && dataBeanPage.getItems() != null) {
            return dataBeanPage.getItems();
        }
        return null;
    }

    public TemplateGetResult(int loadPage, Result result) {
        this.loadPage = loadPage;
        this.result = result;
    }

    public TemplateGetResult(int loadPage, Result result, NewTemplateBean.NewTemplateData dataBeanPage) {
        this.loadPage = loadPage;
        this.result = result;
        this.dataBeanPage = dataBeanPage;
    }
}
