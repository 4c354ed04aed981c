/*
 * Models a paged template-list response: a status string and a data block holding the page number
 * and a list of items, each with id, category, thumbnails, colour and UI flags. The nested
 * Category, Thumbnails and Thumbnail types only hold values through getters and setters. Besides
 * the empty constructor, NewTemplateItem has three constructors for entries that do not come from
 * the list: a custom-background slot, a local image and a solid colour. The last two pre-fill
 * category and thumbnails, so code reading them finds objects instead of null.
 */
package com.belbenor.baselib.business.background.bean;

import java.io.Serializable;
import java.util.List;

public class NewTemplateBean {
    private NewTemplateData data;
    private String status;
    /**
     * items stays null until setItems is called; page is the page number of this batch.
     */
    public static class NewTemplateData implements Serializable{
        private List<NewTemplateItem> items;
        private int page;

        public List<NewTemplateItem> getItems() {
            return items;
        }

        public int getPage() {
            return page;
        }

        public void setItems(List<NewTemplateItem> items) {
            this.items = items;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }
    public static class NewTemplateItem implements Serializable{
        /**
         * Sets only the custom-background flag. Unlike the local-image and colour constructors, it
         * leaves category and thumbnails null, so readers of getThumbnails() or getCategory() must
         * check for null on such items.
         */
        public NewTemplateItem(boolean isCustomBg){
            this.isCustomBg = isCustomBg;
        }

        /**
         * Wraps a local image as an item: imageUri becomes the url of the original Thumbnail,
         * whose width and height stay 0, and an empty Category is attached. So
         * getThumbnails().getOriginal().getUrl() yields imageUri, and getCategory() is non-null
         * with a null id and title.
         */
        public NewTemplateItem(boolean flagLocal,String imageUri){
            Thumbnails thumbnails = new Thumbnails();
            Thumbnail thumbnail = new Thumbnail();
            thumbnail.setUrl(imageUri);
            thumbnails.setOriginal(thumbnail);
            NewTemplateBean.Category category = new NewTemplateBean.Category();
            this.category = category;
            this.thumbnails = thumbnails;
            this.flagLocal=flagLocal;
        }
        /**
         * Builds a solid-colour item with the same empty Category and Thumbnails shells as the
         * local-image constructor. Its original Thumbnail has no url, so the colour string is what
         * sets the entry apart.
         */
        public NewTemplateItem(String color){
            this.color = color;
            NewTemplateBean.Category category = new NewTemplateBean.Category();
            this.category = category;
            Thumbnails thumbnails = new Thumbnails();
            Thumbnail thumbnail = new Thumbnail();
            thumbnails.setOriginal(thumbnail);
            this.thumbnails = thumbnails;
        }

        public boolean isFlagLocal() {
            return flagLocal;
        }

        public void setFlagLocal(boolean flagLocal) {
            this.flagLocal = flagLocal;
        }
        /**
         * True only when set by the two-argument constructor or by setFlagLocal; the list entries
         * keep the default false.
         */
        private boolean flagLocal;
        public NewTemplateItem(){}


        private String id;
        private String ads_unlock;
        private Category category;
        /**
         * sort is kept as text here, while DataBean stores sort as an int.
         */
        private String sort;
        private String template_url;
        private String title;
        private String updated_at;
        private String color;

        public boolean isCustomBg() {
            return isCustomBg;
        }

        public void setCustomBg(boolean customBg) {
            isCustomBg = customBg;
        }

        private boolean isCustomBg;

        /**
         * hadChoose and applyNow are UI state flags that no constructor sets; both default to
         * false.
         */
        public boolean isHadChoose() {
            return hadChoose;
        }

        public void setHadChoose(boolean hadChoose) {
            this.hadChoose = hadChoose;
        }

        private boolean hadChoose;
        public boolean isApplyNow() {
            return applyNow;
        }

        public void setApplyNow(boolean applyNow) {
            this.applyNow = applyNow;
        }

        private boolean applyNow;

        private  NewTemplateBean.Thumbnails thumbnails;



        public String getId() {
            return id;
        }

        public String getAds_unlock() {
            return ads_unlock;
        }

        public Category getCategory() {
            return category;
        }

        public String getSort() {
            return sort;
        }

        public String getTemplate_url() {
            return template_url;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAds_unlock(String ads_unlock) {
            this.ads_unlock = ads_unlock;
        }

        public void setCategory(Category category) {
            this.category = category;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setTemplate_url(String template_url) {
            this.template_url = template_url;
        }

        public void setThumbnails(Thumbnails thumbnails) {
            this.thumbnails = thumbnails;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
    public static class Category implements Serializable {
        private String id;


        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
    public static class Thumbnails implements Serializable{
        /**
         * The local-image and colour constructors fill only original, leaving thumbnail null.
         */
        private Thumbnail original;
        private Thumbnail thumbnail;

        public Thumbnail getOriginal() {
            return original;
        }

        public Thumbnail getThumbnail() {
            return thumbnail;
        }

        public void setOriginal(Thumbnail original) {
            this.original = original;
        }

        public void setThumbnail(Thumbnail thumbnail) {
            this.thumbnail = thumbnail;
        }
    }
    public static class Thumbnail implements Serializable{
        private int height;
        private String url;
        private int width;

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }


    public NewTemplateData getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(NewTemplateData data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
