/*
 * Stand-in for the ad SDK's DownloadManager (queues ad file downloads). The SDK is not rebuilt
 * and no ad files are served, so every task fails at once: its callback gets null.
 */
package com.xxx.util;

public class DownloadManager {
	private static final DownloadManager instance = new DownloadManager();

	public static DownloadManager getInstance() {
		return instance;
	}

	public void add(DownloadTask task) {
		if (task.callback != null)
			task.callback.onLoadOver(null);
	}
}
