/*
 * Draws a candlestick (K-line) price chart with four moving-average lines, a price grid with
 * labels, a footer strip, a draggable selection rectangle and a crosshair, and keeps the visible
 * window of bars in step with scrolling, zooming and live updates. Bars live in items with index 0
 * the newest; startIndex..endIndex is the visible window, drawn from endIndex at the left to
 * startIndex at the right, each bar taking klineItemWidth plus klineItemSpace pixels. doLayout
 * must run before drawing, because it builds footerRect, moveRect and the border rects that draw,
 * drawFooterRect and drawMoveRect use. setItems, setItems_Inc and new live bars rebuild guidItems,
 * the per-bar average arrays that getMaxValue, getMinValue and drawKLine read at the same index as
 * items. Changes to the window made by caculateByDrawRect, doZoom and doScroll are reported
 * through doDrawIndexChanged.
 */
package com.fenbenex.live.stock.kline;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fenbenex.live.R;
import com.fenbenex.live.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @description K线图
 * 
 */
public class KLineXTDiagram extends Diagram {
	/**
	 * Read by drawCross to decide whether a date/time caption is shown, and by setRealTimeData to
	 * decide whether a live bar updates item 0 or is added as a new bar.
	 */
	private Stock.DiagramStyle diagramStyle; // K线图表的样式
	private Stock.RightStyle rightStyle;// 复权
	/**
	 * Pixel width of one candle body; caculateItemWidth recomputes it from the draw rect width and
	 * drawCount, and every x position and hit test divides by this plus klineItemSpace.
	 */
	private int klineItemWidth = 8;// K线宽度
	private int klineItemSpace = 2;// K线间隙
	/**
	 * Each frame the bodies, wicks, flat bars and average lines are collected into these paths and
	 * painted with one drawPath per path; resetPath empties them at the start of drawKLine.
	 */
	Path upPath = new Path();// 阳线矩形
	Path downPath = new Path();// 阴线矩形
	Paint upPaint = new Paint();
	Paint downPaint = new Paint();

	Path upPath_Line = new Path();// 阳线线
	Path downPath_Line = new Path();// 阴线线
	Paint upPaint_Line = new Paint();
	Paint downPaint_Line = new Paint();
	Path equalPath = new Path();// 中间线
	Paint equalPaint = new Paint();

	Path ma_5_Path = new Path();
	Path ma_10_Path = new Path();
	Path ma_20_Path = new Path();
	Path ma_30_Path = new Path();

	Paint ma_5_Paint = new Paint();
	Paint ma_10_Paint = new Paint();
	Paint ma_20_Paint = new Paint();
	Paint ma_30_Paint = new Paint();

	Paint floatPaint = new Paint();// 浮窗背景 Paint

	Paint footerRectPaint = new Paint();
	Paint moveRectPaint = new Paint();

	/**
	 * caculateByDrawRect sets this to 60 and doZoom replaces it with the count that fits at the
	 * current scale; doScroll uses it as the window length.
	 */
	private int drawCount = 0;// 一屏显示K线个数
	/**
	 * While true, drawMoveRect follows the finger and doScroll swallows scrolls without moving the
	 * window.
	 */
	private boolean canMoveRect;
	/**
	 * Added to each bar's slot number in drawKLine; doTouch sets it back to zero.
	 */
	private int diffCount = 0;// 偏移条数
	private boolean loading = false;

	protected Rect footerRect;// 底部
	protected Rect moveRect;// 移动区域
	protected Rect upRect;// 移动区域上面边框
	protected Rect downRect;// 移动区域下面边框
	private int moveRectDownX;
	/**
	 * Offset between the touch-down x and moveRect.left, so a drag keeps the rectangle at the same
	 * place under the finger.
	 */
	private int deltaMoveRectDownX;
	/**
	 * When true, drawMoveRect pins the rectangle's right edge to the newest visible bar,
	 * overriding any drag position.
	 */
	private boolean isDrawRight;

	/**
	 * Horizontal scroll accumulated since the last step that moved the window; doScroll keeps it
	 * until it covers at least one bar.
	 */
	private float distance = 0.f;
	/**
	 * Vertical scale bounds of the chart; they include the moving averages, not only bar highs and
	 * lows.
	 */
	float maxValue = 0;
	float minValue = 0;
	/**
	 * Highest high and lowest low of the bars alone in the visible window, set as side effects of
	 * getMaxValue and getMinValue and used to find and print the extreme-price labels.
	 */
	float kMaxValue = 0;
	float kMinValue = 0;

	private KLineData currentData = null;

	/**
	 * Thickness of the solid strips drawn above and below moveRect.
	 */
	private int borderWidth = 10;
	private Paint borderPaint = new Paint();

	/**
	 * Keys are the periods 5, 10, 20 and 30; each array holds one value per item at the same
	 * index, and zero marks a missing average that drawing and the minimum search skip.
	 */
	private HashMap<Integer, float[]> guidItems;// 各条均线的数据

	/**
	 * Number of bars the selection rectangle spans when doLayout creates it.
	 */
	private int days = 30;

	private Paint myPaint = new Paint();
	
	/**
	 * Bar index kept fixed during one pinch so repeated doZoom calls zoom around the same bar; -1
	 * means not yet chosen.
	 */
	private int zoomCenterIndex = -1;
	
	public Stock.DiagramStyle getDiagramStyle() {
		return diagramStyle;
	}

	public void setDiagramStyle(Stock.DiagramStyle diagramStyle) {
		// Replacing the style also builds a fresh footer bound to the current footerRect, which is
		// still null if doLayout has not run yet.
		this.diagramStyle = diagramStyle;
		newFooterByDiagramStyle(diagramStyle);
	}

	public int getDrawCount() {
		return drawCount;
	}

	public Rect getRectWithTitle() {
		return new Rect();
	}

	public Stock.RightStyle getRightStyle() {
		return rightStyle;
	}

	public void setRightStyle(Stock.RightStyle rightStyle) {
		this.rightStyle = rightStyle;
	}

	/**
	 * 重新构造底部栏
	 */
	private void newFooterByDiagramStyle(Stock.DiagramStyle diagramStyle) {
		footer = new KXTFooter(_context, this);
		footer.setDrawRect(footerRect);
	}

