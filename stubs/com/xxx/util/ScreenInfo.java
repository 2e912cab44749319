/*
 * Stand-in for the ad SDK's ScreenInfo: the screen size in pixels and the standard banner
 * widths. The SDK is not rebuilt.
 */
package com.xxx.util;

public class ScreenInfo {
	public static int width;
	public static int height;
	/** In the order of QuabevikBannerAd's size codes: 480x75, 720x110, 1080x160, 854x57, 1280x85, 1920x128. */
	public static final int[] standardWidths = { 480, 720, 1080, 854, 1280, 1920 };
}
