/*
 * Models a paged wallpaper list response as plain public fields for JSON mapping. The outer status
 * wraps a DataBeanPage, which carries the paging metadata (totals, page numbers and the URLs of
 * neighbouring pages) plus the wallpaper entries of that page. Each entry picks a localized
 * category name and title through its two getters. The entry and its nested size and translation
 * types are Serializable, so an entry can be passed along whole.
 */
package com.belbenor.baselib.business.wallpaper.bean;

import androidx.room.Entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WallpapersBean {

    public String status;
    public DataBeanPage data;

    /**
     * Paging block of the response; per_page is kept as a string while the other counts are
     * Integers, so it needs parsing before any arithmetic.
     */
    public static class DataBeanPage {

        public Integer total;
        public String per_page;
        public Integer current_page;
        public Integer last_page;
        public String next_page_url;
        public String prev_page_url;
        public Integer from;
        public Integer to;
        public String first_page_url;
        public String last_page_url;
        public String path;
        public List<DataBean> data;

        @Entity
        public static class DataBean implements Serializable {
            public Integer id;
            public String wallpapers_category;
            public String wallpapers_category_cn;
            public String thumbnail;
            public String wallpapers_category_name;
            public String wallpapers_category_cn_name;
            public String title;
            public String title_cn;
            public String template;
            public String template_old;
            /**
             * The JSON key is a Java keyword, so Gson maps it onto extendsX through this
             * annotation.
             */
            @SerializedName("extends")
            public ExtendsBean extendsX;
            public String deleted_at;
            public String updated_at;
            public String created_at;
            public String json;
            public String thumbnail_url;
            public Integer product_type;
            public String thumbnail_origin_url;
            public String template_url;
            public List<TranslationsBean> translations;
            public Integer sort;

            public String description;

            /**
             * Returns the cn name when it is present and is not the literal text "null", else the
             * default name; e.g. a cn value of "null" yields wallpapers_category_name, which may
             * itself be null.
             */
            public String getCategoryName() {
                String categoryName = wallpapers_category_name;
                if(wallpapers_category_cn_name != null && !"null".equals(wallpapers_category_cn_name))
                {
                    categoryName = wallpapers_category_cn_name;
                }
                return categoryName;
            }

            /**
             * Same rule as getCategoryName, applied to title_cn over title.
             */
            public String getTitleName() {
                String titleName = title;
                if(title_cn != null && !"null".equals(title_cn))
                {
                    titleName = title_cn;
                }
                return titleName;
            }

            public static class ExtendsBean implements Serializable {

                public Double size_rate;
                public ThumbnailBean thumbnail;
                public OriginalBean original;

                public static class ThumbnailBean implements Serializable{

                    public Integer width;
                    public Integer height;
                }

                public static class OriginalBean implements Serializable {

                    public Integer width;
                    public Integer height;
                }
            }

            public static class TranslationsBean implements Serializable{

                public String locale;
                public String title;
            }
        }
    }
}
