/*
 * Stand-in for the ad SDK's AdMediaView, the video player inside an AdItemView. The SDK is not
 * rebuilt and its stand-in plays no video, so there is nothing to release.
 */
package com.xxx.view;

import android.content.Context;
import android.widget.FrameLayout;

public class AdMediaView extends FrameLayout {

	public AdMediaView(Context context) {
		super(context);
	}

	public void release() {
		// No player to release.
	}
}
