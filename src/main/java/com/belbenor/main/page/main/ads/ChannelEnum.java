package com.belbenor.main.page.main.ads;

/**
 * 频道枚举
 */
public enum ChannelEnum {
    /**
     * Each number is the channel id sent to CpuAdView and used in the per-channel outer-id key.
     * Ids have gaps, so always use getValue() and never ordinal().
     */
    CHANNEL_YULE(1001),//娱乐
    CHANNEL_TIYU(1002),//体育
    CHANNEL_TUPIAN(1003),//图片
    CHANNEL_SHOUJI(1005),//手机
    CHANNEL_CAIJING(1006),//财经
    CHANNEL_QICHE(1007),//汽车
    CHANNEL_FANGCHAN(1008),//房产
    CHANNEL_SHISHANG(1009),//时尚
    CHANNEL_JUNSHI(1012),//军事
    CHANNEL_KEJI(1013),//科技
    CHANNEL_REDIAN(1021),//热点
    CHANNEL_TUIJIAN(1022),//推荐
    CHANNEL_GAOXIAO(1025),//搞笑
    CHANNEL_NVREN(1034),//女人
    CHANNEL_SHENGHUO(1035),//生活
    CHANNEL_WENHUA(1036),//文化
    CHANNEL_YOUXI(1040),//游戏
    CHANNEL_MUYING(1042),//母婴
    CHANNEL_JIANKANG(1043),//健康
    CHANNEL_KANDIAN(1047),//看点
    CHANNEL_DONGMAN(1055),//动漫
    CHANNEL_SHIPIN(1057),//视频
    CHANNEL_YINYUE(1058),//音乐
    CHANNEL_GAOXIAO_VIDEO(1059),//搞笑视频
    CHANNEL_YINGSHI_VIDEO(1060),//影视视频
    CHANNEL_YULE_VIDEO(1061),//娱乐视频
    CHANNEL_XIAOPIN_VIDEO(1062),//小品视频
    CHANNEL_SHEHUI_VIDEO(1063),//社会视频
    CHANNEL_GUANTIANXIA_VIDEO(1064),//冠天下视频
    CHANNEL_MENGMENGDA_VIDEO(1065),//萌萌搭视频
    CHANNEL_SHENGHUO_VIDEO(1066),//生活视频
    CHANNEL_YOUXI_VIDEO(1067),//游戏视频
    CHANNEL_TUJI(1068),//图集
    CHANNEL_BENDI(1080),//本地
    CHANNEL_REXUN(1081),//热讯
    ;
    //属性
    private int value;

    //构造函数
    ChannelEnum(int value){
        this.value = value;
    }

    /**
     * For example, CHANNEL_TUIJIAN gives 1022.
     */
    public int getValue() {
        return value;
    }
}
