/*
 * Draws month labels under the chart. It counts the distinct year-month values among the visible
 * items and turns that count into a step of months between labels. It then walks the candles from
 * getEndIndex()-1 down to getStartIndex() and labels a candle once its month is at least that step
 * past the last labelled month.
 */
package com.fenbenex.live.stock.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KFooter extends BaseFooter {
    protected int monthCountForDraw = 1;

    public KFooter(Context context, Diagram diagram) {
        super(context, diagram);
    }

    public void draw(Canvas canvas) {
    	if(drawDatas == null || drawDatas.size() == 0)
    		return;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        
       // The reference month comes from drawDatas at getEndIndex() itself, so that index must
       // exist in drawDatas.
       int year = drawDatas.get(diagram.getEndIndex()).getDate() / 10000;
       int month = drawDatas.get(diagram.getEndIndex()).getDate() / 100 % 100;
       
       // Allows one label per 180 px of widget width (1080 px gives 6); below 180 px this is
       // kept at 1.
       int dateCount = Math.max(1, (int) (diagram.getWidgetRect().width() / (5 * 12 * 3)));
       
       Set<Integer> items = new HashSet();
       List<KLineData> tmpItems = diagram.getItems();
       for (int begin = diagram.getStartIndex(); begin < diagram.getEndIndex(); begin++) {
    	   items.add(tmpItems.get(begin).getDate() / 100);
       }
       // For example, 9 distinct months on a 1080 px widget give 6 slots and a step of 9/6+1 = 2
       // months; the +1 keeps the step at 1 or more.
       monthCountForDraw = items.size() / dateCount + 1;

        for (int i = diagram.getEndIndex() - 1; i >= diagram.getStartIndex(); i--) {
            int newyear = drawDatas.get(i).getDate() / 10000;
            int newmonth = drawDatas.get(i).getDate() / 100 % 100;
            // Across a year change, month 11 to month 1 of the next year gives 12+1-11 = 2. year
            // and month move only when a label is drawn.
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
}
