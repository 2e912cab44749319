/*
 * Serves as a base View that keeps one Paint and an AppOper listener. onDraw hands the canvas to
 * paint, which subclasses override, and repaint only invalidates, so the next frame calls paint
 * again.
 */
package com.fenbenex.live.stock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenbenex.live.stock.AppOper;

public class BaseControl extends View {

    public final int TOUCH_OFFSET = 30;
    public Paint g = null;
    public AppOper appOper;

    public BaseControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.g = new Paint();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.paint(canvas);
    }

    public void paint(Canvas canvas) {
    }

    public void repaint() {
        invalidate();
    }

    public void setListener(AppOper appOper) {
        this.appOper = appOper;
    }

    // Draws a dotted vertical line: one pixel on every odd row
    public void drawPointColLine(final Canvas canvas, final Paint paint, int x, int y, int h) {
        for (int i = y; i < y + h; i++) {
            // Dots fall on odd absolute coordinates, not on offsets from y. For example, y=2 and
            // h=4 scans rows 2 to 5 and draws at 3 and 5.
            if (i % 2 == 1) {
                canvas.drawLine(x, i, x, i + 1, paint);
            }
        }
    }

    // Draws a dotted horizontal line: one pixel on every odd column
    public void drawPointRowLine(final Canvas canvas, final Paint paint, int x, int y, int h) {
        // Here h is the length along x, and the same odd-coordinate rule applies to columns.
        for (int i = x; i < x + h; i++) {
            if (i % 2 == 1) {
                canvas.drawLine(i, y, i + 1, y, paint);
            }
        }
    }
}
