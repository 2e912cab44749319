package com.fenbenex.live.utils;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Stand-in drawable that Html gets at once for an img tag; CustomImageGetter puts the downloaded
 * picture in drawable and sets the bounds when it arrives. Until then nothing is drawn.
 */
public class URLDrawable extends BitmapDrawable {

    Drawable drawable;

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }
}
