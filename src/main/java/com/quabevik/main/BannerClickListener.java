package com.quabevik.main;

import android.view.View;

/**
 * Tap on a rotating banner: opens the link of the ad shown at the moment in QuabevikBrowser.
 */
class BannerClickListener implements View.OnClickListener {
	private final QuabevikBannerAd banner;

	BannerClickListener(QuabevikBannerAd banner) {
		this.banner = banner;
	}

	@Override
	public void onClick(View v) {
		QuabevikBannerAd.openWebView(v.getContext(), banner.onClickCurrentAd());
	}
}