	public KLineXTDiagram(Context context, IStyle style) {
		// Paint colors are taken from the style once here; getMaGuideColor must supply at least
		// four colors, used in the order 5, 10, 20, 30. textHeight of 50 is the height doLayout
		// reserves below the chart for the footer.
		super(style, context);
		items = new ArrayList();
		footer = new KXTFooter(context, this);
		guidItems = new HashMap<Integer, float[]>();

		upPaint.setColor(this.style.getChartUpColor());
		upPaint.setStyle(Paint.Style.FILL);
		upPaint.setAntiAlias(true);

		downPaint.setColor(this.style.getChartDownColor());
		downPaint.setStyle(Paint.Style.FILL);
		downPaint.setAntiAlias(true);

		upPaint_Line.setColor(this.style.getChartUpColor());
		upPaint_Line.setStyle(Paint.Style.STROKE);
		upPaint_Line.setAntiAlias(true);

		downPaint_Line.setColor(this.style.getChartDownColor());
		downPaint_Line.setStyle(Paint.Style.STROKE);
		downPaint_Line.setAntiAlias(true);

		equalPaint.setAntiAlias(true);
		equalPaint.setStyle(Paint.Style.STROKE);
		equalPaint.setColor(this.style.getChartEqualColor());

		ma_5_Paint.setAntiAlias(true);
		ma_5_Paint.setColor(this.style.getMaGuideColor()[0]);
		ma_5_Paint.setStyle(Paint.Style.STROKE);

		ma_10_Paint.setAntiAlias(true);
		ma_10_Paint.setColor(this.style.getMaGuideColor()[1]);
		ma_10_Paint.setStyle(Paint.Style.STROKE);

		ma_20_Paint.setAntiAlias(true);
		ma_20_Paint.setColor(this.style.getMaGuideColor()[2]);
		ma_20_Paint.setStyle(Paint.Style.STROKE);

		ma_30_Paint.setAntiAlias(true);
		ma_30_Paint.setColor(this.style.getMaGuideColor()[3]);
		ma_30_Paint.setStyle(Paint.Style.STROKE);

		floatPaint.setColor(CustomColor.FLOATWINDOWCOLOR);

		myPaint.setAntiAlias(true);
		myPaint.setStyle(Paint.Style.STROKE);
		myPaint.setColor(this.style.getChartAxisLineColor());
		textHeight = 50;
	}

	protected void resetPath() {
		// The paths are fields reused across frames, so without this reset every earlier frame's
		// shapes would be painted again.
		upPath.reset();
		upPath_Line.reset();
		downPath.reset();
		downPath_Line.reset();
		equalPath.reset();
		ma_5_Path.reset();
		ma_10_Path.reset();
		ma_20_Path.reset();
		ma_30_Path.reset();

	}

	public void draw(Canvas canvas) {
		// The footer frame is drawn before the early returns, so it appears even when the base
		// class stops drawing or no bars are loaded. The order that follows sets the layering:
		// grid, footer, bars and averages, price labels, and the selection rectangle on top.
		super.draw(canvas);
		drawFooterRect(canvas);
		if (!continueDraw)
			return;

		if (endIndex < 0 || items.size() == 0)
			return;
		drawHorizontalLine(canvas);
		footer.draw(canvas);
		drawKLine(canvas);
		drawMALines(canvas);
		drawHorizontalText(canvas);
		drawMoveRect(canvas);
	}

	public int getLineWidth() {
		return klineItemWidth;
	}

	protected void drawMALines(Canvas canvas) {
	}

