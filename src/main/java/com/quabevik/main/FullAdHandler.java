package com.quabevik.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Passes a full ad's messages to its FullAdListener on the main thread. A dismiss message ends
 * the ad once its arg1 (seconds shown, or 10000 after a failure) reaches the display interval;
 * ready and dismiss are reported once each.
 */
class FullAdHandler extends Handler {
	private final QuabevikFullAd fullAd;

	FullAdHandler(QuabevikFullAd fullAd) {
		super(Looper.getMainLooper());
		this.fullAd = fullAd;
	}

	@Override
	public void handleMessage(Message msg) {
		FullAdListener l = fullAd.listener;
		int what = msg.what;
		if (what == fullAd.HanderWhat_onDismissFullAd) {
			if (msg.arg1 >= fullAd.mIntval && !fullAd.isOnDismissFullAd) {
				fullAd.isOnDismissFullAd = true;
				fullAd.dismiss();
			}
		} else if (what == fullAd.HanderWhat_onClickFullAd) {
			String url = (String) msg.obj;
			// The app may open the link itself; otherwise the ad browser does.
			if ((l == null || !l.onClickFullAd(url)) && fullAd.mQuabevikBannerAd != null)
				QuabevikBannerAd.openWebView(fullAd.mQuabevikBannerAd.getContext(), url);
		} else if (l == null) {
			return;
		} else if (what == fullAd.HanderWhat_onReadyFullAd) {
			if (!fullAd.isOnReadyFullAd) {
				fullAd.isOnReadyFullAd = true;
				l.onReadyFullAd(msg.arg1);
			}
		} else if (what == fullAd.HanderWhat_onShowFullAd) {
			l.onShowFullAd();
		} else if (what == fullAd.HanderWhat_onFailedFullAd) {
			l.onFailedFullAd(msg.arg1);
		} else if (what == fullAd.HanderWhat_onImpressedFullAd) {
			l.onAdsImpressed();
		}
	}
}
