package com.quabevik.main;

import android.content.SharedPreferences;

import com.xxx.util.AdFileCache;
import com.xxx.util.DownloadTask;
import com.xxx.util.LoadOverCallback;

import java.io.File;
import java.util.ArrayList;

/**
 * Told of each ad file the banner preloads. A finished file's length is stored under its URL, so
 * later starts find it complete; when the last pending URL is done the banner reports itself
 * ready, once. A failed download (null) leaves the ad not ready.
 */
class PreloadCallback implements LoadOverCallback {
	private final QuabevikBannerAd banner;
	private final SharedPreferences sp;
	private final ArrayList downFileUrl;

	PreloadCallback(QuabevikBannerAd banner, SharedPreferences sp, ArrayList downFileUrl) {
		this.banner = banner;
		this.sp = sp;
		this.downFileUrl = downFileUrl;
	}

	@Override
	public void onLoadOver(Object o) {
		if (!(o instanceof DownloadTask))
			return;
		DownloadTask task = (DownloadTask) o;
		File f = new File(AdFileCache.getInstance().getAdDir() + File.separator + task.cid, task.fileName);
		sp.edit().putLong(task.url, f.length()).commit();
		synchronized (downFileUrl) {
			downFileUrl.remove(task.url);
			if (!downFileUrl.isEmpty())
				return;
		}
		banner.post(new Runnable() {
			@Override
			public void run() {
				if (banner.listener != null && !banner.isReadyCallback) {
					banner.isReadyCallback = true;
					banner.listener.onReadyAd(banner);
				} else
					banner.isReadyCallback = true;
			}
		});
	}
}
