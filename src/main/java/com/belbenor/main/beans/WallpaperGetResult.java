/*
 * Carries the outcome of loading one page of wallpapers: the page number, a Result status that
 * defaults to unknown, and the page payload. The payload is present only when the three-argument
 * constructor passes it.
 */
package com.belbenor.main.beans;

import com.belbenor.baselib.business.wallpaper.bean.WallpapersBean;

import java.util.List;

public class WallpaperGetResult {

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

    public WallpapersBean.DataBeanPage dataBeanPage;

    public WallpaperGetResult(int loadPage) {
        this.loadPage = loadPage;
    }


    /**
     * Gives the page's wallpaper list, or null if the payload or its data field is null, for
     * example on a failed load.
     */
    public List<WallpapersBean.DataBeanPage.DataBean> getPageDataList(){
        if (dataBeanPage != null && dataBeanPage.data != null) {
            return dataBeanPage.data;
        }
        return null;
    }

    public WallpaperGetResult(int loadPage, Result result) {
        this.loadPage = loadPage;
        this.result = result;
    }

    public WallpaperGetResult(int loadPage, Result result, WallpapersBean.DataBeanPage dataBeanPage) {
        this.loadPage = loadPage;
        this.result = result;
        this.dataBeanPage = dataBeanPage;
    }
}
