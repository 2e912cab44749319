/*
 * Stand-in for the ad SDK's DownloadTask: one ad file to fetch into the cache folder of an ad
 * position. The SDK is not rebuilt; see DownloadManager.
 */
package com.xxx.util;

public class DownloadTask {
	/** 1 image, 2 HTML5 package, 3 video. */
	public final int type;
	public final String url;
	public final String cid;
	public final String fileName;
	/** Told the task when the file is in the cache, or null when the download failed. */
	public final LoadOverCallback callback;

	public DownloadTask(int type, String url, String cid, String fileName, LoadOverCallback callback) {
		this.type = type;
		this.url = url;
		this.cid = cid;
		this.fileName = fileName;
		this.callback = callback;
	}
}
