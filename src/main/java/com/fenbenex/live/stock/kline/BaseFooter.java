/*
 * Base for chart footers: it keeps the diagram, the diagram's style, the context, the bar list and
 * the drawing rectangle, and offers helpers that subclasses call from draw to paint a time label
 * over a dotted vertical guide. setDrawRect must be called before drawTextAndLine draws anything.
 */
package com.fenbenex.live.stock.kline;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fenbenex.live.R;

import java.util.List;

/**
 * @description 底部的基本父类
 */
public class BaseFooter implements IFooter {

	protected Diagram diagram;

	protected IStyle style;

	protected Context context;

	protected List<KLineData> drawDatas;

	protected Rect drawRect;

	protected float textSize = 20f;

	public BaseFooter(Context context, Diagram diagram) {
		this.diagram = diagram;
		this.context = context;
		// The 20f default is replaced at construction by the text_size_10 dimension, which
		// getDimension returns already converted to pixels.
		this.textSize = context.getResources().getDimension(R.dimen.text_size_10);
		this.style = diagram.getStyle();
	}

	/**
	 * Draws nothing here; subclasses override it to render their own footer.
	 */
	@Override
	public void draw(Canvas canvas) {

	}

	@Override
	public void setDatas(List datas) {
		// Keeps the caller's list reference, so later changes to that list show up in the next
		// draw.
		this.drawDatas = datas;
	}

	@Override
	public void setDrawRect(Rect rect) {
		this.drawRect = rect;
	}

	/**
	 * 画一条点线 点线默认是竖线，因为大部分用于需要竖线的地方
	 * 
	 * @param canvas
	 * @param paint
	 * @param beginX
	 *            起始x*
	 * @param beginY
	 *            起始y
	 * @param lineHeight
	 *            线的高度
	 */
	protected void drawPointColLine(Canvas canvas, Paint paint, float beginX,
			int beginY, int lineHeight) {
		// Draws 1-pixel segments only at odd y values, giving a dotted line; e.g. beginY 10 and
		// height 5 cover y 10 to 14 and draw at 11 and 13.
		int limit = lineHeight + beginY;
		for (int i = beginY; i < limit; i++) {
			if (i % 2 == 1) {
				canvas.drawLine(beginX, i, beginX, i + 1, paint);
			}
		}
	}

	/**
	 * 
	 * @param canvas
	 * @param text
	 *            需要绘制的文本
	 * @param x
	 *            绘制文本的x坐标
	 * 
	 *            绑定了一个显示时间的文本，和其下的一条高亮的虚线
	 */
	protected void drawTextAndLine(Canvas canvas, String text, float x) {
		if (drawRect == null) {
			return;
		}

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);

		paint.setTextSize(textSize);
		paint.setColor(context.getResources().getColor(R.color.color_595959));
		float size = paint.measureText(text);
		float widthHalf = size / 2;
		float beginX = x - widthHalf;
		float beginY = drawRect.top;
		// Centres the label on x when it fits inside drawRect, otherwise pins it to the edge it
		// overflows, with the baseline 18 pixels below drawRect.top; e.g. with drawRect.left 0, x
		// 5 and a 40-pixel label, beginX is -15, so the text is left-aligned at 0.
		if (beginX > drawRect.left && x + widthHalf < drawRect.right) {
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(text, x, beginY + 18, paint);
		} else if (beginX <= drawRect.left) {
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(text, drawRect.left, beginY + 18, paint);
		} else if (x + widthHalf >= drawRect.right) {
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(text, drawRect.right, beginY + 18, paint);
		}

		paint.setColor(style.getChartAxisLineColor());
		Configuration configuration = context.getResources().getConfiguration();
		if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// In either orientation the guide starts at the top of the diagram's widget rect and
			// spans its full height at x, in the axis line colour.
			drawPointColLine(canvas, paint, x, diagram.getWidgetRect().top,
					diagram.getWidgetRect().height());
		} else {
			drawPointColLine(canvas, paint, x, diagram.getWidgetRect().top,
					diagram.getWidgetRect().height());
		}
		 
	}
}
