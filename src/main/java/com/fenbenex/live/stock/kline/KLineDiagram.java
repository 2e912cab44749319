/*
 * Draws a candlestick chart with moving-average overlays, horizontal grid lines, price-axis
 * labels, a date footer and an optional crosshair. Bars live in items with index 0 as the newest
 * bar, and the visible window is the index range startIndex..endIndex. endIndex is drawn in the
 * leftmost slot, so newer bars sit further right. doLayout and caculateByDrawRect size that
 * window, doScroll and doZoom move or resize it, and each change is reported through
 * doDrawIndexChanged. setItems, setItems_Inc and setRealTimeData rebuild guidItems, the per-bar MA
 * arrays that drawKLine, getMaxValue, getMinValue and drawGuidTitle all index by the same position
 * as items.
 */
package com.fenbenex.live.stock.kline;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.BsDetail;
import com.fenbenex.live.stock.kline.Stock.DiagramStyle;
import com.fenbenex.live.stock.kline.Stock.GuideStyle;
import com.fenbenex.live.stock.kline.Stock.RightStyle;
import com.fenbenex.live.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each bar takes a slot of getLineWidth() + 2 pixels, and slot 0 is at the left edge of the draw
 * rect. This file reads the bar data as KLineData.
 */
public class KLineDiagram extends Diagram {
	//阳线和阴线分成两个path，以区分涨跌
	Path upPath = new Path();				//阳线路径
	Path downPath = new Path();				//阴线路径
	Paint upPaint = new Paint();			//阳线画笔
	Paint downPaint = new Paint();			//阴线画笔

	Path upPath_Line = new Path();          //阳线竖线路径
	Path downPath_Line = new Path();        //阴线竖线路径
	Paint upPaint_Line = new Paint();       //阳线竖线画笔
	Paint downPaint_Line = new Paint();     //阴线竖线画笔

	Path equalPath = new Path();			//收盘价等于开盘价的蜡烛的path
	Paint equalPaint = new Paint();			//收盘价等于开盘价的蜡烛的画笔

	/**
	 * Icons drawn above or below a bar for dates listed in llrItems. They are decoded once in the
	 * constructor and recycled in destroy.
	 */
	Bitmap bitmapL;
	Bitmap bitmapR;
	Paint llRPaint = new Paint();

	Path ma_5_Path = new Path();
	Path ma_10_Path = new Path();
	Path ma_20_Path = new Path();
	Path ma_30_Path = new Path();

	Paint ma_5_Paint = new Paint();
	Paint ma_10_Paint = new Paint();
	Paint ma_20_Paint = new Paint();
	Paint ma_30_Paint = new Paint();

	private DiagramStyle diagramStyle;
	protected Rect footerRect;
	private Rect guidTitleRect;
	private int drawCount = 0;		//当前分割的绘制个数
	/**
	 * Extra slot offset added to every candle's x position. doTouch resets it to 0.
	 */
	private int diffCount = 0;		//滑动的时候的索引增量

	private boolean loading = false;	//是否正在载入
	/**
	 * Accumulated scroll input from doScroll, built from the xPixels values. It is cleared
	 * whenever the window moves by at least one bar.
	 */
	private float distance = 0;			//水平方向移动的距离，而非像素


	/**
	 * maxValue and minValue set the vertical scale, so they also cover the MA values in the
	 * window.
	 */
	float maxValue = 0;					//当前绘制范围内的最大值
	float minValue = 0;					//当前绘制范围内的最小值
	/**
	 * kMaxValue and kMinValue cover only the bar highs and lows in the window. drawKLine compares
	 * bars against them to place the extreme-price labels.
	 */
	float kMaxValue = 0;					//当前绘制范围内的最大值
	float kMinValue = 0;					//当前绘制范围内的最小值

	private RightStyle rightStyle;			//复权类型
	private GuideStyle guideStyle;			//当前左侧辅助窗口
	private KLineData currentData = null;	//实时更新的数据
	private Paint myPaint = new Paint();
	/**
	 * A value of -1 means no anchor is set. The first doZoom of a gesture fixes the anchor, and
	 * clearZoom resets it.
	 */
	private int zoomCenterIndex = -1;		//缩放的中心索引？

	/**
	 * Maps a trade-date string to a flag from setLLRData. Flag 1 selects bitmapL; any other value
	 * selects bitmapR.
	 */
	private HashMap<String, Integer> llrItems;
	/**
	 * Keys are the MA periods 5, 10, 20 and 30. Each array is parallel to items, and drawing code
	 * looks the keys up without a null check.
	 */
	private HashMap<Integer, float[]> guidItems;	//mas

