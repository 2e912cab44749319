package com.quabevik.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xxx.net.AdRequest;

/**
 * Told that the ad domain is settled (what -101: the banner's own address is used), and then
 * requests the banner's ad. Does nothing once the banner is released.
 */
class DomainHandler extends Handler {
	private final QuabevikBannerAd banner;

	DomainHandler(QuabevikBannerAd banner) {
		super(Looper.getMainLooper());
		this.banner = banner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (banner.mDomainHandle == null)
			return;
		String url = banner.getUrlAddress(banner.mCID, banner.mSize, banner.mWidth, banner.mHeight);
		banner.requestJSON = new AdRequest(url, banner);
	}
}
