package com.fenbenex.live.lib;

import android.graphics.Bitmap;

/**
 * Holds the last generated share picture so that it outlives the screen that made it.
 */
public class ShareBitmapUtils {

    public static Bitmap sBitmap;
}
