/*
 * Draws month labels with the same stepping as KFooter, counting the visible year-month values to
 * choose how many months separate labels. It overrides drawTextAndLine to draw larger filled text
 * in a resource color and a column line through drawPointColLine. The walk runs from
 * getEndIndex()-1 down to getStartIndex().
 */
package com.fenbenex.live.stock.kline;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fenbenex.live.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KXTFooter extends BaseFooter {
    protected int monthCountForDraw = 1;

    public KXTFooter(Context context, Diagram diagram) {
        super(context, diagram);
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawDatas == null || drawDatas.size() == 0)
            return;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);

        // The starting reference is read at getEndIndex(), so that index must be valid in
        // drawDatas.
        int year = drawDatas.get(diagram.getEndIndex()).getDate() / 10000;
        int month = drawDatas.get(diagram.getEndIndex()).getDate() / 100 % 100;

        // One label per 180 px of widget width; a width under 180 px still counts as one.
        int dateCount = Math.max(1, (int) (diagram.getWidgetRect().width() / (5 * 12 * 3)));

        Set<Integer> items = new HashSet();
        List<KLineData> tmpItems = diagram.getItems();
        for (int begin = diagram.getStartIndex(); begin < diagram.getEndIndex(); begin++) {
            // Dividing the packed date by 100 drops the day digits, so the set holds one entry per
            // distinct year-month in view.
            items.add(tmpItems.get(begin).getDate() / 100);
        }
        // With 14 distinct months and a 720 px widget, dateCount is 4 and the step is 14/4+1 = 4
        // months.
        monthCountForDraw = items.size() / dateCount + 1;

        for (int i = diagram.getEndIndex() - 1; i >= diagram.getStartIndex(); i--) {
            int newyear = drawDatas.get(i).getDate() / 10000;
            int newmonth = drawDatas.get(i).getDate() / 100 % 100;
            // Going from month 10 to month 2 of the next year gives 12+2-10 = 4, which meets a
            // step of 4; a negative distance never labels.
            int monthPass = (newyear - year) * 12 + newmonth - month;
            if (monthPass >= monthCountForDraw) {
                year = newyear;
                month = newmonth;
                float dx = (diagram.getEndIndex() - i)
                        * (diagram.getLineWidth() + diagram.getLineSpace())
                        + diagram.getWidgetRect().left + diagram.getLineWidth()
                        * 0.5f;

                String volStr = String.format("%d-%02d", newyear, newmonth);
                drawTextAndLine(canvas, volStr, dx);
            }
        }
    }

    @Override
    protected void drawTextAndLine(Canvas canvas, String text, float dx) {
        // Label placement depends on drawRect, so nothing is drawn while it is null.
        if (drawRect == null)
            return;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(30);
        paint.setColor(context.getResources().getColor(R.color.color_595959));
        final float textWidth = paint.measureText(text);
        float dy = drawRect.top + 35;

        float llX = dx - textWidth / 2f;
        float rrX = dx + textWidth / 2f;
        // Centred text must fit strictly inside drawRect; otherwise it is pinned to the left or
        // right edge with the matching alignment.
        if (llX > drawRect.left && rrX < drawRect.right) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, dx, dy, paint);
        } else if (llX <= drawRect.left) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(text, drawRect.left, dy, paint);
        } else if (rrX >= drawRect.right) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(text, drawRect.right, dy, paint);
        }

        paint.setColor(style.getChartAxisLineColor());
        // In either orientation the column line starts at the widget top and spans the full widget
        // height.
        if (context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            drawPointColLine(canvas, paint, dx, diagram.getWidgetRect().top,
                    diagram.getWidgetRect().height());
        } else {
            drawPointColLine(canvas, paint, dx, diagram.getWidgetRect().top,
                    diagram.getWidgetRect().height());
        }
    }
}
