/*
 * An AsyncTask whose background step moves the offline impression log, read through AdFileCache,
 * onto the shared AdLogSender queue.
 */
package com.quabevik.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.xxx.util.AdFileCache;
import com.xxx.util.AdLogSender;

/**
 * Hands the impressions logged while offline to the AdLogSender and empties their file.
 */
class ServerLogTask extends AsyncTask<Void, Void, Void> {
	private final QuabevikBannerAd banner;

	ServerLogTask(QuabevikBannerAd banner) {
		this.banner = banner;
	}

	@Override
	protected Void doInBackground(Void... params) {
		AdFileCache cache = AdFileCache.getInstance();
		String logs = cache.read(QuabevikBannerAd.SERVERLOGFOLDERNAME, QuabevikBannerAd.SERVERLOGFILENAME);
		if (!TextUtils.isEmpty(logs)) {
			AdLogSender.getInstance().add(logs);
			// The file is emptied only after queueing, so these impressions are not queued again
			// on the next run; an empty read skips both steps.
			cache.write(QuabevikBannerAd.SERVERLOGFOLDERNAME, QuabevikBannerAd.SERVERLOGFILENAME, "");
		}
		return null;
	}
}
