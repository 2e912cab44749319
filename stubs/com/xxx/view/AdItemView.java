/*
 * Stand-in for the ad SDK's AdItemView, the view that draws one ad item (images, video, HTML5).
 * The SDK is not rebuilt and serves no ads: the stand-in draws nothing and has no video; it keeps
 * its item and passes taps to the click listener it is given.
 */
package com.xxx.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.xxx.model.AdItem;

public class AdItemView extends FrameLayout {
	public boolean hasVideo;
	private final AdItem item;

	public AdItemView(Context context, AdItem item, String cid, View.OnClickListener clickListener) {
		super(context);
		this.item = item;
		setOnClickListener(clickListener);
	}

	public AdItem getCurrentItem() {
		return item;
	}

	public String getClickUrl() {
		return item.getClickUrl();
	}

	/** Would be told of the item's video; the stand-in has none to report. */
	public void setPlayerEvents(AdPlayerEvents events) {
	}
}
