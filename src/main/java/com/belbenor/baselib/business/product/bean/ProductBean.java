/*
 * Holds a product list response made of a status string and a list of DataBean entries, each of
 * which can carry TranslationsBean entries. getCountData and getMemberData derive filtered views
 * of that list by vip_product_type through the private varargs getData. Each view is built on its
 * first call and kept for later calls. The static isSubscription checks a single entry for the
 * subscription type. All three classes are Serializable with a fixed serialVersionUID.
 */
package com.belbenor.baselib.business.product.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String status;
    private List<DataBean> data;

    /**
     * Codes compared against DataBean.vip_product_type: 0 selects the count list, while 1 and 2
     * together make up the member list.
     */
    private static final int PRODUCT_TYPE_COUNT = 0;
    private static final int PRODUCT_TYPE_MEMBER = 1;
    private static final int PRODUCT_TYPE_MEMBER_SUBSCRIPTION = 2;

    /**
     * Cached filter results, filled on the first getter call and not rebuilt when setData later
     * replaces data; since they are not transient, they are serialized along with data.
     */
    private List<DataBean> countData;
    private List<DataBean> memberData;

    /**
     * Null-safe: a null entry gives false, and only vip_product_type 2 gives true.
     */
    public static boolean isSubscription(DataBean data){
        return data != null && data.getVip_product_type() == PRODUCT_TYPE_MEMBER_SUBSCRIPTION;
    }

    public List<DataBean> getCountData() {
        // Double-checked: the unsynchronized check skips locking once the list exists, and the
        // second check inside the lock stops two racing threads from both building it.
        if (null == countData){
            synchronized (this){
                if (null == countData){
                    countData = getData(PRODUCT_TYPE_COUNT);
                }
            }
        }
        return countData;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Combines types 1 and 2 in a single pass, keeping the order of data rather than grouping by
     * type.
     */
    public List<DataBean> getMemberData() {
        if (null == memberData){
            synchronized (this){
                if (null == memberData){
                    memberData = getData(PRODUCT_TYPE_MEMBER, PRODUCT_TYPE_MEMBER_SUBSCRIPTION);
                }
            }
        }
        return memberData;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The outer loop runs over data and the inner one over the requested types, so order follows
     * data: with types [1, 0, 2] in data, getData(1, 2) returns the first and third entries.
     * Distinct types mean each entry is added at most once.
     */
    private List<DataBean> getData(int... productType){
        List<DataBean> result = new ArrayList<>();
        // A null data list gives an empty list; because the callers cache that result, a list set
        // afterwards is not picked up.
        if (null != data){
            for(DataBean bean : data){
                for(int type : productType){
                    if (bean.vip_product_type == type){
                        result.add(bean);
                    }
                }
            }
        }
        return result;
    }

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;
        private String app_type;
        private String currency;
        private String currency_symbol;
        private int id;
        private String page_num;
        private String platform;
        private String price;
        private String price_origin;
        private String price_unit;
        private String price_origin_unit;
        private String product_id;
        private String tag;
        private String version;
        private int vip_period_type;
        /**
         * Matched against the PRODUCT_TYPE constants by getData and isSubscription.
         */
        private int vip_product_type;
        /**
         * Public and without accessors, unlike the other fields.
         */
        public List<TranslationsBean> translations;

        public String getApp_type() {
            return app_type;
        }

        public String getCurrency() {
            return currency;
        }

        public String getCurrency_symbol() {
            return currency_symbol;
        }

        /**
         * Multiplies vip_period_type by 30, so a value of 3 gives 90 and 12 gives 360; 0 gives 0.
         */
        public int getDayPeriod(){
            return vip_period_type * 30;
        }

        public int getId() {
            return id;
        }

        public String getPage_num() {
            return page_num;
        }

        public String getPlatform() {
            return platform;
        }

        public String getPrice() {
            return price;
        }

        public String getPrice_origin() {
            return price_origin;
        }

        public String getPrice_origin_unit() {
            return price_origin_unit;
        }

        public String getPrice_unit() {
            return price_unit;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getTag() {
            return tag;
        }

        public String getVersion() {
            return version;
        }

        public int getVip_period_type() {
            return vip_period_type;
        }

        public int getVip_product_type() {
            return vip_product_type;
        }

        public void setApp_type(String app_type) {
            this.app_type = app_type;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setCurrency_symbol(String currency_symbol) {
            this.currency_symbol = currency_symbol;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPage_num(String page_num) {
            this.page_num = page_num;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPrice_origin(String price_origin) {
            this.price_origin = price_origin;
        }

        public void setPrice_origin_unit(String price_origin_unit) {
            this.price_origin_unit = price_origin_unit;
        }

        public void setPrice_unit(String price_unit) {
            this.price_unit = price_unit;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setVip_period_type(int vip_period_type) {
            this.vip_period_type = vip_period_type;
        }

        public void setVip_product_type(int vip_product_type) {
            this.vip_product_type = vip_product_type;
        }
    }

    public static class TranslationsBean implements Serializable {

        private static final long serialVersionUID = 1L;
        private int id;
        private String product_id;
        private String tag;
        private String locale;

        public int getId() {
            return id;
        }

        public String getLocale() {
            return locale;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getTag() {
            return tag;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
