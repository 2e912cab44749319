package com.quabevik.main;

import android.widget.TextView;

import com.xxx.model.AdBox;

/**
 * Counts down the seconds a full-size banner is shown in its countdown view, once a second while
 * the banner stays attached, then tells the banner's finish handler.
 */
class VideoCountDownRunnable implements Runnable {
	private final QuabevikBannerAd banner;

	VideoCountDownRunnable(QuabevikBannerAd banner) {
		this.banner = banner;
	}

	@Override
	public void run() {
		AdBox box = banner.getAdBox();
		if (box == null)
			return;
		for (int left = box.getDisplayInterval(); left > 0; left--) {
			if (!banner.isAttachedFromWindow)
				return;
			final String text = String.valueOf(left);
			banner.post(new Runnable() {
				@Override
				public void run() {
					TextView v = banner.countDownView;
					if (v != null)
						v.setText(text);
				}
			});
			banner.sleep(1000);
		}
		if (banner.isAttachedFromWindow)
			banner.mFinishHandler.sendEmptyMessage(0);
	}
}
