package com.pelnemex.account.bean;

/**
 * A product known to the account server: its name, app id and brand id, sent with every login.
 */
public class ProductInfo {
    private String name;
    private String appId;
    private String brandId;

    public ProductInfo(String name, String appId, String brandId) {
        this.name = name;
        this.appId = appId;
        this.brandId = brandId;
    }

    public String getName() {
        return name;
    }

    public String getAppId() {
        return appId;
    }

    public String getBrandId() {
        return brandId;
    }
}
