/*
 * Read-only holder for two string values, brokerId and channel, reached only through getters.
 */
package com.fenbenex.live.bean;

/**
 * H5 AppQHKH 参数
 */
public class H5MmcData {
    private String brokerId;
    private String channel;

    public String getBrokerId() {
        return brokerId;
    }

    public String getChannel() {
        return channel;
    }
}
