/*
 * Supplies images for Html.fromHtml text. Each img source gets a placeholder drawable at once,
 * while Picasso loads a square, center-cropped copy in the background. When the bitmap arrives,
 * MyTarget stores it inside that placeholder and waits for a layout of the container. It then
 * scales the image down to the container's inner width and resets the text so the span is redrawn.
 * The container and context given to the constructor serve every image.
 */
package com.fenbenex.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;

import java.lang.ref.WeakReference;

public class CustomImageGetter implements Html.ImageGetter {

	private WeakReference<Context> weakContext;
	private View container;
	/**
	 * Keeps only the most recent target; each earlier one stays reachable through its own
	 * drawable.
	 */
	private MyTarget target;

	public CustomImageGetter(View container, Context context) {
		this.container = container;
		weakContext = new WeakReference<>(context);
	}

	public Drawable getDrawable(String source) {
		HeldURLDrawable urlDrawable = new HeldURLDrawable();
		// If the context has been collected, this image gets no drawable at all.
		if (weakContext == null || weakContext.get() == null) {
			return null;
		}
		Context context = weakContext.get();

		// The request size comes from DensityUtil.dip2px for 70. Width and height are equal, so
		// centerCrop fills a square.
		int width = DensityUtil.dip2px(LiveApplication.getInstance(), 70);
		int height = width;

		// Picasso holds its Target only weakly and nothing keeps this getter once Html.fromHtml
		// returns, so each target is held by its drawable, which the text's ImageSpan holds.
		target = new MyTarget(urlDrawable);
		urlDrawable.target = target;

		Picasso.with(context).load(PicassoHelper.parseUrl(source))
				.resize(width, height).centerCrop()
				.placeholder(R.drawable.shape_rect_solid_e2e2e2)
				.error(R.drawable.shape_rect_solid_e2e2e2)
				.tag(context).into(target);

		return urlDrawable;
	}

	static class HeldURLDrawable extends URLDrawable {
		Target target;
	}

	class MyTarget implements Target {
		URLDrawable drawable;

		public MyTarget(URLDrawable drawable) {
			this.drawable = drawable;
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
			// calculate the ratio
			container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					Drawable drawable = MyTarget.this.drawable.drawable;
					// Available width is the container width minus left and right padding. A
					// TextView uses compound padding, so drawables beside the text are left out.
					float w = container.getWidth() - (container instanceof TextView ? ((TextView) container).getCompoundPaddingLeft() : container.getPaddingLeft())
							- (container instanceof TextView ? ((TextView) container).getCompoundPaddingRight() : container.getPaddingRight());
					float imageWidth = drawable.getIntrinsicWidth();
					// Images are only shrunk, never enlarged. With 300 px free and a 600 px wide
					// image, ratio 0.5 halves both sides, while a 200 px wide image keeps ratio 1.
					// Before layout the width is 0, the ratio is not positive, and the listener
					// waits for the next layout.
					float ratio = Math.min(1, w / imageWidth);
					if (ratio > 0) {
						container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * ratio), (int) (drawable.getIntrinsicHeight() * ratio));
						MyTarget.this.drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * ratio), (int) (drawable.getIntrinsicHeight() * ratio));
						if (container instanceof TextView) {
							TextView textView = (TextView) container;
							// Setting the same text again makes the TextView measure the span with
							// its new bounds.
							textView.setText(textView.getText());
						}
					}
				}
			});
			BitmapDrawable bitmapDrawable = new BitmapDrawable(LiveApplication.getInstance().getResources(), bitmap);
			// The inner drawable is set right after the listener is registered, before any layout
			// can run it. The posted requestLayout then triggers that layout.
			drawable.drawable = bitmapDrawable;
			container.post(new Runnable() {
				@Override
				public void run() {
					container.requestLayout();
				}
			});
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}
	}

}
