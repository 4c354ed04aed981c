package lib.channel.reader.core;

import android.content.Context;

import com.pelnemex.common.metadata.MetaDataUtil;

/**
 * 渠道读取: the channel the build was made for (e.g. "chn-huawei"), written into the manifest's
 * meta-data "category".
 */
public class ChannelReader {
    private static final String KEY_CHANNEL = "category";
    private static String channel;

    /**
     * Null when the build names no channel.
     */
    public static String getChannel(Context context) {
        if (channel == null) {
            channel = MetaDataUtil.getString(context.getApplicationContext(), KEY_CHANNEL);
        }
        return channel;
    }
}
