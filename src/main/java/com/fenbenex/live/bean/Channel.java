/*
 * Public name and channelid strings for one channel entry; both start null.
 */
package com.fenbenex.live.bean;

/**
 * 开通的渠道
 */
public class Channel {

	public String name;
	public String channelid;
}
