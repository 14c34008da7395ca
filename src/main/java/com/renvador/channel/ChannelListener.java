package com.renvador.channel;

/**
 * channelId is empty when the channel comes from the APK entry instead of meta-data.
 */
@SuppressWarnings("unused")
public interface ChannelListener {
    /**
     * 获取渠道结果的回调
     *
     * @param channel   渠道名
     * @param channelId 子渠道名
     */
    void onResult(String channel, String channelId);
}
