/*
 * Holds a fixed channel name and id in one shared instance; both are set at construction and never
 * change.
 */
package com.bradatro.h2mgc.channel;

/**
 * The distribution channel sent with reports, orders and upgrade checks.
 */
public final class ChannelInfo {
    /**
     * Built once at class load with channel "default" and id "0".
     */
    private static final ChannelInfo INSTANCE = new ChannelInfo("default", "0");

    private final String channel;
    private final String channelId;

    private ChannelInfo(String channel, String channelId) {
        this.channel = channel;
        this.channelId = channelId;
    }

    public static ChannelInfo getInstance() {
        return INSTANCE;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelId() {
        return channelId;
    }
}
