/*
 * Stand-in for the ad SDK's AdRequest (loads an ad position's box from the ad server). The SDK is
 * not rebuilt and no ad server is reachable, so every request answers "no ad": the callback gets
 * null on the main thread, unless the request was cancelled first.
 */
package com.xxx.net;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
	private AdRequestCallback callback;

	public AdRequest(String url, AdRequestCallback callback) {
		this.callback = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdRequestCallback c = AdRequest.this.callback;
				if (c != null)
					c.requestXmlCallback(null);
			}
		});
	}

	public void cancel() {
		callback = null;
	}
}
