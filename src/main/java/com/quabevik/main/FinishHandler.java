package com.quabevik.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Told when the banner's countdown has run out, and closes the ad as a tap on the countdown
 * does.
 */
class FinishHandler extends Handler {
	private final QuabevikBannerAd banner;

	FinishHandler(QuabevikBannerAd banner) {
		super(Looper.getMainLooper());
		this.banner = banner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (banner.countDownView != null)
			banner.onClick(banner.countDownView);
	}
}
