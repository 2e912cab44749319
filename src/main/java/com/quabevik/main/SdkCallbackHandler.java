package com.quabevik.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xxx.model.AdItem;
import com.xxx.view.AdItemView;
import com.xxx.view.AdViewFlipper;

/**
 * Switches a shown banner to its next ad on the main thread, for the rotation thread, and reports
 * the switch and the new impression.
 */
class SdkCallbackHandler extends Handler {
	private final QuabevikBannerAd banner;

	SdkCallbackHandler(QuabevikBannerAd banner) {
		super(Looper.getMainLooper());
		this.banner = banner;
	}

	@Override
	public void handleMessage(Message msg) {
		AdViewFlipper flipper = banner.viewFlipper;
		if (flipper == null || flipper.getChildCount() < 2 || !banner.isShown())
			return;
		AdItem last = ((AdItemView) flipper.getCurrentView()).getCurrentItem();
		flipper.showNext();
		AdItem next = ((AdItemView) flipper.getCurrentView()).getCurrentItem();
		banner.bannerIndex = flipper.getDisplayedChild();
		banner.listenerSwitch(last, next);
		banner.putLogToShowTimeHashMap(next);
	}
}
