/*
 * An ImageSpan that draws its drawable centred on the text line's font box instead of sitting on
 * the line bottom. draw fetches the drawable through a weakly held cache and shifts the canvas by
 * a computed offset.
 */
package com.fenbenex.live.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenterImageSpan extends ImageSpan {

    private WeakReference<Drawable> mDrawableRef;

    public CenterImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public CenterImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CenterImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public CenterImageSpan(Drawable b, String source) {
        super(b, source);
    }

    public CenterImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Drawable drawable = getCachedDrawable();

        canvas.save();

        int topXpos = drawable.getIntrinsicHeight() / 2;
        int fontTop = paint.getFontMetricsInt().top;
        int fontBottom = paint.getFontMetricsInt().bottom;

        // Half the font height minus half the image height: with a font top of -30, bottom of 8,
        // an image 20 high and a line bottom of 100, the offset is 19 - 10 = 9 and the image is
        // drawn from 71 to 91.
        int adjustBottmon = (fontBottom - fontTop) / 2 - topXpos;
        canvas.translate(x, bottom - drawable.getBounds().bottom - adjustBottmon);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Keeps the result of getDrawable only weakly; once it has been garbage collected, getDrawable
     * is called again and the cache is refilled.
     */
    private Drawable getCachedDrawable() {
        Drawable drawable = null;
        if (mDrawableRef != null) {
            drawable = mDrawableRef.get();
        }

        if (drawable == null) {
            drawable = getDrawable();
            mDrawableRef = new WeakReference<>(drawable);
        }

        return drawable;
    }
}
