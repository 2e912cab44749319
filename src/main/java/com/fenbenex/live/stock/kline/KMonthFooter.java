/*
 * Marks year changes. Starting from the year of the candle at getEndIndex(), it walks back to
 * getStartIndex() and labels each candle whose year (date/10000) differs from the one before it,
 * drawing the plain year number and a grid line.
 */
package com.fenbenex.live.stock.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class KMonthFooter extends BaseFooter {
	public KMonthFooter(Context context, Diagram diagram) {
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
		// drawDatas must hold an item at getEndIndex(); that item is read here but never labelled.
		int year = drawDatas.get(diagram.getEndIndex()).getDate() / 10000;

		for (int i = diagram.getEndIndex() - 1; i >= diagram.getStartIndex(); i--) {
			int newyear = drawDatas.get(i).getDate() / 10000;
			if (newyear == year) {
				continue;
			}
			float dx = (diagram.getEndIndex() - i)
					* (diagram.getLineWidth() + diagram.getLineSpace())
					+ diagram.getDrawRect().left + diagram.getLineWidth()
					* 0.5f;
			String volStr = String.format("%d", newyear);
			drawTextAndLine(canvas, volStr, dx);
			year = newyear;
		}
	}
}
