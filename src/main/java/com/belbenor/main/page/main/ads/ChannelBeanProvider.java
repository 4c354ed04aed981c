package com.belbenor.main.page.main.ads;

import java.util.ArrayList;
import java.util.List;

public class ChannelBeanProvider {
    /**
     * Builds a new mutable ArrayList on every call with fifteen of the enum's channels in a fixed
     * order, so callers can change their copy without touching another caller's list. Channels
     * that are not added here, such as CHANNEL_KEJI, are never offered. Each bean's enum value is
     * later passed to CpuAdView as the channel id.
     */
    public static List<ChannelBean> getChannels() {
        List<ChannelBean> channels = new ArrayList<>();

        channels.add(new ChannelBean(ChannelEnum.CHANNEL_TUIJIAN, "推荐"));
        channels.add(new ChannelBean(ChannelEnum.CHANNEL_REDIAN, "热点"));
        channels.add(new ChannelBean(ChannelEnum.CHANNEL_SHIPIN, "视频"));
        channels.add(new ChannelBean(ChannelEnum.CHANNEL_YULE, "娱乐"));
        channels.add(new ChannelBean(ChannelEnum.CHANNEL_GAOXIAO, "搞笑"));
        channels.add(new ChannelBean(ChannelEnum.CHANNEL_REXUN, "热讯"));
        channels.add(new ChannelBean(ChannelEnum.CHANNEL_DONGMAN, "动漫"));
        channels.add(new ChannelBean(ChannelEnum.CHANNEL_BENDI, "本地"));

        channels.add(new ChannelBean(ChannelEnum.CHANNEL_TUJI, "图集"));
        channels.add(new ChannelBean(ChannelEnum.CHANNEL_TUPIAN, "图片"));
        channels.add(new ChannelBean(ChannelEnum.CHANNEL_FANGCHAN, "房产"));
        channels.add(new ChannelBean(ChannelEnum.CHANNEL_TIYU, "体育"));
        channels.add(new ChannelBean(ChannelEnum.CHANNEL_CAIJING, "财经"));
        channels.add(new ChannelBean(ChannelEnum.CHANNEL_QICHE, "汽车"));
        channels.add(new ChannelBean(ChannelEnum.CHANNEL_SHOUJI, "手机"));
        return channels;
    }
}
