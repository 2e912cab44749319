package com.quabevik.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The banner's main-thread handler: adds the close button when its delay is over.
 */
class BannerHandler extends Handler {
	private final QuabevikBannerAd banner;

	BannerHandler(QuabevikBannerAd banner) {
		super(Looper.getMainLooper());
		this.banner = banner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == QuabevikBannerAd.MESSAGE_WATH_CLOSEBUTTON)
			banner.addCloseButton();
	}
}
