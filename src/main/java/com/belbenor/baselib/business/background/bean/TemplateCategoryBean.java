/*
 * Gson target of the categories response: data is a page holding the item list and its page
 * number, and each item is an id and a title. Only the item class implements Serializable, so item
 * objects can go through Java serialization while the outer bean and the page cannot.
 */
package com.belbenor.baselib.business.background.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the template categories: a status and one page of category items.
 */
public class TemplateCategoryBean {
    /**
     * status is a String, so a numeric status in the JSON arrives as its text.
     */
    private String status;
    private TemplateCategoryPage data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public TemplateCategoryPage getData() {
        return data;
    }

    public void setData(TemplateCategoryPage data) {
        this.data = data;
    }

    public static class TemplateCategoryPage {
        private List<TemplateCategoryData> items;
        /**
         * page keeps its default of 0 when the JSON has no page member.
         */
        private int page;

        public List<TemplateCategoryData> getItems() {
            return items;
        }

        public void setItems(List<TemplateCategoryData> items) {
            this.items = items;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }

    /**
     * One category. Serializable, because the list is kept in the page's cache file.
     */
    public static class TemplateCategoryData implements Serializable {
        /**
         * Gson matches these fields by name, so renaming them breaks parsing of the id and title
         * keys.
         */
        private String id;
        private String title;

        /**
         * The explicit no-argument constructor gives Gson a normal way to create items before it
         * fills the fields.
         */
        public TemplateCategoryData() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
