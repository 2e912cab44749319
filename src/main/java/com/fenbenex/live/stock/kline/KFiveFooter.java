/*
 * Draws time labels under an intraday candle chart. It walks the visible candles from
 * getEndIndex()-1 down to getStartIndex() and keeps those whose hhmm time is an even full hour.
 * For each one it draws a label and a vertical grid line through the diagram's draw rect.
 */
package com.fenbenex.live.stock.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class KFiveFooter extends BaseFooter {
    public KFiveFooter(Context context, Diagram diagram) {
        super(context, diagram);
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawDatas == null) return;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(style.getChartDateFontSize());
        paint.setTextAlign(Paint.Align.CENTER);
        float dx, dy;
        String volStr = "";
        int year = 0, month = 0, day = 0, hour = 0, minute = 0;

        boolean isFirst = true;
        for (int i = diagram.getEndIndex() - 1; i >= diagram.getStartIndex(); i--) {
            year = drawDatas.get(i).getDate() / 10000;
            month = drawDatas.get(i).getDate() / 100 % 100;
            day = drawDatas.get(i).getDate() % 100;
            // getTime is read as hhmm, so 1400 gives hour 14 and minute 0 and gets a label, while
            // 1300 and 1430 are skipped.
            hour = drawDatas.get(i).getTime() / 100;
            minute = drawDatas.get(i).getTime() % 100;
            // label only at every second full hour
            if ((hour % 2 != 0) || (minute != 0)) {
                continue;
            }

            // With line width 8, space 2, left 0 and i three below the end index, dx is 3*10+4 =
            // 34, so lower indices sit further right.
            dx = (diagram.getEndIndex() - i) * (diagram.getLineWidth() + diagram.getLineSpace()) + diagram.getDrawRect().left + diagram.getLineWidth() * 0.5f;
            dy = drawRect.top + 18;
            volStr = Function.convertTime(drawDatas.get(i).getTime());
            final float textWidth = paint.measureText(volStr);
            // Set again on each pass because the grid line below switches this same paint to the
            // axis color.
            paint.setColor(style.getChartDateFontColor());

            float llX = dx - textWidth / 2f;
            float rrX = dx + textWidth / 2f;
            if (llX > drawRect.left && rrX < drawRect.right) {
                paint.setTextAlign(Paint.Align.CENTER);
                // Only the first label that fits inside gets the month-day prefix; an edge-clamped
                // label keeps the short text and leaves isFirst set.
                if (isFirst) {
                    isFirst = false;
                    volStr = String.format("%d-%02d %02d:%02d", month, day, hour, minute);
                }
                canvas.drawText(volStr, dx, dy, paint);
            } else if (llX <= drawRect.left) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(volStr, drawRect.left, dy, paint);
            } else if (rrX >= drawRect.right) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(volStr, drawRect.right, dy, paint);
            }
            paint.setColor(style.getChartAxisLineColor());
            canvas.drawLine(dx, diagram.getDrawRect().top, dx, diagram.getDrawRect().bottom, paint);
        }
    }
}
