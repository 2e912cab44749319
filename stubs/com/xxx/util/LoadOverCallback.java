/*
 * Stand-in for the ad SDK's LoadOverCallback: told when a load (an ad view, a box, a download) is
 * over. The SDK is not rebuilt.
 */
package com.xxx.util;

public interface LoadOverCallback {
	/** What was loaded, or null when the load failed. */
	void onLoadOver(Object o);
}
