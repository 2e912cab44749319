/*
 * Stand-in for the ad SDK's AdLogger: debug lines of one ad position, written to logcat. The SDK
 * is not rebuilt.
 */
package com.xxx.util;

import android.content.Context;
import android.util.Log;

public class AdLogger {
	private final String tag;
	private final String cid;

	public AdLogger(Context context, String className, String cid) {
		this.tag = className.substring(className.lastIndexOf('.') + 1);
		this.cid = cid;
	}

	public void log(String message) {
		Log.d(tag, cid + ": " + message);
	}
}
