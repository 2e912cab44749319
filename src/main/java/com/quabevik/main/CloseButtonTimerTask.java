package com.quabevik.main;

import java.util.TimerTask;

/**
 * Runs when the close button's delay is over and has the banner's handler add the button on the
 * main thread.
 */
class CloseButtonTimerTask extends TimerTask {
	private final QuabevikBannerAd banner;

	CloseButtonTimerTask(QuabevikBannerAd banner) {
		this.banner = banner;
	}

	@Override
	public void run() {
		banner.mHandler.sendEmptyMessage(QuabevikBannerAd.MESSAGE_WATH_CLOSEBUTTON);
	}
}
