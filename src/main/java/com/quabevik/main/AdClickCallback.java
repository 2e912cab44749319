package com.quabevik.main;

import android.view.View;

import com.xxx.model.AdBox;
import com.xxx.view.AdItemView;

/**
 * Tap on an ad item view of a full-size banner: opens the item's link in QuabevikBrowser. Taps on
 * a view of a box the banner no longer holds are ignored.
 */
class AdClickCallback implements View.OnClickListener {
	private final QuabevikBannerAd banner;
	private final AdBox adbox;

	AdClickCallback(QuabevikBannerAd banner, AdBox adbox) {
		this.banner = banner;
		this.adbox = adbox;
	}

	@Override
	public void onClick(View v) {
		if (banner.getAdBox() == adbox)
			QuabevikBannerAd.openWebView(v.getContext(), ((AdItemView) v).getClickUrl());
	}
}
