/*
 * Returns a new Paint whose colour filter keeps full colour for 0 or renders greyscale for 1.
 */
package com.fenbenex.live.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class StatusUtil {

    public static Paint getMatrix(int i) {
        Paint pFont = new Paint();
        ColorMatrix cMatrix = new ColorMatrix();
        // Any other value leaves the new ColorMatrix at identity, so colours pass through
        // unchanged just as for 0.
        switch (i) {
            case 0:
                cMatrix.setSaturation(1);
                break;
            case 1:
                cMatrix.setSaturation(0);
                break;
        }
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cMatrix);
        pFont.setColorFilter(f);
        return pFont;
    }

}
