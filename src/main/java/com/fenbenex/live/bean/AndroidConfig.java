/*
 * Holds one platform setting as a nullable Integer, so an absent value stays null rather than 0.
 */
package com.fenbenex.live.bean;

/**
 * 安卓配置
 */
public class AndroidConfig {

	/**
	 * 广告平台定义，Integer类型
	 */
	private Integer ad_platform;

	public Integer getAd_platform() {
		return ad_platform;
	}

	public void setAd_platform(Integer ad_platform) {
		this.ad_platform = ad_platform;
	}
}
