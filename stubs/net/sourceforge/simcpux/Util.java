package net.sourceforge.simcpux;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Small replacement of the WeChat SDK demo's Util, holding only the member this app calls:
 * bmpToByteArray, which gives a bitmap's PNG bytes (WeChat thumbnails).
 */
public class Util {

    /** PNG bytes of the bitmap; the bitmap is recycled afterwards when needRecycle is set. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
