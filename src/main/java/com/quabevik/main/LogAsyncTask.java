package com.quabevik.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.xxx.util.AdFileCache;
import com.xxx.util.AdLogSender;

/**
 * Impression log of a banner, kept in the "loglistener" folder under the banner's cid.
 * SendLogType_Mer appends the given records; SendLogType_Nat hands the kept records to the
 * AdLogSender and empties the file.
 */
class LogAsyncTask extends AsyncTask<String, Void, Void> {
	private final QuabevikBannerAd banner;
	private final int type;

	LogAsyncTask(QuabevikBannerAd banner, int type) {
		this.banner = banner;
		this.type = type;
	}

	@Override
	protected Void doInBackground(String... records) {
		AdFileCache cache = AdFileCache.getInstance();
		String cid = banner.getCid();
		if (type == QuabevikBannerAd.SendLogType_Mer) {
			for (String r : records)
				cache.appendString(QuabevikBannerAd.LOGLISTENERFOLDER, cid, r);
		} else {
			String logs = cache.read(QuabevikBannerAd.LOGLISTENERFOLDER, cid);
			if (!TextUtils.isEmpty(logs)) {
				AdLogSender.getInstance().add(logs);
				cache.write(QuabevikBannerAd.LOGLISTENERFOLDER, cid, "");
			}
		}
		return null;
	}
}
