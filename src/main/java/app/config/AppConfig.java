/*
 * Process-wide settings kept in one lazily created instance. init stores the application context,
 * and the chainable setters record category, product id, tracking id and test mode. ensureCategory
 * fills a missing category from the "category" metadata value. OrderApiHelper reads these values
 * when it builds request JSON. saveKeyValue forwards an id and secret to the gateway cipher.
 */
package app.config;

import android.app.Application;
import android.content.Context;

import app.payment.gateway.WxGatewayCipher;

import com.pelnemex.common.metadata.MetaDataUtil;

/**
 * 全局配置类
 */
public class AppConfig {
    /**
     * Static so getAppContext works without the instance; it stays null until init runs.
     */
    private static Context appContext;

    private String category = null;
    /**
     * Static, unlike the other settings, so every AppConfig object shares the one product id that
     * setProId writes.
     */
    private static String proId;
    private String trackingId = null;
    private boolean testMode;//测试模式，真实付费情况下设为false

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * initialization yields a single instance without locking.
     */
    private static class ConfigHolder {
        private static final AppConfig instance = new AppConfig();
    }

    public static AppConfig getInstance() {
        return ConfigHolder.instance;
    }

    public AppConfig init(Application application) {
        appContext = application.getApplicationContext();
        return this;
    }

    public String getCategory() {
        return category;
    }

    public String getProId() {
        return proId;
    }

    public String getTrackingId() {
        return trackingId;
    }

    /**
     * Fills category only while it is still null, so a value from setCategory wins. It reads
     * through the context saved by init, so call it after init.
     */
    public AppConfig ensureCategory() {
        if (category == null) {
            String value = MetaDataUtil.getString(appContext, "category");
            setCategory(value);
        }
        return this;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public AppConfig setCategory(String category) {
        this.category = category;
        return this;
    }

    public AppConfig setProId(String proId) {
        AppConfig.proId = proId;
        return this;
    }

    public AppConfig setTrackingId(String trackingId) {
        this.trackingId = trackingId;
        return this;
    }

    public AppConfig saveKeyValue(String appId, String secret) {
        WxGatewayCipher.setCredentials(appId, secret);
        return this;
    }

    public AppConfig setTestMode(boolean isTestMode) {
        testMode = isTestMode;
        return this;
    }
}
