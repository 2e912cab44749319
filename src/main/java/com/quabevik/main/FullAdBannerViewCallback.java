package com.quabevik.main;

import android.os.Message;
import android.view.View;

import com.xxx.util.LoadOverCallback;
import com.xxx.view.AdItemView;

/**
 * Told by the full ad's banner when it has built the ad's view, which means the ad is loaded:
 * taps on the view go to the full ad's listener, and the banner's box is handed to its load-over
 * callback.
 */
class FullAdBannerViewCallback implements LoadOverCallback, View.OnClickListener {
	private final QuabevikFullAd fullAd;

	FullAdBannerViewCallback(QuabevikFullAd fullAd) {
		this.fullAd = fullAd;
	}

	@Override
	public void onLoadOver(Object view) {
		((View) view).setOnClickListener(this);
		QuabevikBannerAd banner = fullAd.mQuabevikBannerAd;
		if (banner.loadover != null)
			banner.loadover.onLoadOver(banner.getAdBox());
	}

	@Override
	public void onClick(View v) {
		Message m = new Message();
		m.what = fullAd.HanderWhat_onClickFullAd;
		m.obj = ((AdItemView) v).getClickUrl();
		fullAd.hander.sendMessage(m);
	}
}
