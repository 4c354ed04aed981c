/*
 * Holds a category list response: a status string and a list of entries, each with id, title, sort
 * order, type and description.
 */
package com.belbenor.baselib.business.wallpaper.bean;

import java.util.List;

public class CategoriesBean {

    public String status;
    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String title;
        public Integer sort;
        public String type;
        public String description;
    }
}
