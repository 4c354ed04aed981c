/*
 * Holds one background template as read from JSON, with display helpers that prefer the Chinese
 * title and category name when present. Each extra constructor sets only one field, for a local
 * image, a custom-background slot or a plain colour entry; every other field keeps its default.
 */
package com.belbenor.baselib.business.background.bean;

import androidx.room.Entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Entity
public class DataBean implements Serializable {

    public String id;
    public String title;
    public String category;
    public String template;
    public String thumbnail;

    public String description;
    public String json;
    public int sort;
    public String created_at;
    public String updated_at;
    public String deleted_at;
    /**
     * The JSON key "extends" is a Java keyword, so Gson maps it onto extendsX through this
     * annotation; it carries the original and thumbnail sizes plus size_rate.
     */
    @SerializedName("extends")
    public ExtendsBean extendsX;
    public String thumbnail_url;
    public String template_url;
    public String title_cn;
    public String category_name;
    public String category_cn;
    public String category_cn_name;
    public boolean applyNow;
    public boolean hadChoose;
    public String thumbnail_origin_url;
    public String color;
    /**
     * Falls back to category_name when category_cn_name is null or holds the text "null"; for
     * example category_cn_name = "null" and category_name = "Nature" returns "Nature".
     */
    public String getCategoryName(){
        return category_cn_name != null && ! "null".equals(category_cn_name)?category_cn_name:category_name;
    }
    /**
     * Applies the same fallback rule as getCategoryName to title_cn and title.
     */
    public String getTitleName(){
        return title_cn != null && ! "null".equals(title_cn)?title_cn:title;
    }


    public boolean flagLocal;

    public boolean customBg;
    public DataBean(boolean flagLocal,String imageUri){
        this.flagLocal=flagLocal;
        this.thumbnail_url=imageUri;
    }
    public DataBean( boolean isCustomBg){
        this.customBg = isCustomBg;
    }
    public DataBean(String colorHex){
        color = colorHex;
    }
    public DataBean(){}
    public List<TranslationsBean> translations;

    public static class ExtendsBean implements Serializable {

        public OriginalBean original;
        public ThumbnailBean thumbnail;
        public double size_rate;

        public static class OriginalBean implements Serializable {

            public int width;
            public int height;
        }

        public static class ThumbnailBean implements Serializable {

            public int width;
            public int height;
        }
    }

    public static class TranslationsBean implements Serializable {

        public int id;
        public int template_id;
        public String locale;
        public String title;
    }
}
