/*
 * Holds a single process-wide LoginListener, so the code that starts a social login and the code
 * that receives its result can share one callback.
 */
package app.login.base;

/**
 * 第三方登录管理器（单例），持有登录回调监听器。
 */
public class SocialLoginManager {

    /**
     * 登录回调监听器接口
     */
    public interface LoginListener {
        void onSuccess(String token, String serviceToken);

        void onError(String loginMethod, String error);

        /**
         * 登录开始
         */
        void onStart();
    }

    /** 当前登录监听器 */
    private LoginListener listener;

    /**
     * 单例持有者（Initialization-on-demand holder idiom）
     */
    private static class LoginManagerHolder {
        private static final SocialLoginManager INSTANCE = new SocialLoginManager();
    }

    /**
     * 获取单例实例
     *
     * @return 全局唯一的 SocialLoginManager
     */
    public static SocialLoginManager getInstance() {
        return LoginManagerHolder.INSTANCE;
    }

    private SocialLoginManager() {
    }

    /**
     * 获取当前登录监听器
     *
     * @return 监听器，可能为 null
     */
    public LoginListener getListener() {
        return listener;
    }

    /**
     * 设置登录监听器
     *
     * @param listener 登录结果监听器
     */
    public void setListener(LoginListener listener) {
        // Only one listener is held: a new call replaces the previous one, and passing null clears
        // it.
        this.listener = listener;
    }

}
