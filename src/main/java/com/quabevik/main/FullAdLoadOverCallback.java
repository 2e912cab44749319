package com.quabevik.main;

import android.content.Context;
import android.os.Message;

import com.xxx.model.AdBox;
import com.xxx.util.LoadOverCallback;

/**
 * Told by the full ad's banner that loading is over, with the box, or null when there is no ad.
 * The full ad's show check keeps the box and reports failures (no ad, too soon after the last
 * show, loaded too late); a box that passes is reported ready.
 */
class FullAdLoadOverCallback implements LoadOverCallback {
	private final QuabevikFullAd fullAd;
	private final Context context;
	private final long time;
	private final boolean isLoad;

	FullAdLoadOverCallback(QuabevikFullAd fullAd, Context context, long time, boolean isLoad) {
		this.fullAd = fullAd;
		this.context = context;
		this.time = time;
		this.isLoad = isLoad;
	}

	@Override
	public void onLoadOver(Object o) {
		if (fullAd.show(context, time, o, isLoad)) {
			Message m = new Message();
			m.what = fullAd.HanderWhat_onReadyFullAd;
			m.arg1 = ((AdBox) o).getDisplayInterval();
			fullAd.hander.sendMessage(m);
		}
	}
}