	protected void drawKLine(Canvas canvas) {
		// Computes the vertical scale for the window, then walks it from endIndex (leftmost) down
		// to startIndex (rightmost), adding each bar's body, wick and average segment to the
		// paths. Bodies and wicks are painted first, then the landscape extreme labels, and the
		// average lines last so they lie on top.
		resetPath();
		int lineWidth = getLineWidth();
		int itemSpace = klineItemSpace;
		// The scale must exist before any y coordinate is computed, and getMaxValue/getMinValue
		// also refresh kMaxValue/kMinValue, which the extreme check below compares against.
		maxValue = getMaxValue(startIndex, endIndex);
		minValue = getMinValue(startIndex, endIndex);
		float[] ma_5 = guidItems.get(5);
		float[] ma_10 = guidItems.get(10);
		float[] ma_20 = guidItems.get(20);
		float[] ma_30 = guidItems.get(30);
		// -1 marks that no bar matched the extreme value; drawMaxMinValue skips a label whose x is
		// not positive.
		float maxX = -1;
		float maxY = -1;
		float minX = -1;
		float minY = -1;

		for (int i = endIndex; i >= startIndex; i--) // 遍历显示区域内的点
		{
			float open;
			float close;
			float top;
			float bottom;
			float side;// 侧影线

			open = ((KLineData) items.get(i)).getOpen();
			close = ((KLineData) items.get(i)).getClose();

			top = Coordinate.getYCoordinate(getDrawRect(), open, maxValue,
					minValue);
			bottom = Coordinate.getYCoordinate(getDrawRect(), close, maxValue,
					minValue);
			side = Coordinate.getYCoordinate(getDrawRect(),
					((KLineData) items.get(i)).getHigh(), maxValue, minValue);

			float side2 = Coordinate.getYCoordinate(getDrawRect(),
					((KLineData) items.get(i)).getLow(), maxValue, minValue);

			// Slot counted from the left: with diffCount 0, endIndex 79 and startIndex 20, bar 79
			// is slot 0 and bar 20 is slot 59; with width 8 and space 2, slot 3 starts 30 pixels
			// right of the draw rect's left edge.
			int index = (diffCount + endIndex - i);

			float xIndex = index * (lineWidth + itemSpace)
					+ getDrawRect().left;// 起始x坐标

			// Rising bar: the body spans the open and close y values. The wick ends move out to
			// the high and low y values only when the high exceeds the close or the low falls
			// below the open, and the wick is added only when its top y is above its bottom y.
			if (close > open) {
				upPath.addRect(xIndex, bottom, xIndex + lineWidth, top,
						Path.Direction.CCW);

				KLineData data = ((KLineData) items.get(i));
				float h = Math.max(data.getHigh(), data.getOpen());
				float l = Math.min(data.getLow(), data.getClose());
				top = h > close ? side : top;
				bottom = l < open ? side2 : bottom;
				if (top < bottom) {
					upPath_Line.moveTo(xIndex + lineWidth * 0.5f, top);
					upPath_Line.lineTo(xIndex + lineWidth * 0.5f, bottom);
				}
			} else if (open > close) {
				downPath.addRect(xIndex, top, xIndex + lineWidth, bottom,
						Path.Direction.CCW);

				KLineData data = ((KLineData) items.get(i));
				float h = Math.max(data.getHigh(), data.getClose());
				float l = Math.min(data.getLow(), data.getOpen());
				bottom = h > open ? side : bottom;
				top = l < close ? side2 : top;
				if (bottom < top) {
					downPath_Line.moveTo(xIndex + lineWidth * 0.5f, bottom);
					downPath_Line.lineTo(xIndex + lineWidth * 0.5f, top);
				}
			} else {
				equalPath.moveTo(xIndex, top);
				equalPath.lineTo(xIndex + lineWidth, top);
				float topH = Coordinate.getYCoordinate(getDrawRect(),
						((KLineData) items.get(i)).getHigh(), maxValue,
						minValue);
				equalPath.moveTo(xIndex + lineWidth * 0.5f, topH);
				equalPath.lineTo(xIndex + lineWidth * 0.5f, top);

				float bottomH = Coordinate.getYCoordinate(getDrawRect(),
						((KLineData) items.get(i)).getLow(), maxValue, minValue);
				equalPath.moveTo(xIndex + lineWidth * 0.5f, bottomH);
				equalPath.lineTo(xIndex + lineWidth * 0.5f, bottom);
			}

			// Exact float comparison with the window extremes. The loop runs from older to newer
			// bars, so a later match overwrites and the newest bar holding the extreme gets the
			// label; a bar matching the high is not checked for the low.
			float high = ((KLineData) items.get(i)).getHigh();
			float low = ((KLineData) items.get(i)).getLow();
			if (high == kMaxValue) {
				maxX = xIndex;
				maxY = side;
			} else if (low == kMinValue) {
				minX = xIndex;
				minY = Coordinate.getYCoordinate(getDrawRect(),
						((KLineData) items.get(i)).getLow(), maxValue, minValue);
			}

			// 画均线
			if (i < endIndex) {

				// Each average segment joins the centre of bar i+1, one slot to the left, with the
				// centre of bar i; top and bottom are reused here as those two x values.
				top = (endIndex - i - 1) * (lineWidth + itemSpace)
						+ getDrawRect().left + lineWidth * 0.5f;

				bottom = (endIndex - i) * (lineWidth + itemSpace)
						+ getDrawRect().left + lineWidth * 0.5f;

				// A zero at either end means the average is missing there, so no segment is drawn;
				// y values are limited so lines never rise above the draw rect's top edge.
				if (i < items.size() && ma_5[i + 1] != 0 && ma_5[i] != 0) {
					float t5 = Coordinate.getYCoordinate(getDrawRect(),
							ma_5[i + 1], maxValue, minValue);
					float b5 = Coordinate.getYCoordinate(getDrawRect(),
							ma_5[i], maxValue, minValue);
					t5 = Math.max(t5, getDrawRect().top);
					b5 = Math.max(b5, getDrawRect().top);
					ma_5_Path.moveTo(top, t5);
					ma_5_Path.lineTo(bottom, b5);

				}

				if (i < items.size() && ma_10[i + 1] != 0 && ma_10[i] != 0) {
					float t10 = Coordinate.getYCoordinate(getDrawRect(),
							ma_10[i + 1], maxValue, minValue);
					float b10 = Coordinate.getYCoordinate(getDrawRect(),
							ma_10[i], maxValue, minValue);
					t10 = Math.max(t10, getDrawRect().top);
					b10 = Math.max(b10, getDrawRect().top);
					ma_10_Path.moveTo(top, t10);
					ma_10_Path.lineTo(bottom, b10);
				}

				if (i < items.size() && ma_20[i + 1] != 0 && ma_20[i] != 0) {

					float t20 = Coordinate.getYCoordinate(getDrawRect(),
							ma_20[i + 1], maxValue, minValue);
					float b20 = Coordinate.getYCoordinate(getDrawRect(),
							ma_20[i], maxValue, minValue);
					t20 = Math.max(t20, getDrawRect().top);
					b20 = Math.max(b20, getDrawRect().top);
					ma_20_Path.moveTo(top, t20);
					ma_20_Path.lineTo(bottom, b20);
				}

				if (i < items.size() && ma_30[i + 1] != 0 && ma_30[i] != 0) {

					float t30 = Coordinate.getYCoordinate(getDrawRect(),
							ma_30[i + 1], maxValue, minValue);
					float b30 = Coordinate.getYCoordinate(getDrawRect(),
							ma_30[i], maxValue, minValue);
					t30 = Math.max(t30, getDrawRect().top);
					b30 = Math.max(b30, getDrawRect().top);
					ma_30_Path.moveTo(top, t30);
					ma_30_Path.lineTo(bottom, b30);

				}

			}
		}
		canvas.drawPath(upPath, upPaint);
		canvas.drawPath(downPath, downPaint);
		canvas.drawPath(upPath_Line, upPaint_Line);
		canvas.drawPath(downPath_Line, downPaint_Line);
		canvas.drawPath(equalPath, equalPaint);

		// Extreme-price labels appear only in landscape.
		if (_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			drawMaxMinValue(canvas, (int) maxX, (int) (minX), maxY, minY);

		canvas.drawPath(ma_5_Path, ma_5_Paint);
		canvas.drawPath(ma_10_Path, ma_10_Paint);
		canvas.drawPath(ma_20_Path, ma_20_Paint);
		canvas.drawPath(ma_30_Path, ma_30_Paint);
	}

	private void drawMaxMinValue(Canvas canvas, int maxX, int minX, float maxY,
			float minY) {
		// Each label sits 10 pixels right of the bar's centre plus 2 and flips to the left when it
		// would cross the draw rect's right edge; a 10-pixel connector joins label and bar, drawn
		// in the new Paint's default color because the text color is set only afterwards. Example
		// with lineWidth 8, maxX 500, text width 40 and right edge 550: the right-hand box
		// 516..556 overflows, so it moves to 456..496, and as 496 < 500 the connector runs from
		// 496 to 506.
		int lineWidth = getLineWidth();
		if (maxX > 0)// 绘制最高价格
		{
			Paint textPaint = new Paint();
			textPaint.setTextSize(textSize);
			float width = textPaint.measureText(Function.FormatFloat(kMaxValue,
					digitNum));
			// The high label's box is 15 pixels tall and starts at the high's y, so its baseline
			// sits 15 pixels below the high.
			RectF f = new RectF(maxX + 10 + lineWidth * 0.5f + 2, maxY,
					maxX + 10 + lineWidth * 0.5f + 2 + width, maxY + 15);
			if (f.right > getDrawRect().right)// 区域越界
			{
				f.set(maxX + lineWidth * 0.5f + 2 - width - 10, maxY, maxX
						+ lineWidth * 0.5f + 2 - 10, maxY + 15);
			}

			if (f.right >= maxX) {
				canvas.drawLine(f.left - 10, f.top + 2, f.left, f.top + 2,
						textPaint);
			} else {
				canvas.drawLine(f.right, f.top + 2, f.right + 10, f.top + 2,
						textPaint);
			}

			textPaint.setColor(style.getChartRuleTextColor());
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setAntiAlias(true);
			canvas.drawText(Function.FormatFloat(kMaxValue, digitNum), f.left,
					f.bottom, textPaint);
		}

		if (minX > 0)// 绘制最低价格
		{
			Paint textPaint = new Paint();
			textPaint.setTextSize(textSize);
			float width = textPaint.measureText(Function.FormatFloat(kMinValue,
					digitNum));
			// The low label's box ends at the low's y, so its text sits just above the low.
			RectF f = new RectF(minX + 10 + lineWidth * 0.5f + 2, minY - 15,
					minX + 10 + lineWidth * 0.5f + 2 + width, minY);
			if (f.right > getDrawRect().right)// 区域越界
			{
				f.set(minX + lineWidth * 0.5f - 10 - width, minY - 15,
						minX + lineWidth * 0.5f - 10, minY);
			}
			if (f.right >= minX) {
				canvas.drawLine(f.left - 10, f.bottom - 3, f.left,
						f.bottom - 3, textPaint);
			} else {
				canvas.drawLine(f.right, f.bottom - 3, f.right + 10,
						f.bottom - 3, textPaint);
			}

			textPaint.setColor(style.getChartRuleTextColor());
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setAntiAlias(true);
			canvas.drawText(Function.FormatFloat(kMinValue, digitNum), f.left,
					f.bottom, textPaint);
		}
	}

	protected void drawHorizontalLine(Canvas canvas) {
		Rect rect = getDrawRect();
		// Five lines at quarters of the height; partNum is an int, so a height of 203 puts the
		// lines at 0, 50, 100, 150 and 200, the last one 3 pixels above the bottom.
		int partNum = rect.height() / 4;
		for (int i = 0; i < 5; i++) {
			canvas.drawLine(rect.left, rect.top + i * partNum, rect.right, rect.top
					+ i * partNum, myPaint);
		}
	}

	/**
	 * 绘制纵轴价格刻度文字
	 * 
	 * @param canvas
	 */
	protected void drawHorizontalText(Canvas canvas) {
		// Portrait prints only the top and bottom prices inside the chart; any other orientation
		// prints five prices, one per grid line, stepping down by a quarter of the range. Each
		// textRect is 18 pixels tall centred on its grid line, so top plus 9 plus 6 puts the
		// baseline 6 pixels below the line.
		Rect rect = getDrawRect();
		float diffYTop = rect.height() / 4;
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		if (_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			textPaint.setTextAlign(Paint.Align.RIGHT);
		} else {
			textPaint.setTextAlign(Paint.Align.LEFT);
		}
		textPaint.setTextSize(_context.getResources().getDimension(
				R.dimen.text_size_10));

		float diff = maxValue - minValue;

		float text = diff / 4;
		if (_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			float textHeight = 18;
			float textWitdh;// 文字宽度
			textWitdh = textPaint.measureText(Function.FormatFloat(maxValue,
					digitNum));
			Rect textRect = new Rect(rect.left, (int) (rect.top - textHeight
					/ 2 + 0), (int) (textWitdh + rect.left + 2), (int) (rect.top
					+ textHeight / 2 + 0));

			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setColor(_context.getResources().getColor(
					R.color.color_595959));
			canvas.drawText(Function.FormatFloat(maxValue, digitNum),
					rect.left + 4, textRect.top + textRect.height() / 2 + 6,
					textPaint);
			textWitdh = textPaint.measureText(Function.FormatFloat(minValue,
					digitNum));
			textRect = new Rect(rect.left, (int) (rect.top + diffYTop * 4
					- textHeight / 2 + 0), (int) (textWitdh + rect.left + 2),
					(int) (rect.top + diffYTop * 4 + textHeight / 2 + 0));
			canvas.drawText(Function.FormatFloat(minValue, digitNum),
					rect.left + 4, textRect.top + textRect.height() / 2 + 6,
					textPaint);
		} else {
			// Decimals are dropped for every label whenever minValue exceeds 999; the test looks
			// only at minValue, so a range of 950 to 1010 keeps them. The fifth label prints
			// minValue directly instead of subtracting four steps from maxValue.
			int numDecimal = digitNum;// 文字的小数点位数
			if (minValue > 999)// 大于999
			{
				numDecimal = 0;
			}
			for (int i = 0; i < 5; i++) {
				String textStock;
				if (i == 4) {
					textStock = Function.FormatFloat(minValue, numDecimal);
				} else {
					textStock = Function.FormatFloat(maxValue - text * i,
							numDecimal);
				}

				float textHeight = 18;
				float textWitdh;// 文字宽度
				textWitdh = textPaint.measureText(textStock);
				Rect textRect = new Rect(rect.left, (int) (rect.top + diffYTop
						* i - textHeight / 2 + 0), (int) (textWitdh
						+ rect.left + 2), (int) (rect.top + diffYTop * i
						+ textHeight / 2 + 0));
				textPaint.setStyle(Paint.Style.FILL);
				textPaint.setColor(_context.getResources().getColor(
						R.color.color_595959));
				// Landscape text is right-aligned and drawn 4 pixels left of the draw rect, in the
				// 30-pixel margin doLayout leaves; otherwise it is left-aligned 4 pixels inside.
				if (_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					canvas.drawText(textStock, rect.left - 4,
							textRect.top + textRect.height() / 2 + 6,
							textPaint);
				} else {
					canvas.drawText(textStock, rect.left + 4,
							textRect.top + textRect.height() / 2 + 6,
							textPaint);
				}
			}
		}
	}

	/**
	 * 计算均线标题文字
	 * 
	 * @param canvas
	 */
	protected void drawGuidTitle(Canvas canvas) {
		// getCurrentIndex returns -1 when the crosshair is hidden, so the index is clamped to 0,
		// the newest bar.
		int m_nCurrentIndex = getCurrentIndex(currentPos.getX());
		m_nCurrentIndex = m_nCurrentIndex < 0 ? 0 : m_nCurrentIndex;
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(style.getMaGuideColor()[0]);
		paint.setAntiAlias(true);
		paint.setTextSize(DensityUtil.dip2px(_context, style.getMaFontSize()));
		paint.getFontMetricsInt();
		float x = currentPos.getX();
		// Left alignment with the order MA5 to MA30 is used when the crosshair is hidden or the
		// touch lies in the right half of the draw rect; otherwise right alignment with the order
		// reversed. A zero average formats as MA5:-- and the like.
		if (x <= 0 || !getShowCross()
				|| currentPos.getX() > (getDrawRect().left + getDrawRect().right) / 2) {
			paint.setTextAlign(Paint.Align.LEFT);

			// <MA5:6.52 MA10:6.47 MA20:6.22 MA30:6.61>
			String ma5 = guidItems.get(5)[m_nCurrentIndex] == 0 ? "MA5:--"
					: String.format("MA5:%.2f", guidItems.get(5)[m_nCurrentIndex]);
			paint.setColor(style.getMaGuideColor()[1]);
			paint.measureText(ma5);

			String ma10 = guidItems.get(10)[m_nCurrentIndex] == 0 ? "MA10:--"
					: String.format("MA10:%.2f", guidItems.get(10)[m_nCurrentIndex]);
			paint.setColor(style.getMaGuideColor()[2]);
			paint.measureText(ma10);

			String ma20 = guidItems.get(20)[m_nCurrentIndex] == 0 ? "MA20:--"
					: String.format("MA20:%.2f", guidItems.get(20)[m_nCurrentIndex]);
			paint.setColor(style.getMaGuideColor()[3]);
			paint.measureText(ma20);

			String ma30 = guidItems.get(30)[m_nCurrentIndex] == 0 ? "MA30:--"
					: String.format("MA30:%.2f", guidItems.get(30)[m_nCurrentIndex]);
		} else {
			paint.setTextAlign(Paint.Align.RIGHT);
			// <MA5:6.52 MA10:6.47 MA20:6.22 MA30:6.61>
			paint.setColor(style.getMaGuideColor()[3]);
			String ma30 = guidItems.get(30)[m_nCurrentIndex] == 0 ? "MA30:--"
					: String.format("MA30:%.2f", guidItems.get(30)[m_nCurrentIndex]);
			paint.setColor(style.getMaGuideColor()[2]);
			paint.measureText(ma30);

			String ma20 = guidItems.get(20)[m_nCurrentIndex] == 0 ? "MA20:--"
					: String.format("MA20:%.2f", guidItems.get(20)[m_nCurrentIndex]);
			paint.setColor(style.getMaGuideColor()[1]);
			paint.measureText(ma20);

			String ma10 = guidItems.get(10)[m_nCurrentIndex] == 0 ? "MA10:--"
					: String.format("MA10:%.2f", guidItems.get(10)[m_nCurrentIndex]);
			paint.setColor(style.getMaGuideColor()[0]);
			paint.measureText(ma10);

			String ma5 = guidItems.get(5)[m_nCurrentIndex] == 0 ? "MA5:--"
					: String.format("MA5:%.2f", guidItems.get(5)[m_nCurrentIndex]);
		}
	}

	/**
	 * 绘制可移动的选择区域
	 * 
	 * @param canvas
	 */
	protected void drawMoveRect(Canvas canvas) {
		// The fill is the border color at alpha 0x40, so the bars under the rectangle stay
		// visible.
		moveRectPaint.setColor(0x40E62222);
		borderPaint.setColor(0xFFE62222);
		if (canMoveRect) {
			// Snaps the dragged rectangle to whole bars: its left edge becomes a slot count
			// clamped to 0..endIndex, and the right edge is placed that many steps plus the
			// rectangle's width from the left, but never past the centre of the last visible slot;
			// the width stays constant. Example with step 10, half width 4, drawRect.left 30,
			// width 290, left edge 87 and a 60-bar window: count 5, right = min(374, 624) = 374,
			// left 84.
			int left = (int) (currentPos.getX() - deltaMoveRectDownX);
			int lineWidth = (int) (getLineWidth() * 0.5f);
			int containsCount = getContainsLineCount(left
					- getDrawRect().left);

			containsCount = containsCount < 0 ? 0 : containsCount;
			containsCount = containsCount > endIndex ? endIndex : containsCount;

			int index = Math.min(getDrawRect().left + lineWidth
					+ (getLineWidth() + klineItemSpace) * containsCount
					+ moveRect.width(),
					getDrawRect().left + lineWidth
							+ (getLineWidth() + klineItemSpace)
							* (endIndex - startIndex));
			moveRect.left = index - moveRect.width();
			moveRect.right = index;

		}
		// Applied after the drag branch, so a pinned right edge wins.
		if (isDrawRight) {
			int lineWidth = (int) (getLineWidth() * 0.5f);
			int index = getDrawRect().left + lineWidth
					+ (getLineWidth() + klineItemSpace)
					* (endIndex - startIndex);
			moveRect.left = index - moveRect.width();
			moveRect.right = index;
		}

		// The border strips are rebuilt every frame so they follow moveRect.
		upRect.set(moveRect.left, moveRect.top - borderWidth, moveRect.right,
				moveRect.top);
		downRect.set(moveRect.left, moveRect.bottom, moveRect.right,
				moveRect.bottom + borderWidth);

		canvas.drawRect(moveRect, moveRectPaint);
		canvas.drawRect(upRect, borderPaint);
		canvas.drawRect(downRect, borderPaint);

	}

	public void setCanMoveRect(boolean bool) {
		this.canMoveRect = bool;
	}

	public boolean getCanMoveRect() {
		return this.canMoveRect;
	}

	public void setMoveRectDownX(int value) {
		this.moveRectDownX = value;
		// moveRect must exist, so this works only after doLayout.
		this.deltaMoveRectDownX = value - moveRect.left;
	}

	/**
	 * 绘制十字线
	 */
	protected void drawCross(Canvas canvas) {
		// Maps the touch x to a bar, draws a horizontal line at that bar's close, a vertical line
		// through its centre, a ring where they cross, an optional date/time caption at the top
		// and the close price boxed at the right edge, then stores the bar's index in
		// currentIndex.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(style.getChartCrossColor());

		int containsCount = getContainsLineCount(currentPos.getX()
				- getDrawRect().left);
		// A count below zero or above endIndex is replaced by endIndex, which makes endIndex -
		// containsCount equal 0, the newest item.
		containsCount = containsCount < 0 || containsCount > endIndex ? endIndex
				: containsCount;

		// Centre of the chosen slot: with step 10, width 8, left 30 and count 5, lineX = 30 + 50 +
		// 4 = 84.
		float lineX = getDrawRect().left + (getLineWidth() + klineItemSpace)
				* containsCount + (getLineWidth()) * 0.5f;
		float lineY = Coordinate.getYCoordinate(getDrawRect(),
				((KLineData) items.get(endIndex - containsCount)).getClose(),
				maxValue, minValue);

		float todayClosePrice = ((KLineData) items.get(endIndex
				- containsCount)).getClose();
		canvas.drawLine(getDrawRect().left, lineY, getDrawRect().right, lineY,
				paint);// 横线
		canvas.drawLine(lineX, 0, lineX, getDrawRect().bottom
				+ footerRect.bottom, paint);// 竖线
		
		// 当前选中线段的中心点
		int cr = DensityUtil.dip2px(_context, 4);
		RectF rect = new RectF(lineX - cr, lineY - cr, lineX + cr, lineY + cr);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(style.getChartBackgroundColor());
		canvas.drawOval(rect, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(style.getChartCrossColor());
		canvas.drawOval(rect, paint);
		
		paint.setColor(style.getChartFloatCursorBackColor());
		paint.setStyle(Paint.Style.FILL);
		String date = "";
		paint.setTextSize(16);

		// Only the one-minute, five-minute, half-hour and hour styles get a date and time caption;
		// for other styles the caption is empty.
		if (diagramStyle == Stock.DiagramStyle.KLine_One_Minute
				|| diagramStyle == Stock.DiagramStyle.KLine_Five_Minute
				|| diagramStyle == Stock.DiagramStyle.KLine_Half_Hour
				|| diagramStyle == Stock.DiagramStyle.KLine_Hour) {
			date = String.format(
					"%s %s",
					Function.convertDateExceptYear(((KLineData) items
							.get(endIndex - containsCount)).getDate()),
					Function.convertTime(((KLineData) items.get(endIndex
							- containsCount)).getTime()));
		} else
			date = "";

		float textWidth = paint.measureText(date);
		// The caption box is centred on lineX and clamped inside the draw rect horizontally; when
		// clamped, lineX moves to the box centre so the centred text stays inside. The lines were
		// already drawn, so they keep the original x.
		RectF rectF = new RectF(lineX - textWidth / 2 - 5, 0, lineX
				+ textWidth / 2 + 5, getDrawRect().top + 18);
		if (rectF.right > getDrawRect().right) {
			rectF.set(getDrawRect().right - rectF.width(), rectF.top,
					getDrawRect().right, rectF.bottom);
			lineX = rectF.left + rectF.width() / 2;
		} else if (rectF.left < getDrawRect().left) {
			rectF.set(getDrawRect().left, rectF.top, getDrawRect().left
					+ rectF.width(), rectF.bottom);
			lineX = rectF.left + rectF.width() / 2;
		}

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(style.getChartFloatCursorTextColor());
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(date, lineX, getDrawRect().top + 15, paint);
		String leftValue = Function.FormatFloat(todayClosePrice, digitNum);
		// The price box is 3 pixels wider than the text and 18 tall, ending at the crosshair line;
		// the text is right-aligned 2 pixels in from the edge.
		float rightTextWidth = paint.measureText(leftValue) + 3;
		paint.setColor(style.getChartFloatCursorBackColor());
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(getDrawRect().right - rightTextWidth, lineY - 18,
				getDrawRect().right, lineY, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(style.getChartFloatCursorTextColor());
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(leftValue, getDrawRect().right - 2, lineY - 2, paint);
		this.currentIndex = endIndex - containsCount;
	}

	protected int getContainsLineCount(float xPos) {
		// Slot number under an x offset from the draw rect's left edge, using the unscaled
		// klineItemWidth. With step 10, offset 37 gives 3; the int cast truncates toward zero, so
		// offsets from -9 to 9 all give 0 and only -10 or less is negative.
		return (int) (xPos / (klineItemWidth + klineItemSpace));
	}

	public String getXTDate() {
		// Slots count leftward from endIndex, so the left edge maps to the older bar and its date
		// comes first; the indices are not clamped, so both edges must lie over bars.
		int m_nstartIndex = getContainsLineCount(moveRect.left - getDrawRect().left);
		int m_nendIndex = getContainsLineCount(moveRect.right - getDrawRect().left);
		return ((KLineData) items.get(endIndex - m_nstartIndex)).getDate()
				+ " "
				+ ((KLineData) items.get(endIndex - m_nendIndex)).getDate();

	}

	public int getDays() {
		return days;
	}

	public void setDrawRight(boolean bool) {
		this.isDrawRight = bool;
	}

	private void caculateCurrentIndex(float xPos) {
		// Gives -1 when the crosshair is hidden; otherwise the slot count is clamped to
		// 0..endIndex and turned into an item index, e.g. endIndex 79 and slot 5 give 74. Same
		// rule as getCurrentIndex, but stored instead of returned.
		int containsCount = getContainsLineCount(xPos - getDrawRect().left);
		if (!this.getShowCross()) {
			this.currentIndex = -1;
		} else if (containsCount < 0 || containsCount > this.endIndex) {
			containsCount = containsCount < 0 ? 0 : containsCount;
			containsCount = containsCount > this.endIndex ? endIndex
					: containsCount;
			this.currentIndex = this.endIndex - containsCount;
		} else {
			this.currentIndex = this.endIndex - containsCount;

		}
	}

	private int getCurrentIndex(float xPos) {
		int index = 0;
		int containsCount = getContainsLineCount(xPos - getDrawRect().left);
		if (!this.getShowCross()) {
			index = -1;
		} else if (containsCount < 0 || containsCount > this.endIndex) {
			containsCount = containsCount < 0 ? 0 : containsCount;
			containsCount = containsCount > this.endIndex ? endIndex
					: containsCount;
			index = this.endIndex - containsCount;
		} else {
			index = this.endIndex - containsCount;
		}
		return index;
	}

	/**
	 * 获取拉伸动作起始时传入的参数
	 * 
	 * @param xPos
	 * @param yPos
	 */
	@Override
	public void prepareZoom(float xPos, float yPos) {
	}

	private int caculateDrawCount() {
		// Bars that fit at the current scale: draw width 600, klineItemWidth 8 and scale 1.5 give
		// item width 12, step 14 and 42 bars.
		int itemWidth = (int) (klineItemWidth * scale);
		int count = getDrawRect().width() / (itemWidth + klineItemSpace);
		return count;
	}

	/**
	 * 根据绘制区域和一屏显示条数计算K线宽度
	 */
	private void caculateItemWidth() {
		// Integer division fits drawCount slots into the width: 600 / 60 = 10, minus space 2 gives
		// width 8. drawCount must be non-zero.
		klineItemWidth = (int) (getDrawRect().width() / drawCount) - klineItemSpace;
	}

	/**
	 * move Rect 布局
	 * 
	 */
	@Override
	public void doLayout(int l, int t, int r, int b) {
		// Insets the chart 30 pixels on every side and keeps textHeight more at the bottom for the
		// footer, which sits directly below the widget rect with the same left and right.
		int newL = l + 30 + 0;
		int newR = r - 30;
		int newT = t + 30;
		int newB = b - 30 - textHeight;
		super.doLayout(newL, newT, newR, newB);
		footerRect = new Rect(newL, getWidgetRect().bottom, newR,
				getWidgetRect().bottom + textHeight);
		footer.setDrawRect(footerRect);

		// Runs before the selection rectangle is built because the rectangle's width depends on
		// the refitted klineItemWidth.
		this.caculateByDrawRect();
		doDrawIndexChanged();

		int widgetWidth = getWidgetRect().right - getWidgetRect().left;
		int centerX = widgetWidth / 2;
		// The rectangle spans about days bars centred in the widget, from the widget top to the
		// footer bottom. With widget width 600 and step 10, moveRectL = (int)(300 - 10 * 14.5) =
		// 155, giving left 185 and right 475, which is 290 pixels or 29 steps.
		int moveRectL = (int) (centerX - (klineItemWidth + klineItemSpace)
				* (days / 2 - 0.5f));
		moveRect = new Rect(moveRectL + 30, getWidgetRect().top, centerX
				- moveRectL + centerX + 30,
				footerRect.bottom);
		upRect = new Rect(moveRect.left, moveRect.top - borderWidth,
				moveRect.right, moveRect.top);
		downRect = new Rect(moveRect.left, moveRect.bottom, moveRect.right,
				moveRect.bottom + borderWidth);
	}

	public Rect getMoveRect() {
		return moveRect;
	}

	/**
	 * 清空要素
	 * 
	 */
	public void reset() {
		// With no items, caculateByDrawRect sets endIndex to -1, so draw stops after the footer
		// frame.
		items.clear();
		this.caculateByDrawRect();
	}

	/**
	 * 计算各成员
	 * 
	 */
	protected void caculateByDrawRect() {
		super.caculateByDrawRect();
		// drawCount is reset to 60 here, replacing any count set by zooming, and the bar width is
		// refitted so 60 slots fill the draw rect. With fewer items all of them are shown from
		// index 0; otherwise startIndex is kept and the window extended to 60 bars.
		drawCount = 60;
		caculateItemWidth();
		if (items.size() < drawCount) {
			endIndex = items.size() - 1;
			startIndex = 0;
		} else {
			endIndex = startIndex + drawCount - 1;
		}
		doDrawIndexChanged();
	}

	private void drawFooterRect(Canvas canvas) {
		// footerRect comes from doLayout, so this needs layout to have run.
		footerRectPaint.setStyle(Paint.Style.STROKE);
		footerRectPaint.setColor(style.getChartFrameColor());
		canvas.drawRect(footerRect, footerRectPaint);
	}

	public void clearZoom() {
		// A later doZoom then picks a new anchor bar from its touch point.
		zoomCenterIndex = -1;
	}

	/**
	 * 拉伸
	 * 
	 * @param way
	 *            拉伸方式 1表示放大， 0表示缩小
	 * @param xPos
	 *            缩放点的横坐标
	 */
	@Override
	public boolean doZoom(int way, float xPos) {
		// way 0 zooms out and positive values zoom in; each returns false without change at its
		// scale limit. After super.doZoom, caculateDrawCount gives how many bars fit at the
		// current scale.
		if (way == 0 && scale <= minScale) {
			return false;
		}
		if (way > 0 && scale >= maxScale) {
			return false;
		}
		super.doZoom(way, xPos);

		int count = this.caculateDrawCount();

		// When every item fits, the whole list is shown and no anchor is used.
		if (count >= items.size()) {
			startIndex = 0;
			endIndex = items.size() - 1;
		} else {
			Rect drawRect = getDrawRect();
			// s is the fraction of the width between the touch and the right edge. Because the
			// newest bar is at the right, the anchor is startIndex plus that fraction of the
			// window, and the new window keeps the anchor at the same fraction. Example: window
			// 0..59, draw rect 0..600, touch at 450: s = 0.25, anchor (int)14.75 = 14; with 42
			// bars start = (int)(14 - 10.5) = 3 and end 44.
			float s = (drawRect.right - xPos) / drawRect.width();// 手势缩放点距离绘图区域右边的比例
			
			if (zoomCenterIndex < 0) {
				zoomCenterIndex = (int) (startIndex + (endIndex - startIndex) * s);
			}
			int tempStartIndex = (int) (zoomCenterIndex - count * s);
			tempStartIndex = tempStartIndex >= 0 ? tempStartIndex : 0;
			startIndex = tempStartIndex;
			endIndex = startIndex + count - 1;
			endIndex = endIndex > items.size() - 1 ? items.size() - 1
					: endIndex;
		}
		// Stored so doScroll works with the zoomed window length.
		drawCount = count;
		doDrawIndexChanged();
		return true;
	}

	protected float getMaxValue(int startIndex, int endIndex) {
		// While the crosshair is shown the previous bounds are returned so the scale does not
		// move; kMaxValue is then not refreshed either. Otherwise the window is scanned: kMaxValue
		// becomes the highest bar high and the result the highest of that and the four averages,
		// starting from zero; average arrays shorter than an index are skipped.
		if (getShowCross())
			return maxValue;// 查看十字线时固定最大最小值
		float value = kMaxValue = 0f;
		for (; startIndex <= endIndex; startIndex++) {
			kMaxValue = Math.max(kMaxValue,
					((KLineData) items.get(startIndex)).getHigh());
			if (startIndex < guidItems.get(5).length)
				value = Math.max(value, guidItems.get(5)[startIndex]);
			if (startIndex < guidItems.get(10).length)
				value = Math.max(value, guidItems.get(10)[startIndex]);
			if (startIndex < guidItems.get(20).length)
				value = Math.max(value, guidItems.get(20)[startIndex]);
			if (startIndex < guidItems.get(30).length)
				value = Math.max(value, guidItems.get(30)[startIndex]);
			value = Math.max(value, kMaxValue);
		}
		return value;
	}

	protected float getMinValue(int startIndex, int endIndex) {
		// Starts at Float.MAX_VALUE and ignores zero averages, so a missing average cannot pull
		// the minimum to zero. Unlike getMaxValue it does not check array lengths, so each average
		// array must cover endIndex. If startIndex exceeds endIndex the result stays
		// Float.MAX_VALUE.
		if (getShowCross())
			return minValue;
		float value = kMinValue = Float.MAX_VALUE;
		for (; startIndex <= endIndex; startIndex++) {
			kMinValue = Math.min(kMinValue,
					((KLineData) items.get(startIndex)).getLow());
			if (guidItems.get(5)[startIndex] != 0)
				value = Math.min(value, guidItems.get(5)[startIndex]);
			if (guidItems.get(10)[startIndex] != 0)
				value = Math.min(value, guidItems.get(10)[startIndex]);
			if (guidItems.get(20)[startIndex] != 0)
				value = Math.min(value, guidItems.get(20)[startIndex]);
			if (guidItems.get(30)[startIndex] != 0)
				value = Math.min(value, guidItems.get(30)[startIndex]);
			value = Math.min(value, kMinValue);
		}
		return value;
	}

	public void setRealTimeData(Object obj) {
		// Merges one live bar into item 0, the newest, and does nothing when no items are loaded.
		// Day, week, month and year styles update item 0 in place when the date matches and ignore
		// a different date. Intraday styles insert a new bar when the date changes or the time has
		// moved on by a full period: 5 for five-minute, 30 for half-hour, a different time / 100
		// for hourly. One-minute matches no branch and is ignored.
		if (items.isEmpty())
			return;

		currentData = (KLineData) obj;
		KLineData dataZero = (KLineData) items.get(0);

		int doAction = -1;// 默认不处理
		if (diagramStyle == Stock.DiagramStyle.KLine_Day
				|| diagramStyle == Stock.DiagramStyle.KLine_Week
				|| diagramStyle == Stock.DiagramStyle.KLine_Month
				|| diagramStyle == Stock.DiagramStyle.KLine_Year) {
			if (dataZero.getDate() == currentData.getDate())
				doAction = 0;// 更新
		} else {
			// Example: item 0 time 1000 and live time 1004 give 4 / 5 = 0, no new bar; 1005 gives
			// 1, so a five-minute bar is added.
			int diffD = currentData.getTime() - dataZero.getTime();
			if (diagramStyle == Stock.DiagramStyle.KLine_Five_Minute) {
				if (dataZero.getDate() != currentData.getDate() || diffD
						/ 5 > 0)
					doAction = 1;// 新增
			} else if (diagramStyle == Stock.DiagramStyle.KLine_Half_Hour
					&& (dataZero.getDate() != currentData.getDate() || diffD
							/ 30 > 0)
							|| diagramStyle == Stock.DiagramStyle.KLine_Hour
							&& (dataZero.getDate() != currentData.getDate() || currentData
									.getTime() / 100 != dataZero.getTime() / 100))
				doAction = 1;// 新增
		}

		if (doAction == 0) {// 只更新
			// Open and date stay as they were; high and low only widen.
			dataZero.setClose(currentData.getClose());
			dataZero.setPreClose(currentData.getPreClose());
			float h0 = Math.max(dataZero.getHigh(), currentData.getHigh());
			dataZero.setHigh(h0);
			float l0 = Math.min(dataZero.getLow(), currentData.getLow());
			dataZero.setLow(l0);
			dataZero.setBuy(currentData.getBuy());
			dataZero.setSale(currentData.getSale());
			dataZero.setDiff(currentData.getDiff());
			dataZero.setDiffrate(currentData.getDiffrate());
		} else if (doAction == 1) {// 新数据
			// The live bar becomes index 0 and the averages are rebuilt so guidItems stays aligned
			// with items; startIndex and endIndex are left unchanged.
			items.add(0, currentData);// 添加到要素头部
			caculateMAData();
		}
	}

	private void caculateMAData() {

		// Copies each bar's own 5, 10, 20 and 30 average fields into new arrays sized to items and
		// replaces the guidItems entries; a zero copies through and is treated as missing by the
		// drawing code.
		float[] closes = new float[items.size()];
		float[] avg5pxs = new float[items.size()];
		float[] avg10pxs = new float[items.size()];
		float[] avg20pxs = new float[items.size()];
		float[] avg30pxs = new float[items.size()];

		for (int i = 0; i < items.size(); i++) {
			closes[i] = ((KLineData) items.get(i)).getClose();
			avg5pxs[i] = ((KLineData) items.get(i)).getAvg5px();
			avg10pxs[i] = ((KLineData) items.get(i)).getAvg10px();
			avg20pxs[i] = ((KLineData) items.get(i)).getAvg20px();
			avg30pxs[i] = ((KLineData) items.get(i)).getAvg30px();
		}
		float[] ma5Data = avg5pxs;// 5日均线

		float[] ma10Data = avg10pxs;// 10日均线
		float[] ma20Data = avg20pxs;// 20日均线
		float[] ma30Data = avg30pxs;// 30日均线

		guidItems.put(5, ma5Data);
		guidItems.put(10, ma10Data);
		guidItems.put(20, ma20Data);
		guidItems.put(30, ma30Data);

	}

	public void doTouch() {
		super.doTouch();
		// A new touch starts scroll accumulation from zero and clears the slot offset used by
		// drawKLine.
		this.distance = 0f;
		this.diffCount = 0;
	}

	public void doMouseMove(float x, float y) {
		super.doMouseMove(x, y);
		// Keeps currentIndex on the bar under the finger as it moves.
		this.caculateCurrentIndex(x);
	}

	/**
	 * 滚动
	 */
	public boolean doScroll(float distX, float distY) {

		// Scrolls accumulate; while the rectangle is being moved they are swallowed. The int cast
		// applies to distance before the sign flip and division, so -25.7 with step 10 gives delta
		// 2, two bars toward older data. Less than one step returns true with no change and keeps
		// the distance.
		this.distance += distX;
		if (canMoveRect)
			return true;
		int delta = (int) this.distance * -1 / (klineItemWidth + klineItemSpace);
		// 如果移动的距离超过一根K线，则重新确定位置
		// 移动的距离小于一根K线，则不去处理之，仅仅记录其移动的距离
		if (delta == 0)
			return true;
		// The window moves only when there are more items than fit on screen.
		if (drawCount < items.size())// 要素数量大于一屏
		{
			startIndex += delta;
			if (startIndex >= 0) {
				endIndex += delta;
			} else {
				startIndex = 0;
				endIndex = drawCount - 1;
			}

			// Scrolling past the oldest loaded bar pins the window to the last drawCount items,
			// notifies endIndexListener if one is set, and returns false. Every applied step
			// resets distance, dropping any remainder.
			if (endIndex > items.size() - 1) {
				endIndex = items.size() - 1;
				startIndex = endIndex - drawCount + 1;
				this.distance = 0.0f;
				if (this.endIndexListener != null) {
					this.endIndexListener.OnEndIndex();
				}
				return false;
			} else {
				this.distance = 0.0f;
				doDrawIndexChanged();
			}
		}

		return true;
	}

	public void setItems(List items) {
		// Replaces the data: the footer gets the list, the window is recomputed, then the averages
		// rebuilt. caculateByDrawRect fires doDrawIndexChanged before guidItems is rebuilt.
		super.setItems(items);
		footer.setDatas(this.items);
		this.caculateByDrawRect();
		guidItems.clear();
		caculateMAData();
	}
	
	@Override
	public void setItems_Inc(List items) {
		// Keeps the current window and only refreshes footer data and averages once the base class
		// has taken in the new items.
		super.setItems_Inc(items);
		footer.setDatas(this.items);
		caculateMAData();
	}

	private void doDrawIndexChanged() {
		// The listener is optional; without one, window changes go unreported.
		if (this.drawIndexChanged != null) {
			this.drawIndexChanged.OnDrawIndexChanged(startIndex, endIndex);
		}
	}
}
