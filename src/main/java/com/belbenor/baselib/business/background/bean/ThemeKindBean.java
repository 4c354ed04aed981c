/*
 * Theme category list response: a status plus category entries, each with id, title, type, sort
 * and per-locale translations. The two constants are the id values reserved for the solid-colour
 * category and the custom-background category.
 */
package com.belbenor.baselib.business.background.bean;

import java.io.Serializable;
import java.util.List;

public class ThemeKindBean {
    public static final String THEME_COLOR_BACKGROUND = "-1";
    public static final String THEME_CUSTOM_BACKGROUND = "-100";

    public String status;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String description;
        public String id;       //  -1 代表纯色  -100 代表自定义背景
        public int sort;
        public String title;
        public String type;
        public List<TranslationsBean> translations;

        public static class TranslationsBean {

            public int category_id;
            public String description;
            public int id;
            public String locale;
            public String title;
        }
    }
}
