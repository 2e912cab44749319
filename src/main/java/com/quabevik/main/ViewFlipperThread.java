package com.quabevik.main;

import com.xxx.model.AdBox;
import com.xxx.model.AdItem;
import com.xxx.model.AdSolution;
import com.xxx.view.AdItemView;
import com.xxx.view.AdViewFlipper;

import java.util.ArrayList;

/**
 * Rotation of a banner. Made on the main thread: fills the empty flipper with the views of the
 * first solution that has ads and logs the first impression. Its thread then asks the banner's
 * SDK callback handler to switch every display interval, until stop().
 */
class ViewFlipperThread implements Runnable {
	private final QuabevikBannerAd banner;
	private volatile boolean running = true;

	ViewFlipperThread(QuabevikBannerAd banner, AdBox adbox) {
		this.banner = banner;
		AdViewFlipper flipper = banner.viewFlipper;
		if (flipper != null && flipper.getChildCount() == 0) {
			ArrayList solutions = adbox.getSolutions();
			for (int i = 0; i < solutions.size(); i++) {
				if (((AdSolution) solutions.get(i)).hasAd()) {
					banner.solutionIndex = i;
					break;
				}
			}
			AdSolution solution = adbox.getSolution(banner.solutionIndex);
			banner.solutionLog(solution);
			for (Object o : solution.getItems()) {
				AdItemView view = new AdItemView(banner.getContext(), (AdItem) o, banner.getCid(),
						banner.bannerOnClickListener);
				view.setPlayerEvents(banner);
				flipper.addView(view);
			}
			banner.putLogToShowTimeHashMap(((AdItemView) flipper.getCurrentView()).getCurrentItem());
			banner.isFirstPutBanner = true;
		}
		banner.intval = adbox.getDisplayInterval() * 1000L;
		new Thread(this).start();
	}

	void stop() {
		running = false;
	}

	@Override
	public void run() {
		while (running && banner.intval > 0) {
			banner.sleep(banner.intval);
			if (running)
				banner.mHandlerSDKCallback.sendEmptyMessage(0);
		}
	}
}
