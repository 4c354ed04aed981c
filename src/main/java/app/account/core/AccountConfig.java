/*
 * Keeps the account module's process-wide settings in one lazily created singleton whose setters
 * return this, so calls chain, e.g.
 * getInstance().init(app).setProductName(name).initCountryCode(). A host calls init first, because
 * initCountryCode and every event bus read the static context it stores, and getAppContext returns
 * null until then. Several setters do not keep their value here but write it into AppConfig or
 * PolicyLinks statics, so those values must be read from those classes.
 */
package app.account.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.account.flow.CountryCodes;
import app.login.util.AppConfig;
import app.product.ProductRegistry;

import com.pelnemex.account.bean.ProductInfo;
import com.pelnemex.account.ui.fragment.PolicyLinks;

/**
 * 账号系统主配置类
 */
public class AccountConfig {
    // 配置项
    private boolean autoLogin = false;
    /**
     * Of the fields declared here, only autoLogin and product change after construction; these
     * flags and loginType keep their initial values.
     */
    private boolean phoneLoginEnabled = true;
    private boolean emailLoginEnabled = true;
    private boolean registerEnabled = true;
    private boolean thirdPartyLoginEnabled = true;
    private boolean debugMode = false;
    private int loginType = 0;
    private boolean agreementChecked = true;
    private boolean guestLoginEnabled = false;
    private ProductInfo product;
    
    // 单例
    private static class InstanceHolder {
        /**
         * The holder class loads only on the first getInstance call, so class initialization
         * builds exactly one instance, lazily, without explicit locking.
         */
        private static final AccountConfig INSTANCE = new AccountConfig();
    }
    
    public static AccountConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }
    
    private static Context appContext;
    
    /**
     * Stores the application context in a static field shared by all callers. Run this before the
     * first getInstance of any event bus, because each bus copies the context once in its
     * constructor and never reads it again.
     */
    public AccountConfig init(Application application) {
        appContext = application.getApplicationContext();
        return this;
    }
    
    public static Context getAppContext() {
        return appContext;
    }
    
    /**
     * 获取当前产品
     * 
     * @return 产品对象
     */
    public ProductInfo getProduct() {
        return product;
    }
    
    /**
     * 获取登录类型
     * 
     * @return 登录类型
     */
    public int getLoginType() {
        return loginType;
    }
    
    /**
     * Needs init first: with a null context, CountryCodes dereferences it while loading the
     * country array and throws NullPointerException. The detected code is kept in CountryCodes,
     * not here.
     */
    public AccountConfig initCountryCode() {
        CountryCodes.detectCountryCode(getAppContext());
        return this;
    }
    
    /**
     * 检查是否支持注册
     * 
     * @return 是否支持注册
     */
    public boolean isRegisterEnabled() {
        return registerEnabled;
    }
    
    /**
     * 检查是否支持邮箱登录
     * 
     * @return 是否支持邮箱登录
     */
    public boolean isEmailLoginEnabled() {
        return emailLoginEnabled;
    }
    
    /**
     * 检查是否支持手机号登录
     * 
     * @return 是否支持手机号登录
     */
    public boolean isPhoneLoginEnabled() {
        return phoneLoginEnabled;
    }
    
    /**
     * 检查是否自动登录
     * 
     * @return 是否自动登录
     */
    public boolean isAutoLogin() {
        return autoLogin;
    }
    
    /**
     * 检查是否启用第三方登录
     * 
     * @return 是否启用第三方登录
     */
    public boolean isThirdPartyLoginEnabled() {
        return thirdPartyLoginEnabled;
    }
    
    /**
     * 检查是否启用游客登录
     * 
     * @return 是否启用游客登录
     */
    public boolean isGuestLoginEnabled() {
        return guestLoginEnabled;
    }
    
    /**
     * 检查是否为调试模式
     * 
     * @return 是否为调试模式
     */
    public boolean isDebugMode() {
        return debugMode;
    }
    
    /**
     * 检查是否已勾选用户协议
     * 
     * @return 是否已勾选用户协议
     */
    public boolean isAgreementChecked() {
        return agreementChecked;
    }
    
    /**
     * 设置产品名称
     * 
     * @param name 产品名称
     * @return AccountConfig实例，用于链式调用
     */
    public AccountConfig setProductName(String name) {
        // The lookup uses the exact string. An unregistered name, or null, sets product to null
        // rather than keeping the earlier value.
        this.product = ProductRegistry.getProduct(name);
        return this;
    }
    
    /**
     * 设置是否自动登录
     * 
     * @param isAutoLogin 是否自动登录
     * @return AccountConfig实例，用于链式调用
     */
    public AccountConfig setAutoLogin(boolean isAutoLogin) {
        this.autoLogin = isAutoLogin;
        return this;
    }
    
    /**
     * 设置客户端ID
     * 
     * @param clientId 客户端ID
     * @return AccountConfig实例，用于链式调用
     */
    public AccountConfig setClientId(String clientId) {
        // This setter, setServerUrl, setBaseUrl and setAppKey each write their argument unchanged
        // into a different static AppConfig field, so the value is process-wide and no getter here
        // returns it.
        AppConfig.loginMode = clientId;
        return this;
    }
    
    /**
     * 设置服务器URL
     * 
     * @param serverUrl 服务器URL
     * @return AccountConfig实例，用于链式调用
     */
    public AccountConfig setServerUrl(String serverUrl) {
        AppConfig.dingTalkAppId = serverUrl;
        return this;
    }
    
    /**
     * 设置页面文本
     * 
     * @param termsOfService 服务条款文本
     * @param privacyPolicy 隐私政策文本
     * @param cookiesPolicy Cookies政策文本
     * @return AccountConfig实例，用于链式调用
     */
    public AccountConfig setPageTexts(String termsOfService, String privacyPolicy, String cookiesPolicy) {
        // A link is overwritten only when its argument is non-empty. Null or "" keeps the link set
        // earlier, so a caller can change one link by passing empty strings for the others.
        if (!TextUtils.isEmpty(termsOfService)) {
            PolicyLinks.setTermsUrlCn(termsOfService);
        }
        if (!TextUtils.isEmpty(privacyPolicy)) {
            PolicyLinks.setPrivacyUrlCn(privacyPolicy);
        }
        if (!TextUtils.isEmpty(cookiesPolicy)) {
            PolicyLinks.setCookiesUrlCn(cookiesPolicy);
        }
        return this;
    }
    
    /**
     * 设置基础URL
     * 
     * @param baseUrl 基础URL
     * @return AccountConfig实例，用于链式调用
     */
    public AccountConfig setBaseUrl(String baseUrl) {
        AppConfig.appKey = baseUrl;
        return this;
    }
    
    /**
     * 设置应用密钥
     * 
     * @param appKey 应用密钥
     * @return AccountConfig实例，用于链式调用
     */
    public AccountConfig setAppKey(String appKey) {
        AppConfig.wechatAppId = appKey;
        return this;
    }
    
    /**
     * 设置渠道（不做任何处理）
     * 
     * @param channel 渠道
     * @return AccountConfig实例，用于链式调用
     */
    public AccountConfig setChannel(String channel) {
        return this;
    }
    
    /**
     * 设置来源（不做任何处理）
     * 
     * @param source 来源
     * @return AccountConfig实例，用于链式调用
     */
    public AccountConfig setSource(String source) {
        return this;
    }
}
