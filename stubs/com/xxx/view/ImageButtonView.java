/*
 * Stand-in for the ad SDK's ImageButtonView, an image button of the ad browser's toolbar. The
 * SDK is not rebuilt: an ImageView that shows one bitmap normally and another while pressed.
 */
package com.xxx.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

public class ImageButtonView extends ImageView {

	public ImageButtonView(Context context) {
		super(context);
	}

	public void setBitmaps(Bitmap normal, Bitmap pressed) {
		StateListDrawable d = new StateListDrawable();
		d.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(getResources(), pressed));
		d.addState(new int[0], new BitmapDrawable(getResources(), normal));
		setImageDrawable(d);
	}
}