	public KLineDiagram(Context context, IStyle style) {
		super(style, context);
		items = new ArrayList<>();
		footer = new KFooter(context, this);
		guidItems = new HashMap<Integer, float[]>();
		//上涨配色
		upPaint.setColor(this.style.getChartUpColor());
		upPaint.setStyle(Style.FILL);
		upPaint.setAntiAlias(true);
		//下跌配色
		downPaint.setColor(this.style.getChartDownColor());
		downPaint.setStyle(Style.FILL);
		downPaint.setAntiAlias(true);

		//上涨配色
		upPaint_Line.setColor(this.style.getChartUpColor());
		upPaint_Line.setStyle(Style.STROKE);
		upPaint_Line.setAntiAlias(true);
		//下跌配色
		downPaint_Line.setColor(this.style.getChartDownColor());
		downPaint_Line.setStyle(Style.STROKE);
		downPaint_Line.setAntiAlias(true);


		//平手配色
		equalPaint.setAntiAlias(true);
		equalPaint.setStyle(Style.STROKE);
		equalPaint.setColor(this.style.getChartEqualColor());

		// getMaGuideColor() must supply at least four colors: one for each of MA5, MA10, MA20 and
		// MA30, in that order.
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
		guidTitleRect = new Rect();
		myPaint.setAntiAlias(true);
		myPaint.setStyle(Style.STROKE);
		myPaint.setColor(this.style.getChartAxisLineColor());
		// These bitmaps are owned by this diagram until destroy recycles them.
		bitmapL = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_l);
		bitmapR = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_r);
		floatPaint.setColor(CustomColor.FLOATWINDOWCOLOR);

	}

	/**
	 * 获取DiagramStyle
	 *
	 * @return the diagramStyle
	 */
	public DiagramStyle getDiagramStyle() {
		return diagramStyle;
	}

	/**
	 * 设置DiagramStyle
	 *
	 * @param diagramStyle
	 *            the diagramStyle to set
	 */
	public void setDiagramStyle(DiagramStyle diagramStyle) {
		// The footer is replaced, but the new footer gets no data until setItems or setItems_Inc
		// calls footer.setDatas.
		this.diagramStyle = diagramStyle;
		newFooterByDiagramStyle(diagramStyle);
	}


	public int getDrawCount() {
		return drawCount;
	}

	@Override
	public Rect getRectWithTitle() {
		Rect rect = new Rect();
		rect.set(guidTitleRect.left, guidTitleRect.top, guidTitleRect.right, getDrawRect().bottom);
		return rect;
	}

	public RightStyle getRightStyle() {
		return rightStyle;
	}

	public void setRightStyle(RightStyle rightStyle) {
		this.rightStyle = rightStyle;
	}

	private void newFooterByDiagramStyle(DiagramStyle diagramStyle) {
		// KLine_Hour and KLine_Half_Hour share the minute footer. Any style not listed, such as
		// one-minute or yearly, falls back to the daily KFooter.
		switch (diagramStyle) {
			case KLine_Day:
				footer = new KFooter(_context, this);
				break;
			case KLine_Week:
				footer = new KWeekFooter(_context, this);
				break;
			case KLine_Month:
				footer = new KMonthFooter(_context, this);
				break;
			case KLine_Hour:
			case KLine_Half_Hour:
				footer = new KMinuteFooter(_context, this);
				break;
			case KLine_Five_Minute:
				footer = new KFiveFooter(_context, this);
				break;
			default:
				footer = new KFooter(_context, this);
				break;
		}
		// footerRect is assigned only in doLayout, so the new footer receives whatever rect exists
		// at this moment.
		footer.setDrawRect(footerRect);
	}

	/**
	 * All paths are rebuilt from scratch on every drawKLine. Without this reset, shapes from
	 * earlier frames would pile up.
	 */
	protected void resetPath() {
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

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// continueDraw comes from the base class. When it is false, only the base drawing runs.
		if (!continueDraw) {
			return;
		}
		// An empty list leaves endIndex at -1 after caculateByDrawRect, so this guard also
		// prevents items.get(-1).
		if (endIndex < 0 || items.size() == 0) {
			return;
		}
		// The MA title row is shown only in landscape; doLayout reserves its space there too.
		if (_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Rect aa = new Rect();
			aa.set(guidTitleRect.left, guidTitleRect.top, guidTitleRect.right, getDrawRect().bottom);
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setStyle(Style.FILL);
			p.setColor(Color.WHITE);

			p.setStyle(Style.STROKE);
			p.setColor(style.getChartFrameColor());
			drawGuidTitle(canvas);
		}

		// Drawing order sets the layering: grid first, then footer, candles and axis text, with
		// the crosshair on top of everything.
		drawHorizontalLine(canvas);
		footer.draw(canvas);
		drawKLine(canvas);
		drawMALines(canvas);
		drawHorizontalText(canvas);
		if (getShowCross()) {
			drawCross(canvas);
		}
	}
	Paint floatPaint = new Paint();
	protected void drawKLine(Canvas canvas) {
		resetPath();
		int width = getLineWidth();
		maxValue = getMaxValue(startIndex, endIndex);
		minValue = getMinValue(startIndex, endIndex);

		// These arrays share indices with items, so ma5Items[i] is the 5-period average for bar i.
		float[] ma5Items = guidItems.get(5);
		float[] ma10Items = guidItems.get(10);
		float[] ma20Items = guidItems.get(20);
		float[] ma30Items = guidItems.get(30);

		// 保存最高价和最低价的点，用于之后绘制最值文字
		float maxX = -1;
		// These stay at -1 when no visible bar matches the extremes. drawMaxMinValue skips
		// non-positive x values, so no label is drawn in that case.
		float maxY = -1;
		float minX = -1;
		float minY = -1;

		// The loop runs from the oldest visible bar down to the newest. The slot formula is
		// (diffCount + endIndex - i) * (width + 2) + left. For example, with width 8, endIndex 50,
		// i 48 and a draw-rect left of 40, the body spans x 60 to 68.
		for (int i = endIndex; i >= startIndex; i--) {
			float open = ((KLineData) items.get(i)).getOpen();
			float close = ((KLineData) items.get(i)).getClose();

			//每个数据点对应的Y坐标
			float yOpen = Coordinate.getYCoordinate(getDrawRect(), open, maxValue, minValue);
			// Each bar's prices are mapped to y using the current window's maxValue/minValue
			// range.
			float yClose = Coordinate.getYCoordinate(getDrawRect(), close, maxValue, minValue);

			//每个蜡烛的最高价和最低价
			float yHigh = Coordinate.getYCoordinate(getDrawRect(), ((KLineData) items.get(i)).getHigh(), maxValue, minValue);
			float yLow = Coordinate.getYCoordinate(getDrawRect(), ((KLineData) items.get(i)).getLow(), maxValue, minValue);

			//绘制矩形其实只需要左上和右下两个点，这里的left和right是实体的左右边界
			//startIndex和endIndex是当前视图显示的第一个和最后一个索引，根据他们的关系去计算索引对应的坐标
			//左边界 = 绘图矩形框最左x + 当前索引偏移之后和end的差值*(蜡烛宽度+间隔)
			int left = (diffCount + endIndex - i) * (width + 2) + getDrawRect().left;
			//获取右边界
			int right = left + width;
			if (close > open) {
				upPath.addRect(left, yClose, right, yOpen, Direction.CCW);
				KLineData itemData = (KLineData) items.get(i);
				// The wick is added only when yHigh is above yLow, so a bar whose high and low
				// land on the same y gets no wick.
				if (yHigh < yLow) {
					upPath_Line.moveTo(left + width * 0.5f, yHigh);
					upPath_Line.lineTo(left + width * 0.5f, yLow);
				}
				// LLR icons are drawn straight onto the canvas during the loop, before the candle
				// paths are painted. Candles therefore cover any part of an icon they overlap.
				// Flag 1 puts bitmapL 10 px under the low; other flags put bitmapR 10 px over the
				// high.
				if (llrItems != null && _context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if ("LLR".equals(guideStyle.toString())) {
						Integer integer = llrItems.get(String.valueOf(((KLineData) items.get(i)).getDate()));
						if (integer != null) {
							if (integer == 1) {
								canvas.drawBitmap(bitmapL, left + width * 0.5f - bitmapL.getWidth() / 2, yLow + 10, llRPaint);
							} else {
								canvas.drawBitmap(bitmapR, left + width * 0.5f - bitmapR.getWidth() / 2, yHigh - bitmapR.getHeight() - 10, llRPaint);
							}
						}
					}
				}
			} else if (open > close) {
				downPath.addRect(left, yOpen, right, yClose, Direction.CCW);
				KLineData itemData = (KLineData) items.get(i);
				if (yHigh < yLow) {
					downPath_Line.moveTo(left + width * 0.5f, yHigh);
					downPath_Line.lineTo(left + width * 0.5f, yLow);
				}
				if (llrItems != null && _context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if ("LLR".equals(guideStyle.toString())) {
						Integer integer = llrItems.get(String.valueOf(((KLineData) items.get(i)).getDate()));
						if (integer != null) {
							if (integer == 1) {
								canvas.drawBitmap(bitmapL, left + width * 0.5f - bitmapL.getWidth() / 2, yLow + 10, llRPaint);
							} else {
								canvas.drawBitmap(bitmapR, left + width * 0.5f - bitmapR.getWidth() / 2, yHigh - bitmapR.getHeight() - 10, llRPaint);
							}
						}
					}
				}
			} else {
				// A flat bar (open equals close) is a horizontal stroke the width of the body,
				// with wicks from the high down to it and from the low up to it.
				equalPath.moveTo(left, yOpen);
				equalPath.lineTo(left + width, yClose);
				//绘图画笔在close和open之间，画点移动到开盘位置，画线至yHigh位置，只画线，轮廓不填充
				float yH = Coordinate.getYCoordinate(getDrawRect(), ((KLineData) items.get(i)).getHigh(), maxValue, minValue);
				equalPath.moveTo(left + width * 0.5f, yH);
				equalPath.lineTo(left + width * 0.5f, yOpen);
				float yL = Coordinate.getYCoordinate(getDrawRect(), ((KLineData) items.get(i)).getLow(), maxValue, minValue);
				equalPath.moveTo(left + width * 0.5f, yL);
				equalPath.lineTo(left + width * 0.5f, yClose);
			}

			float currentHigh = ((KLineData) items.get(i)).getHigh();
			float currentLow = ((KLineData) items.get(i)).getLow();

			// Because the loop runs from old to new, a later match overwrites an earlier one, and
			// the rightmost bar holding the extreme wins. A bar matching both extremes records
			// only the high, because of the else-if.
			if (currentHigh == kMaxValue) {
				maxX = left;
				maxY = yHigh;
			} else if (currentLow == kMinValue) {
				minX = left;
				minY = Coordinate.getYCoordinate(getDrawRect(), ((KLineData) items.get(i)).getLow(), maxValue, minValue);
			}

			// 连接当前蜡烛与后一根蜡烛的均线
			if (i < endIndex) {

				// Each MA segment joins the previous slot (bar i + 1) to this slot (bar i) at the
				// body centers. The segment is built only when i is not the oldest visible bar.
				int preRight = ((endIndex - i - 1)) * (width + 2) + getDrawRect().left;
				int currentRight = ((endIndex - i)) * (width + 2) + getDrawRect().left;
				// i < size - N means at least N older bars exist past i. Segments near the oldest
				// data are therefore skipped for each period.
				if (i < items.size() - 5) {
					float yMa5 = Coordinate.getYCoordinate(getDrawRect(), ma5Items[i + 1], maxValue, minValue);
					float yMa6 = Coordinate.getYCoordinate(getDrawRect(), ma5Items[i], maxValue, minValue);
					// Math.max keeps each MA point at or below the top edge of the draw rect.
					float yStart1 = Math.max(yMa5, getDrawRect().top);
					float yEnd1 = Math.max(yMa6, getDrawRect().top);
					ma_5_Path.moveTo(preRight + width * 0.5f, yStart1);
					ma_5_Path.lineTo(currentRight + width * 0.5f, yEnd1);
				}
				if (i < items.size() - 10) {
					float yMa5 = Coordinate.getYCoordinate(getDrawRect(), ma10Items[i + 1], maxValue, minValue);
					float yMa6 = Coordinate.getYCoordinate(getDrawRect(), ma10Items[i], maxValue, minValue);
					float yStart1 = Math.max(yMa5, getDrawRect().top);
					float yEnd1 = Math.max(yMa6, getDrawRect().top);
					ma_10_Path.moveTo(preRight + width * 0.5f, yStart1);
					ma_10_Path.lineTo(currentRight + width * 0.5f, yEnd1);
				}
				if (i < items.size() - 20) {
					float yMa5 = Coordinate.getYCoordinate(getDrawRect(), ma20Items[i + 1], maxValue, minValue);
					float yMa6 = Coordinate.getYCoordinate(getDrawRect(), ma20Items[i], maxValue, minValue);
					float yStart1 = Math.max(yMa5, getDrawRect().top);
					float yEnd1 = Math.max(yMa6, getDrawRect().top);
					ma_20_Path.moveTo(preRight + width * 0.5f, yStart1);
					ma_20_Path.lineTo(currentRight + width * 0.5f, yEnd1);
				}
				if (i < items.size() - 30) {
					float yMa5 = Coordinate.getYCoordinate(getDrawRect(), ma30Items[i + 1], maxValue, minValue);
					float yMa6 = Coordinate.getYCoordinate(getDrawRect(), ma30Items[i], maxValue, minValue);
					float yStart1 = Math.max(yMa5, getDrawRect().top);
					float yEnd1 = Math.max(yMa6, getDrawRect().top);
					ma_30_Path.moveTo(preRight + width * 0.5f, yStart1);
					ma_30_Path.lineTo(currentRight + width * 0.5f, yEnd1);
				}
			}
		}
		// Bodies are filled first, then wicks and flat bars are stroked over them. MA lines go
		// last so they stay visible over the candles.
		canvas.drawPath(upPath, upPaint);
		canvas.drawPath(downPath, downPaint);

		canvas.drawPath(upPath_Line, upPaint_Line);
		canvas.drawPath(downPath_Line, downPaint_Line);

		canvas.drawPath(equalPath, equalPaint);

		// Extreme-price labels are landscape-only. The x values are truncated to int, and -1 means
		// "none".
		if (_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			drawMaxMinValue(canvas, (int) maxX, (int) minX, maxY, minY);
		}
		canvas.drawPath(ma_5_Path, ma_5_Paint);
		canvas.drawPath(ma_10_Path, ma_10_Paint);
		canvas.drawPath(ma_20_Path, ma_20_Paint);
		canvas.drawPath(ma_30_Path, ma_30_Paint);
	}

	// 绘制max和min
	private void drawMaxMinValue(Canvas canvas, int rightX, int leftX, float rightY, float leftY) {
		// rightX/rightY locate the highest bar and leftX/leftY the lowest. The text is kMaxValue
		// or kMinValue, not the axis range.
		int lineWidth = getLineWidth();
		if (rightX > 0) {
			Paint paint = new Paint();
			paint.setTextSize(textSize);
			String valueStr = Function.FormatFloat(kMaxValue, digitNum);
			float valueWidth = paint.measureText(valueStr);
			// The label normally starts 10 px right of the bar center. For example, rightX 500,
			// lineWidth 8 and text width 40 give a label from 516 to 556.
			RectF rectF = new RectF(rightX + 10 + lineWidth * 0.5f + 2, rightY, rightX + 10 + lineWidth * 0.5f + valueWidth + 2, rightY + 15);
			// A label that would pass the right edge flips to the left of the bar. With the
			// example above and an edge at 540, it moves to 456 to 496.
			if (rectF.right > getDrawRect().right) {
				rectF.set(rightX + lineWidth * 0.5f + 2 - 10 - valueWidth, rightY, rightX + lineWidth * 0.5f + 2 - 10, rightY + 15);
			}
			// The 10 px connector runs from the bar toward the label's near side. A label flipped
			// to the left ends before rightX, so the connector starts at its right edge instead.
			if (rectF.right >= rightX) {
				canvas.drawLine(rectF.left - 10, rectF.top + 2, rectF.left, rectF.top + 2, paint);
			} else {
				canvas.drawLine(rectF.right, rectF.top + 2, rectF.right + 10, rectF.top + 2, paint);
			}
			paint.setColor(style.getChartRuleTextColor());
			paint.setStyle(Style.FILL);
			paint.setAntiAlias(true);
			canvas.drawText(valueStr, rectF.left, rectF.bottom, paint);
		}
		if (leftX > 0) {
			Paint paint = new Paint();
			paint.setTextSize(textSize);
			String valueStr = Function.FormatFloat(kMinValue, digitNum);
			float valueWidth = paint.measureText(valueStr);

			RectF rectF = new RectF(leftX + 10 + lineWidth * 0.5f + 2, leftY - 15, leftX + 10 + lineWidth * 0.5f + valueWidth + 2, leftY);
			if (rectF.right > getDrawRect().right) {
				rectF.set(leftX + lineWidth * 0.5f - 10 - valueWidth, leftY - 15, leftX + lineWidth * 0.5f - 10, leftY);
			}
			if (rectF.right >= leftX) {
				canvas.drawLine(rectF.left - 10, rectF.bottom - 3, rectF.left, rectF.bottom - 3, paint);
			} else {
				canvas.drawLine(rectF.right, rectF.bottom - 3, rectF.right + 10, rectF.bottom - 3, paint);
			}
			paint.setColor(style.getChartRuleTextColor());
			paint.setStyle(Style.FILL);
			paint.setAntiAlias(true);
			// The connector above was drawn with the paint's default color, before the text color
			// is set.
			canvas.drawText(valueStr, rectF.left, rectF.bottom + 10, paint);
		}
	}

	protected void drawMALines(Canvas canvas) {
	}

	/**
	 * 绘制横向的直线，这些直线应该有五行
	 *
	 */
	protected void drawHorizontalLine(Canvas canvas) {
		// Four equal bands make five lines. Integer division can leave the last line just above
		// rect.bottom; for example, a height of 201 gives steps of 50 and a last line at top +
		// 200.
		Rect rect = getDrawRect();

		// Same integer band height that drawHorizontalText derives as a float.
		int height = rect.height() / 4;
		for (int i = 0; i < 5; i++) {
			canvas.drawLine(rect.left, rect.top + i * height, rect.right, rect.top + i * height, myPaint);
		}
	}

	/**
	 * 绘制左侧的数字文本
	 *
	 * @param canvas
	 */
	protected void drawHorizontalText(Canvas canvas) {
		// Labels use maxValue and minValue, which drawKLine sets earlier in draw. That order must
		// stay as it is.
		Rect rect = getDrawRect();

		float height = rect.height() / 4;
		Paint p = new Paint();
		p.setAntiAlias(true);
		if (_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			p.setTextAlign(Align.RIGHT);
		} else {
			p.setTextAlign(Align.LEFT);
		}
		p.setTextSize(_context.getResources().getDimension(R.dimen.text_size_10));

		// Step between grid labels. For example, a range of 10 to 18 gives 2, so the labels read
		// 18, 16, 14, 12, 10.
		float value = (maxValue - minValue) / 4;
		// Portrait shows only the top (max) and bottom (min) values inside the chart,
		// left-aligned.
		if (_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			String text = Function.FormatFloat(maxValue, digitNum);
			float width = p.measureText(text);
			Rect recttext = new Rect(rect.left, rect.top - 9, (int) (rect.left + width + 2), rect.top + 9);
			p.setStyle(Style.FILL);
			int myColor = _context.getResources().getColor(R.color.color_595959);
			p.setColor(myColor);
			canvas.drawText(text, rect.left + 4, rect.top + textHeight, p);

			String bottom = Function.FormatFloat(minValue, digitNum);
			float bottomWidth = p.measureText(bottom);
			float one = height * 5;
			Rect bottomrect = new Rect(rect.left, (int) (rect.top + one - 9), (int) (rect.left + bottomWidth + 2), (int) (rect.top + one + 9));
			canvas.drawText(bottom, rect.left + 4, rect.bottom - 2, p);

		} else {
			// 最小值大于999时不保留小数
			int decno = digitNum;
			// Large prices such as 1200.5 are printed with 0 decimals so the labels fit the
			// margin.
			if (minValue > 999) {
				decno = 0;
			}
			// The last label prints minValue directly instead of maxValue - 4 * value, so float
			// rounding cannot shift it.
			for (int i = 0; i < 5; i++) {
				String text;
				if (i == 4) {
					text = Function.FormatFloat(minValue, decno);
				} else {
					text = Function.FormatFloat(maxValue - value * i, decno);
				}
				float width = p.measureText(text);
				Rect recttext = new Rect(rect.left, (int) (rect.top + height * i - 9), (int) (rect.left + width + 2), (int) (rect.top + height * i + 9));
				p.setStyle(Style.FILL);
				int myColor = _context.getResources().getColor(R.color.color_595959);
				p.setColor(myColor);

				if (_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// Landscape labels are right-aligned 4 px left of the chart, inside the margin
					// that doLayout reserves with its 30 dp offset.
					canvas.drawText(text, rect.left - 4, recttext.top + recttext.height() / 2 + 6, p);
				} else {
					canvas.drawText(text, rect.left + 4, recttext.top + recttext.height() / 2 + 6, p);
				}
			}
		}
	}

	/**
	 * 绘制MA辅助线的标题
	 *
	 * @param canvas
	 */
	protected void drawGuidTitle(Canvas canvas) {
		//获取当前选中的蜡烛图索引
		int index = getCurrentIndex(currentPos.getX());
		//超过滑动边界
		if (index < 0) {
			// getCurrentIndex returns -1 when the crosshair is hidden, so the title falls back to
			// bar 0, the newest bar.
			index = 0;
		}
		// Each MA label takes its color from getMaGuideColor() in period order, and the same
		// arrays drive the MA lines.
		Paint p = new Paint();
		p.setStyle(Style.FILL);
		p.setColor(style.getMaGuideColor()[0]);
		p.setAntiAlias(true);
		float textsize = DensityUtil.dip2px(_context, style.getMaFontSize());
		p.setTextSize(textsize);

		Paint.FontMetricsInt fontMetrics = p.getFontMetricsInt();
		// This baseline centers the font vertically inside guidTitleRect, using the font metrics
		// rather than the text size.
		int baseline = guidTitleRect.top + (guidTitleRect.bottom - guidTitleRect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

		float currentIndex_x = 0;
		// The labels go on the side away from the cursor. With no touch, with the crosshair
		// hidden, or with the cursor in the right half, they run left to right from the left edge;
		// otherwise they are right-aligned from the right edge.
		if (currentPos.getX() <= 0 || getShowCross() == false || currentPos.getX() > (getDrawRect().left + getDrawRect().right) / 2) {
			p.setTextAlign(Align.LEFT);
			//向右的顺序绘制为MA5 MA10 MA20 MA30
			String ma5 = "MA5:--";
			// An MA value of 0 means there is no average for that bar, and it shows as "--".
			if (guidItems.get(5)[index] != 0) {
				ma5 = String.format("MA5:%.2f", guidItems.get(5)[index]);
			}
			canvas.drawText(ma5, guidTitleRect.left + 5, baseline, p);
			p.setColor(style.getMaGuideColor()[1]);
			currentIndex_x += p.measureText(ma5) + 10;
			String ma10 = "MA10:--";
			if (guidItems.get(10)[index] != 0) {
				ma10 = String.format("MA10:%.2f", guidItems.get(10)[index]);
			}
			canvas.drawText(ma10, guidTitleRect.left + currentIndex_x, baseline, p);

			p.setColor(style.getMaGuideColor()[2]);
			currentIndex_x += p.measureText(ma10) + 10;
			String ma20 = "MA20:--";
			if (guidItems.get(20)[index] != 0) {
				ma20 = String.format("MA20:%.2f", guidItems.get(20)[index]);
			}
			canvas.drawText(ma20, guidTitleRect.left + currentIndex_x, baseline, p);

			p.setColor(style.getMaGuideColor()[3]);
			currentIndex_x += p.measureText(ma20) + 10;
			String ma30 = "MA30:--";
			if (guidItems.get(30)[index] != 0) {
				ma30 = String.format("MA30:%.2f", guidItems.get(30)[index]);
			}
			canvas.drawText(ma30, guidTitleRect.left + currentIndex_x, baseline, p);
		} else {
			// Right-aligned mode lays out labels from the right edge in reverse order, MA30 first.
			// Each label's x moves left by the measured widths already placed plus 10 px.
			p.setTextAlign(Align.RIGHT);
			String ma30 = "MA30:--";
			p.setColor(style.getMaGuideColor()[3]);
			if (guidItems.get(30)[index] != 0) {
				ma30 = String.format("MA30:%.2f", guidItems.get(30)[index]);
			}
			canvas.drawText(ma30, guidTitleRect.right - 5, baseline, p);

			p.setColor(style.getMaGuideColor()[2]);
			currentIndex_x += p.measureText(ma30) + 10;
			String ma20 = "MA20:--";
			if (guidItems.get(20)[index] != 0) {
				ma20 = String.format("MA20:%.2f", guidItems.get(20)[index]);
			}
			canvas.drawText(ma20, guidTitleRect.right - currentIndex_x, baseline, p);

			p.setColor(style.getMaGuideColor()[1]);
			currentIndex_x += p.measureText(ma20) + 10;
			String ma10 = "MA10:--";
			if (guidItems.get(10)[index] != 0) {
				ma10 = String.format("MA10:%.2f", guidItems.get(10)[index]);
			}
			canvas.drawText(ma10, guidTitleRect.right - currentIndex_x, baseline, p);

			p.setColor(style.getMaGuideColor()[0]);
			currentIndex_x += p.measureText(ma10) + 10;
			String ma5 = "MA5:--";
			if (guidItems.get(5)[index] != 0) {
				ma5 = String.format("MA5:%.2f", guidItems.get(5)[index]);
			}
			canvas.drawText(ma5, guidTitleRect.right - currentIndex_x, baseline, p);
		}

	}

	/**
	 * 刷新KLine图的十字架 canvas是整个View的画布 currentPos是十字光标在View中的坐标
	 *
	 * @param canvas
	 */
	protected void drawCross(Canvas canvas) {
		// The crosshair snaps to the bar under the touch x, so its horizontal line sits at that
		// bar's close rather than at the finger's y.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		paint.setColor(style.getChartCrossColor());
		float width = currentPos.getX() - getDrawRect().left;
		// count is the slot number from the left edge, and the bar index is endIndex - count.
		// Left of the chart snaps to the leftmost slot and past the last bar to the rightmost, as
		// caculateCurrentIndex does.
		int count = getContainsLineCount(width);
		if (count < 0) {
			count = 0;
		} else if (count > endIndex) {
			count = endIndex;
		}

		// This is the center of slot count, the same spacing drawKLine uses. For example, width 8,
		// count 3 and left 40 give x = 40 + 30 + 4 = 74.
		float crossX = getDrawRect().left + (getLineWidth() + 2) * count + getLineWidth() * 0.5f;

		float crossY = Coordinate.getYCoordinate(getDrawRect(), ((KLineData) items.get(endIndex - count)).getClose(), maxValue, minValue);

		float value = ((KLineData) items.get(endIndex - count)).getClose();

		// In landscape the vertical line starts at the MA title row, so it passes through the
		// titles.
		int tf = getDrawRect().top;
		if (_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			tf = guidTitleRect.top;
		}
		canvas.drawLine(getDrawRect().left, crossY, getDrawRect().right, crossY, paint);
		// The vertical line's bottom end adds footerRect.bottom to the draw-rect bottom, so
		// footerRect must exist, which doLayout ensures.
		canvas.drawLine(crossX, tf, crossX, getDrawRect().bottom + footerRect.bottom, paint);
		int w = DensityUtil.dip2px(_context, 4);
		// The marker circle is filled with the background color before being outlined, which hides
		// the grid lines beneath it.
		RectF circleRect = new RectF(crossX - w, crossY - w, crossX + w, crossY + w);
		paint.setStyle(Style.FILL);
		paint.setColor(style.getChartBackgroundColor());
		canvas.drawOval(circleRect, paint);

		paint.setStyle(Style.STROKE);
		paint.setColor(style.getChartCrossColor());
		canvas.drawOval(circleRect, paint);

		paint.setColor(style.getChartFloatCursorBackColor());
		paint.setStyle(Style.FILL);
		paint.setTextSize(16);
		String dateStr = "";
		// A date and time label is built only for intraday styles. For other styles the string
		// stays empty and only the price box shows.
		if (diagramStyle == Stock.DiagramStyle.KLine_One_Minute ||
			diagramStyle == Stock.DiagramStyle.KLine_Five_Minute ||
			diagramStyle == Stock.DiagramStyle.KLine_Hour ||
			diagramStyle == Stock.DiagramStyle.KLine_Half_Hour) {
			dateStr = String.format("%s %s", Function.convertDateExceptYear(((KLineData) items.get(endIndex - count)).getDate()), Function.convertTime(((KLineData) items.get(endIndex - count)).getTime()));
		}


		float dateWidth = paint.measureText(dateStr);
		// This rect is used only to keep the date text inside the chart. If it crosses an edge,
		// crossX is moved so the centered text ends at that edge.
		RectF selectedRect = new RectF(crossX - dateWidth / 2 - 5, tf, crossX + dateWidth / 2 + 5, (float) (getDrawRect().top + 18));
		if (selectedRect.right > getDrawRect().right) {
			selectedRect.set(getDrawRect().right - selectedRect.width(), selectedRect.top, getDrawRect().right, selectedRect.bottom);
			crossX = (selectedRect.left + selectedRect.width() / 2);
		} else if (selectedRect.left < getDrawRect().left) {
			selectedRect.set(getDrawRect().left, selectedRect.top, getDrawRect().left + selectedRect.width(), selectedRect.bottom);
			crossX = (selectedRect.left + selectedRect.width() / 2);
		}
		paint.setStyle(Style.STROKE);
		paint.setColor(style.getChartFloatCursorTextColor());
		paint.setTextAlign(Align.CENTER);
		canvas.drawText(dateStr, crossX, getDrawRect().top + 15, paint);

		String valueStr = Function.FormatFloat(value, digitNum);
		// The price box is right-aligned to the chart edge, 18 px tall, and its bottom sits on
		// crossY.
		float valueWidth = paint.measureText(valueStr) + 3;
		paint.setColor(style.getChartFloatCursorBackColor());
		paint.setStyle(Style.FILL);

		canvas.drawRect(getDrawRect().right - valueWidth, crossY - 18, getDrawRect().right, crossY, paint);
		paint.setStyle(Style.STROKE);
		paint.setColor(style.getChartFloatCursorTextColor());
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText(valueStr, getDrawRect().right - 2, crossY - 2, paint);
		// Records the bar under the crosshair in the shared currentIndex field.
		currentIndex = endIndex - count;
	}

	/**
	 * Sets currentIndex to -1 while the crosshair is hidden. Otherwise it clamps the slot to
	 * 0..endIndex and converts it to a bar index with endIndex - slot, matching drawCross.
	 */
	private void caculateCurrentIndex(float cur_x) {
		float width = cur_x - getDrawRect().left;
		int count = getContainsLineCount(width);
		if (getShowCross() == false) {
			currentIndex = -1;
		} else {
			if (count >= 0 && count <= endIndex) {
				currentIndex = endIndex - count;
			} else {
				if (count < 0) {
					count = 0;
				}
				if (count > endIndex) {
					count = endIndex;
				}
				currentIndex = endIndex - count;
			}
		}
	}

	/**
	 * Returns the same value caculateCurrentIndex stores, without touching currentIndex.
	 */
	private int getCurrentIndex(float cur_x) {
		float width = cur_x - getDrawRect().left;
		int count = getContainsLineCount(width);
		if (getShowCross() == false) {
			return -1;
		} else {
			if (count >= 0 && count <= endIndex) {
				return endIndex - count;
			} else {
				if (count < 0) {
					count = 0;
				}
				if (count > endIndex) {
					count = endIndex;
				}
				return endIndex - count;
			}
		}
	}


	/**
	 * 计算当前DrawRect中所能绘制的K线的数量
	 *
	 * @return
	 */
	private int caculateDrawCount() {
		// This uses scale * 8 as the bar width plus a 2 px gap. For example, scale 1 on an 800 px
		// rect fits 800 / 10 = 80 bars.
		int lineWidth = (int) (scale * 8f);
		int count = getDrawRect().width() / (lineWidth + 2);
		return count;
	}

	/**
	 * Recomputes every rect from the view bounds, then resizes the window and notifies listeners.
	 * It must run before drawing because footerRect and guidTitleRect start unset or empty.
	 */
	@Override
	public void doLayout(int left, int top, int right, int bottom) {
		int y = 30;
		// Converts the 30 dp left offset to pixels; it becomes the landscape room for the
		// right-aligned price labels.
		int height = DensityUtil.dip2px(_context, y);
		// 竖屏不留30。
		if (_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			height = 0;
		}
		// 边距为10
		guidTitleRect.set(left + 10 + height, top + 10, right - 10, top + 10 + 24);
		// The chart gets two thirds of the height left after the footer text. Integer math
		// applies: top 0, bottom 600 and textHeight 30 give 570 / 3 * 2 = 380, so the chart bottom
		// is 390.
		super.doLayout(left + 10 + height, top + 10, right - 10, top + 10 + (bottom - top - textHeight) / 3 * 2);

		// The footer strip sits directly under the widget rect and is one text line high.
		footerRect = new Rect(left + 10 + height, getWidgetRect().bottom, right - 10, getWidgetRect().bottom + textHeight);
		footer.setDrawRect(footerRect);

		// The draw rect may have changed width, so drawCount and the index window are recomputed
		// here.
		caculateByDrawRect();
		doDrawIndexChanged();
	}

	@Override
	public void reset() {
		items.clear();
		caculateByDrawRect();
	}

	/**
	 * With fewer bars than slots, the whole list is shown. Otherwise the window keeps startIndex
	 * and takes drawCount bars from it. An empty list yields endIndex -1.
	 */
	@Override
	protected void caculateByDrawRect() {
		super.caculateByDrawRect();
		drawCount = caculateDrawCount();
		if (items.size() < drawCount) {
			endIndex = items.size() - 1;
			startIndex = 0;
		} else {
			endIndex = startIndex + drawCount - 1;
		}
		doDrawIndexChanged();
	}

	/**
	 * Called between zoom gestures so the next doZoom picks a fresh anchor.
	 */
	@Override
	public void clearZoom() {
		zoomCenterIndex = -1;
	}

	/**
	 * Returns false, leaving the window untouched, when zooming out at minScale or zooming in at
	 * maxScale.
	 */
	@Override
	public boolean doZoom(int direction, float centerX) {
		if ((direction == 0 && scale <= minScale) || (direction > 0 && scale >= maxScale)) {
			return false;
		}
		super.doZoom(direction, centerX);
		int newDrawCount = caculateDrawCount();

		// 这个方法计算出缩放之后的最左侧和最右侧的索引
		if (newDrawCount >= items.size()) {
			// When all bars fit after zooming, the whole list is shown.
			startIndex = 0;
			endIndex = items.size() - 1;
		} else {
			// The bar under centerX stays roughly in place. Its fractional distance from the right
			// edge (percent) keeps the same proportion of the new window.
			Rect r = getDrawRect();

			// 缩放的中心
			float percent = (r.right - centerX) / r.width();
			// Example: start 0, end 79 and centerX at three quarters of the width give percent
			// 0.25, so the anchor is bar 19. With 40 new slots, start becomes 19 - 10 = 9 and end
			// becomes 48.
			if (zoomCenterIndex < 0) {
				zoomCenterIndex = (int) (startIndex + (endIndex - startIndex) * percent);
			}
			int distance = (int) (zoomCenterIndex - newDrawCount * percent);
			startIndex = distance >= 0 ? distance : 0;
			endIndex = startIndex + newDrawCount - 1;
			// Only endIndex is clamped here, so near the oldest data the window can hold fewer
			// than newDrawCount bars.
			if (endIndex > items.size() - 1) {
				endIndex = items.size() - 1;
			}
		}

		drawCount = newDrawCount;
		doDrawIndexChanged();
		return true;
	}

	/**
	 * While the crosshair is shown, the previous maxValue is returned and kMaxValue is left as it
	 * was, so the scale and extreme labels freeze while the user inspects bars.
	 */
	protected float getMaxValue(int start, int end) {
		if (getShowCross()) {
			return maxValue;
		}
		// 获取最大值
		float value = 0;
		// kMaxValue tracks only the bar highs. The returned value also includes any MA in the
		// window and starts from 0, so it never falls below 0.
		kMaxValue = 0;
		for (int i = start; i <= end; i++) {
			kMaxValue = Math.max(kMaxValue, ((KLineData) items.get(i)).getHigh());

			if (i < guidItems.get(5).length) {
				value = Math.max(value, guidItems.get(5)[i]);
			}
			if (i < guidItems.get(10).length) {
				value = Math.max(value, guidItems.get(10)[i]);
			}
			if (i < guidItems.get(20).length) {
				value = Math.max(value, guidItems.get(20)[i]);
			}
			if (i < guidItems.get(30).length) {
				value = Math.max(value, guidItems.get(30)[i]);
			}
			// Because the axis maximum is at least the highest bar, every high fits the scale.
			value = Math.max(value, kMaxValue);
		}
		return value;
	}

	/**
	 * Mirrors getMaxValue, but zero MA entries are skipped as missing. Without that, an absent
	 * average would pull the scale down to 0.
	 */
	protected float getMinValue(int start, int end) {
		if (getShowCross()) {
			return minValue;
		}
		// Both minima start at Float.MAX_VALUE; an empty range would return it unchanged.
		float value = Float.MAX_VALUE;
		kMinValue = Float.MAX_VALUE;
		for (int i = start; i <= end; i++) {
			kMinValue = Math.min(kMinValue, ((KLineData) items.get(i)).getLow());

			if (guidItems.get(5)[i] != 0) {
				value = Math.min(value, guidItems.get(5)[i]);
			}
			if (guidItems.get(10)[i] != 0) {
				value = Math.min(value, guidItems.get(10)[i]);
			}
			if (guidItems.get(20)[i] != 0) {
				value = Math.min(value, guidItems.get(20)[i]);
			}
			if (guidItems.get(30)[i] != 0) {
				value = Math.min(value, guidItems.get(30)[i]);
			}
			value = Math.min(value, kMinValue);
		}
		return value;
	}

	/**
	 * Merges one live bar into the newest bar (index 0), appends it as a new bar, or ignores it,
	 * depending on diagramStyle and the date and time fields.
	 */
	@Override
	public void setRealTimeData(Object data) {
		// With no history there is no newest bar to compare against, so live data is dropped.
		if (items.isEmpty()) {
			return;
		}

		currentData = (KLineData) data;
		KLineData lastData = (KLineData) items.get(0);

		/**
		 * 判断是否改变最新的kline
		 *
		 * -1 不变
		 * 0 更新最新的一条k线
		 * 1 增加
		 */
		int type = -1;
		// For daily and longer styles, a tick on the same date updates the newest bar in place. A
		// tick with a different date does nothing here.
		if (diagramStyle == DiagramStyle.KLine_Day || diagramStyle == Stock.DiagramStyle.KLine_Week || diagramStyle == Stock.DiagramStyle.KLine_Month || diagramStyle == Stock.DiagramStyle.KLine_Year) {
			if (lastData.getDate() == currentData.getDate()) {
				type = 0;
			} else {
				type = -1;
			}
		} else {
			// For intraday styles, a different date or a large enough time difference appends a
			// new bar. For example, a difference of 4 gives 4 / 5 = 0 (no change) and 5 gives 1
			// (append). Smaller differences, and one-minute style, leave the data unchanged.
			int time = currentData.getTime() - lastData.getTime();
			if (diagramStyle == DiagramStyle.KLine_Five_Minute) {
				if (lastData.getDate() != currentData.getDate() || (time / 5) > 0) {
					type = 1;
				}
			} else if (diagramStyle == DiagramStyle.KLine_Half_Hour) {
				if (lastData.getDate() != currentData.getDate() || (time / 30) > 0) {
					type = 1;
				}
			} else if (diagramStyle == DiagramStyle.KLine_Hour) {
				// The hourly check compares time / 100 of both bars instead of a difference.
				if (lastData.getDate() != currentData.getDate() || (currentData.getTime() / 100 != lastData.getTime() / 100)) {
					type = 1;
				}
			}
		}

		switch (type) {
			case -1:
				break;
			// Close and the diff fields are replaced. High and low only widen, so the bar keeps
			// its full range.
			case 0: // 修改最后一根k线
				lastData.setClose(currentData.getClose());
				lastData.setPreClose(currentData.getPreClose());
				lastData.setHigh(Math.max(lastData.getHigh(), currentData.getHigh()));
				lastData.setLow(Math.min(lastData.getLow(), currentData.getLow()));
				lastData.setBuy(currentData.getBuy());
				lastData.setSale(currentData.getSale());
				lastData.setDiff(currentData.getDiff());
				lastData.setDiffrate(currentData.getDiffrate());
				break;
			case 1: // 增加k线的操作
				// The new bar becomes index 0, so every existing bar's index grows by one. The MA
				// arrays are rebuilt to stay parallel, but startIndex and endIndex are left
				// unchanged.
				items.add(0, currentData);
				caculateMAData();
				break;
		}
	}

	/**
	 * Copies the average prices already stored on each bar into new arrays indexed like items. No
	 * averages are computed here.
	 */
	private void caculateMAData() {
		float[] items = new float[this.items.size()];
		float[] ma5Items = new float[this.items.size()];
		float[] ma10Items = new float[this.items.size()];
		float[] ma20Items = new float[this.items.size()];
		float[] ma30Items = new float[this.items.size()];
		for (int i = 0; i < this.items.size(); i++) {
			items[i] = ((KLineData) this.items.get(i)).getClose();
			ma5Items[i] = ((KLineData) this.items.get(i)).getAvg5px();
			ma10Items[i] = ((KLineData) this.items.get(i)).getAvg10px();
			ma20Items[i] = ((KLineData) this.items.get(i)).getAvg20px();
			ma30Items[i] = ((KLineData) this.items.get(i)).getAvg30px();
		}

		// Replacing all four entries keeps the arrays the same length as items, which the drawing
		// code relies on.
		guidItems.put(5, ma5Items);
		guidItems.put(10, ma10Items);
		guidItems.put(20, ma20Items);
		guidItems.put(30, ma30Items);
	}

	/**
	 * A new touch clears any leftover scroll distance, so a later gesture does not start with a
	 * partial shift.
	 */
	@Override
	public void doTouch() {
		super.doTouch();
		distance = 0;
		diffCount = 0;
	}

	@Override
	public void doMouseMove(float x, float y) {
		super.doMouseMove(x, y);
		caculateCurrentIndex(x);
	}

	/**
	 * Returns false when the scroll reaches the end of the data (endIndex would pass the last
	 * item) and the window is pinned there; otherwise it returns true.
	 */
	@Override
	public boolean doScroll(float xPixels, float yPixels) {
		distance += xPixels;

		// Every 10 units of accumulated movement shift the window by one bar. The cast applies
		// before negation, so -23 gives 23 / 10 = 2 bars and 7 gives -7 / 10 = 0.
		int diff = (int) distance * -1 / 10;

		if (diff != 0) {
			// Scrolling applies only when there are more bars than slots.
			if (drawCount < items.size()) {
				startIndex += diff;
				if (startIndex >= 0) {
					endIndex += diff;
				} else {
					// Scrolling past index 0 snaps the window back to the first drawCount bars.
					startIndex = 0;
					endIndex = drawCount - 1;
				}
				// 如果没有足够的数据,停止刷新
				if (endIndex > items.size() - 1) {
					// Past the last item, the window is pinned to the final drawCount bars and
					// endIndexListener is notified. No index-changed event is sent in this case.
					endIndex = items.size() - 1;
					startIndex = endIndex - drawCount + 1;
					distance = 0;
					if (endIndexListener != null) {
						endIndexListener.OnEndIndex();
					}
					return false;
				}
				// Clearing the remainder means leftover movement below 10 units is dropped after
				// each shift.
				distance = 0;
				doDrawIndexChanged();
			}

		}
		return true;
	}

	/**
	 * The window is recomputed before the MA arrays are rebuilt. guidItems must be complete before
	 * the next draw, because drawing looks up its keys without a null check.
	 */
	@Override
	public void setItems(List i) {
		super.setItems(i);
		footer.setDatas(items);
		caculateByDrawRect();
		guidItems.clear();
		caculateMAData();
	}

	/**
	 * Unlike setItems, the index window is not recomputed here; only the footer data and the MA
	 * arrays are refreshed.
	 */
	@Override
	public void setItems_Inc(List i) {
		super.setItems_Inc(i);

		footer.setDatas(items);
		caculateMAData();
	}

	/**
	 * Entries merge into the existing map and are never cleared, so a repeated trade date keeps
	 * the latest flag.
	 */
	@Override
	public void setLLRData(List<BsDetail> list) {
		if (llrItems == null) {
			llrItems = new HashMap<>();
		}
		for (BsDetail item : list) {
			// Keys must match String.valueOf(bar.getDate()) exactly, because drawKLine looks icons
			// up by that string.
			llrItems.put(item.getTRADEDATE(), item.getFLAG());
		}
	}

	/**
	 * After recycling, drawing the LLR icons would use dead bitmaps, so this should run only once
	 * the diagram will no longer draw.
	 */
	@Override
	public void destroy() {
		if (bitmapL != null && !bitmapL.isRecycled()) {
			bitmapL.recycle();
		}
		if (bitmapR != null && !bitmapR.isRecycled()) {
			bitmapR.recycle();
		}
	}

	/**
	 * drawKLine compares guideStyle.toString() with "LLR" in landscape when llrItems is set, so a
	 * guide style must be set by then.
	 */
	@Override
	public void changeGuide(GuideStyle guideStyle) {
		this.guideStyle = guideStyle;
	}

	@Override
	public void prepareZoom(float distance, float lenght) {

	}

	/**
	 * Sends the current window to the listener, if one is registered. doLayout,
	 * caculateByDrawRect, doZoom and successful scrolls all report through this method.
	 */
	private void doDrawIndexChanged() {
		if (drawIndexChanged != null) {
			drawIndexChanged.OnDrawIndexChanged(startIndex, endIndex);
		}
	}

}
