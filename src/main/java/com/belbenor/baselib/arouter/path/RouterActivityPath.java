/*
 * Collects the route strings for app pages, split into home, more and main groups. Each path joins
 * a private group prefix with a page suffix, so Home.PAGER_CAPTURE is "/home/capture". Because
 * every part is a constant string, the joined values are compile-time constants and may be used in
 * annotations and switch cases.
 */
package com.belbenor.baselib.arouter.path;

/**
 * 路由路径
 */
public class RouterActivityPath {

    /**
     * Home-group routes; changing HOME_GROUP moves every path in this class at once.
     */
    public static class Home {
        private static final String HOME_GROUP = "/home";
        public static final String PAGER_CAPTURE = HOME_GROUP + "/capture";
        public static final String PAGER_SETTING = HOME_GROUP + "/setting";
        //选择镜像列表
        public static final String PAGER_CHOICE_MIRROR = HOME_GROUP + "/choiceMirror";
        //镜像扫描界面
        public static final String PAGER_CODE_MIRROR = HOME_GROUP + "/codeMirror";
        //镜像授权界面
        public static final String PAGER_AUTHORIZE = HOME_GROUP +"/authorize";
        // 等待确认授权界面
        public static final String PAGER_WAIT_AUTHORIZE = HOME_GROUP +"/waitAuthorize";

    }

    /**
     * More-group routes, all starting with "/more".
     */
    public static class More {
        private static final String MORE_GROUP = "/more";
        public static final String PAGER_USER = MORE_GROUP + "/user";
        public static final String PAGER_EDIT_INFO = MORE_GROUP + "/editInfo";
        public static final String PAGER_SETTING_NAME = MORE_GROUP + "/settingName";

        public static final String PAGER_BUY_RESULT = MORE_GROUP + "/buyResult";
        public static final String PAGER_BUY = MORE_GROUP + "/buy";
        public static final String PAGER_UNREGISTER = MORE_GROUP + "/unregister";
        public static final String PAGER_FEEDBACK = MORE_GROUP + "/feedBack";
        public static final String PAGER_EXCHANGE = MORE_GROUP + "/exchange";
        public static final String PAGER_CUSTOMER = MORE_GROUP + "/customer";
        /**
         * Has two segments after the group, giving "/more/ali/customer".
         */
        public static final String PAGER_ALI_CUSTOMER = MORE_GROUP + "/ali/customer";
        public static final String PAGER_ABOUT = MORE_GROUP + "/about";
    }

    /**
     * Main-group routes, all starting with "/main".
     */
    public static class Main {
        private static final String MAIN_GROUP = "/main";
        public static final String PAGER_MAIN_TAb = MAIN_GROUP + "/bottom_tab_Page";
        public static final String PAGER_NEWS = MAIN_GROUP +"/news";
        public static final String PAGER_MAIN = MAIN_GROUP + "/mainPage";
        public static final String PAGER_TEMPLATE = MAIN_GROUP + "/template";
        public static final String PAGER_CATEGORY = MAIN_GROUP + "/categoryPage";
        public static final String PAGER_MATTING = MAIN_GROUP + "/matting";
        /**
         * Yields "/main/matting_v2", distinct from PAGER_MATTING's "/main/matting".
         */
        public static final String PAGER_MATTING_V2 = MAIN_GROUP + "/matting_v2";
        public static final String PAGER_THEME = MAIN_GROUP + "/themePage";
        public static final String PAGER_PHOTO = MAIN_GROUP + "/photo";
        public static final String PAGER_WALLPAPER_PREVIEW= MAIN_GROUP + "/wallpaperPreview";
        public static final String PAGER_SPLASH = MAIN_GROUP + "/splashPage";
        public static final String PAGER_PHOTO_ALBUM = MAIN_GROUP + "/photoAlbum";
        public static final String PAGER_PHOTO_PREVIEW = MAIN_GROUP + "/photoPreview";

    }

}
