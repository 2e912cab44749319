/*
 * Stand-in for the ad SDK's AdLogSender, which sends queued show/click log records to the ad
 * server. The SDK is not rebuilt and there is no log server: send() writes the queued records to
 * logcat and drops them.
 */
package com.xxx.util;

import android.util.Log;

import java.util.ArrayList;

public class AdLogSender {
	private static final AdLogSender instance = new AdLogSender();
	private final ArrayList<String> records = new ArrayList<String>();

	public static AdLogSender getInstance() {
		return instance;
	}

	public static void send() {
		synchronized (instance.records) {
			for (String r : instance.records)
				Log.d("AdLogSender", "no log server, dropped: " + r);
			instance.records.clear();
		}
	}

	/** Queues log text for the next send(). */
	public void add(String text) {
		synchronized (records) {
			records.add(text);
		}
	}

	public void clear() {
		synchronized (records) {
			records.clear();
		}
	}
}
