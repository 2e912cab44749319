/*
 * Weekly footer built on KFooter. It sets monthCountForDraw to 3 in landscape or to 6 when the
 * portrait scale is under 0.5, then runs KFooter.draw.
 */
package com.fenbenex.live.stock.kline;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;

public class KWeekFooter extends KFooter {
    public KWeekFooter(Context context, Diagram diagram) {
        super(context, diagram);
        monthCountForDraw = 3;
    }

    @Override
    public void draw(Canvas canvas) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            monthCountForDraw = 3;
        } else if (diagram.getScale() < 0.5) {
            monthCountForDraw = 6;
        }
        super.draw(canvas);
    }
}
