/*
 * Stand-in for the ad SDK's AdViewFlipper, which holds a banner's item views and shows one at a
 * time. The SDK is not rebuilt; android.widget.ViewFlipper does the work.
 */
package com.xxx.view;

import android.content.Context;
import android.widget.ViewFlipper;

public class AdViewFlipper extends ViewFlipper {

	public AdViewFlipper(Context context) {
		super(context);
	}
}
