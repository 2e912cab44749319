/*
 * Marks day changes on a minute chart. Walking from getEndIndex()-1 back to getStartIndex(), it
 * labels each candle whose day-of-month differs from the previous candle's, using
 * Function.convertDate and the inherited drawTextAndLine.
 */
package com.fenbenex.live.stock.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class KMinuteFooter extends BaseFooter {
	public KMinuteFooter(Context context, Diagram diagram) {
		super(context, diagram);
	}

	@Override
	public void draw(Canvas canvas) {
		if(drawDatas == null || drawDatas.size() == 0)
    		return;

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextSize(style.getChartDateFontSize());
		paint.setTextAlign(Paint.Align.CENTER);
		float dx;
		String volStr;
		int day = drawDatas.get(diagram.getEndIndex()).getDate() % 100;

		for (int i = diagram.getEndIndex() - 1; i >= diagram.getStartIndex(); i--) {
			// Only the last two date digits are compared, so the same day number in different
			// months counts as no change.
			int newday = drawDatas.get(i).getDate() % 100;
			if (newday == day) {
				continue;
			}
			dx = (diagram.getEndIndex() - i)
					* (diagram.getLineWidth() + diagram.getLineSpace())
					+ diagram.getDrawRect().left + diagram.getLineWidth()
					* 0.5f;

            // A non-positive date draws nothing here but still updates day below.
            if (drawDatas.get(i).getDate() > 0) {
                volStr = Function.convertDate(drawDatas.get(i).getDate());

                paint.measureText(volStr);
                drawTextAndLine(canvas, volStr, dx);
            }
            day = newday;
		}
	}
}
