/*
 * Stand-in for the ad SDK's AdLoadListener: told when an item's image has loaded. The SDK is not
 * rebuilt and its stand-in loads no images, so nothing calls it here.
 */
package com.xxx.net;

import android.graphics.Bitmap;

public interface AdLoadListener {
	void onSetBitmapCallback(Bitmap bitmap);
}
