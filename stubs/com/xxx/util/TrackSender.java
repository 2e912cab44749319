/*
 * Stand-in for the ad SDK's TrackSender, which calls third-party impression tracking URLs. The
 * SDK is not rebuilt and serves no ads, so there is nothing to track: URLs are logged and
 * dropped.
 */
package com.xxx.util;

import android.util.Log;

import java.util.ArrayList;

public class TrackSender {
	private static final TrackSender instance = new TrackSender();

	public static TrackSender getInstance() {
		return instance;
	}

	public void send(ArrayList urls) {
		for (Object url : urls)
			Log.d("TrackSender", "not tracked: " + url);
	}

	public void clear() {
		// Nothing is queued.
	}
}
