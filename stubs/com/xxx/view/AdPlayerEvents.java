/*
 * Stand-in for the ad SDK's AdPlayerEvents: what an ad item's video player reports. The SDK is
 * not rebuilt and its stand-in plays no video, so nothing calls it here.
 */
package com.xxx.view;

public interface AdPlayerEvents {
	void onCompletion();

	void onLoadFail();

	void onPrepared();
}
