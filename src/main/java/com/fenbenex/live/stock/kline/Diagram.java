/*
 * Base class for one chart panel: it keeps the data list, the visible index window, the crosshair
 * state and the zoom scale, and it draws a frame plus a centered message when data could not be
 * loaded. A host places the panel with doLayout, feeds it with setItems or setItems_Inc, and then
 * calls draw; subclasses override the empty hooks for zoom, scroll, guide change, parameters and
 * real-time data. draw sets continueDraw, which tells subclasses whether to keep drawing. The
 * indicator setters either replace or extend the per-series arrays in guidItems.
 */
package com.fenbenex.live.stock.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.BsDetail;
import com.fenbenex.live.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 指标基类
 * 
 */
public class Diagram {
	protected IStyle style;// 风格
	protected List items;// 数据项
	/**
	 * Set by dataGetFailure and cleared by setItems and by a non-empty setItems_Inc; while it is
	 * true, draw shows dataFailureText and sets continueDraw to false.
	 */
	protected boolean dataFailure; // 数据获取失败
	protected Context _context;
	/**
	 * Keyed by series name, such as "macd", "dif", "dea", "k", "d", "j", "rsi1" to "rsi3" and
	 * "llr"; each indicator setter clears it first, so it holds one indicator's series at a time.
	 * It is not created in this class, so it must be assigned before those setters run.
	 */
	protected HashMap<String, float[]> guidItems;// 用于存放其他项的指标的值
	protected int startIndex;// 数据绘制起始位置
	protected int endIndex = -1;// 数据绘制结束位置
	/**
	 * -1 means no crosshair item; draw and setShowCross reset it, and getSelectedItem uses it only
	 * while showCross is true.
	 */
	protected int currentIndex;// 当前的十字线所在的数据索引
	/**
	 * Starts at 1.6 and is kept within [minScale, maxScale] by doZoom; getLineWidth and
	 * getContainsLineCount derive bar sizes from it.
	 */
	protected float scale; // 指标的缩放比
	protected IFooter footer; // 页脚显示实例
	private boolean showCross;// 当前是否显示十字光标
	protected boolean continueDraw = true; // K线图是否继续绘制

	protected int textHeight; // 文字的高度
	/**
	 * Crosshair position, clamped into drawRect by doMouseMove; it starts at (-1, -1).
	 */
	CurrentPos currentPos;
	protected Paint paint; // 画笔的实例

	protected float maxScale, minScale;

	protected CustomListening.IDrawIndexChanged drawIndexChanged;
	protected CustomListening.IOnEndIndexListener endIndexListener;

	protected Rect widgetRect; // 在整个控件中的位置，包含标题栏
	protected Rect drawRect; // 在Diagram中除去标题的位置

	protected int digitNum = 2;

	/**
	 * 文字大小
	 */
	protected float textSize = 20;
	private String dataFailureText = "暂时无法获取数据";

	public Diagram(IStyle style, Context context) {
		this.style = style;
		this._context = context;
		currentIndex = -1;
		scale = 1.6f;
		paint = new Paint();
		minScale = 0.6f;
		maxScale = 4;
		widgetRect = new Rect();
		drawRect = new Rect();
		showCross = false;
		currentPos = new CurrentPos();
		currentPos.setX(-1);
		currentPos.setY(-1);

		// getDimension returns the resource value already converted to pixels.
		textSize = _context.getResources().getDimension(R.dimen.text_size_10);
		// The metrics come from paint, whose text size is not changed here; textHeight is the
		// rounded-up ascent-to-descent span plus 2 px.
		Paint.FontMetrics fm = paint.getFontMetrics(); // 获得字体信息，基准点等
		// 有下降的空间
		textHeight = (int) (Math.ceil(fm.descent - fm.ascent) + 2);
	}

	/**
	 * 设置小数位
	 * 
	 * @param digitNum
	 * 
	 */
	public void setDigNum(int digitNum) {
		this.digitNum = digitNum;
	}

	/**
	 * 是否重置控件的移动参数
	 */
	public void reset() {

	}

	/**
	 * 控件准备缩放，引入总控件的坐标点，主要供KLineControl继承使用<br/>
	 * 
	 * @param x
	 * @param y
	 */
	public void prepareZoom(float x, float y) {

	}

	/**
	 * 控件清除缩放效果
	 * <p/>
	 * 主要供KLineControl继承使用
	 */
	public void clearZoom() {

	}

	/**
	 * 鼠标放到上面的事件的处理
	 * 
	 * @param x
	 *            x轴的坐标
	 * @param y
	 *            y轴的坐标
	 */
	public void doMouseMove(float x, float y) {
		// Clamps each axis separately into drawRect, so a touch outside the panel still puts the
		// crosshair on its edge; e.g. with drawRect (0,20,500,300), the point (-10,350) becomes
		// (0,300).
		if (x < drawRect.left) {
			currentPos.setX(drawRect.left);
		} else if (x > drawRect.right) {
			currentPos.setX(drawRect.right);
		} else {
			currentPos.setX(x);
		}
		if (y < drawRect.top) {
			currentPos.setY(drawRect.top);
		} else if (y > drawRect.bottom) {
			currentPos.setY(drawRect.bottom);
		} else {
			currentPos.setY(y);
		}
	}

	/**
	 * 绘制图形
	 * 
	 * @param canvas
	 */
	public void draw(Canvas canvas) {
		// 绘制表框
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(style.getChartFrameColor());
		canvas.drawRect(widgetRect, paint);

		if (dataFailure) {
			continueDraw = false;
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(DensityUtil.dip2px(_context, 16));
			Paint.FontMetrics fm = paint.getFontMetrics();
			float width = paint.measureText(dataFailureText);// 文字所占像素宽度
			paint.setColor(Color.GRAY);
			// Centers a gray box of the measured text width and font height inside drawRect; e.g.
			// a width of 500 and a text width of 200 give left = drawRect.left + 150.
			float left = drawRect.left + (drawRect.width() - width) / 2;
			float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
			float top = drawRect.top + (drawRect.height() - textHeight) / 2;
			RectF rect = new RectF(left, top, left + width, top + textHeight);
			canvas.drawRect(rect, paint);
			paint.setStyle(Paint.Style.STROKE);

			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
			// Puts the baseline so that the span from fm.top to fm.bottom sits centered in rect;
			// fm.top is negative, so subtracting it moves from the box top down to the baseline.
			float y = rect.top + (rect.bottom - rect.top - fm.bottom + fm.top)
					/ 2 - fm.top;
			canvas.drawText("" + dataFailureText, left + width / 2, y, paint);
		} else
			continueDraw = true;
		// Clears the crosshair selection on every draw, so getSelectedItem falls back to the first
		// item unless currentIndex is set again after this call.
		currentIndex = -1;
	}

	/**
	 * Draws a dotted horizontal line from one-pixel segments at each odd x in [startX, endX); e.g.
	 * startX 0 and endX 6 give segments at 1, 3 and 5.
	 */
	protected void drawPointRowLine(Canvas canvas, Paint paint, int startX,
			int startY, int endX) {
		for (int i = startX; i < endX; i++) {
			if (i % 2 == 1) {
				canvas.drawLine(i, startY, i + 1, startY, paint);
			}
		}
	}

	/**
	 * 当控件的位置改变的时候
	 * <p/>
	 * 指标可以根据位置控制自动调整超参数
	 */
	public void doLayout(int left, int top, int right, int bottom) {
		// Only KLineDiagram instances get drawRect inset 15 dp from the top and 10 dp from the
		// bottom of widgetRect; every other panel draws over the whole widgetRect.
		widgetRect.set(left, top, right, bottom);
		if (this instanceof KLineDiagram) {
			drawRect.set(left, top + DensityUtil.dip2px(_context, 15), right,
					bottom - DensityUtil.dip2px(_context, 10));
		} else {
			drawRect.set(left, top, right, bottom);
		}

	}

	/**
	 * 改变指标的指标类型
	 * <p/>
	 * KDiagram可以根据设置的值决定其指标内容
	 */

	public void changeGuide(Stock.GuideStyle guideStyle) {

	}

	/**
	 * 放大缩小
	 * <p/>
	 * 子类可以重写
	 * 
	 * @param distance
	 *            增加或者减少的pix值
	 * @param x
	 *            中间点，两手指的中间点
	 * @return true
	 */
	public boolean doZoom(int distance, float x) {
		// Only the sign of distance matters: each call moves scale by 0.1, and zero counts as
		// zoom-out. E.g. from 3.95, two zoom-ins stop at 4.0. x is not used here.
		if (distance > 0) {
			scale += 0.1f;
			if (scale > maxScale) {
				scale = maxScale;
			}
		} else {
			scale -= 0.1f;
			if (scale < minScale) {
				scale = minScale;
			}
		}
		return true;
	}

	/**
	 * 设置指标的参数值，比如MA（5,10,20）中的参数5,10,20
	 * <p/>
	 * 需要子类继承
	 */

	public void setParamMap(HashMap<String, Object> paramMap) {

	}

	/**
	 * 设置指标的数据
	 * 
	 * @param list
	 */

	public void setItems(List list) {
		// Keeps the caller's list object itself, so setItems_Inc and clear later modify that same
		// list.
		this.items = list;
		dataFailure = false;
	}

	/**
	 * An empty batch changes nothing, including dataFailure; with no stored items it falls back to
	 * setItems. Otherwise the last stored item is removed before the append, so [a,b,c] plus
	 * [c2,d] becomes [a,b,c2,d]. items must be non-null and modifiable.
	 */
	public void setItems_Inc(List list) {
		if (list.size() == 0) {
			return;
		}
		if (this.items.size() == 0) {
			setItems(list);
			return;
		} else {
			this.items.remove(items.size() - 1);
			this.items.addAll(list);
		}
		dataFailure = false;
	}

	/**
	 * 数据获取失败
	 */
	public void dataGetFailure() {
		this.dataFailure = true;
	}

	/**
	 * 设置刷新的数据
	 * <p/>
	 * 需要子类继承
	 * 
	 * @param data
	 */

	public void setRealTimeData(Object data) {

	}

	/**
	 * 清空列表数据
	 */
	public void clear() {
		// Empties the shared list in place and restores the default scale of 1.6; items must
		// already be set.
		items.clear();
		scale = 1.6f;
	}

	/**
	 * 更新当前的数据项，产生开始和结束索引的值
	 */
	protected void caculateByDrawRect() {
		// The base version only resets startIndex to 0; it does not touch endIndex.
		startIndex = 0;
	}

	/**
	 * 当前选择的项.
	 * 
	 * @return
	 */
	public Object getSelectedItem() {
		// Returns null for an empty list, the crosshair item when the crosshair is shown and an
		// index is selected, and the first item otherwise.
		if (items.size() == 0)
			return null;
		if (currentIndex != -1 && showCross)
			return items.get(currentIndex);
		return items.get(0);
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * 滚动指标的界面
	 * <p/>
	 * 子类可以重写
	 * 
	 * @param distanceX
	 * @param distanceY
	 * @return 成功移动成功：true, 无法移动：false
	 */
	public boolean doScroll(float distanceX, float distanceY) {
		return true;
	}

	/**
	 * 对应MotionEvent.ACTION_UP事件的处理函数
	 * 
	 * @param x
	 *            手指当前页面移动距离的x轴距离
	 * @param y
	 *            手指当前页面移动距离的y轴距离
	 * @return
	 */
	public boolean doSingleTapUp(int x, int y) {
		return true;
	}

	/**
	 * 当手指放开，不是十字线光标的时候，可以调用这个函数，进行一些其他的事情
	 */
	public void doTouch() {

	}

	public void destroy() {

	}

	public void setDrawIndexChanged(
			CustomListening.IDrawIndexChanged drawIndexChanged) {
		this.drawIndexChanged = drawIndexChanged;
	}

	public void setEndIndexListener(
			CustomListening.IOnEndIndexListener endIndexListener) {
		this.endIndexListener = endIndexListener;
	}

	public Rect getDrawRect() {
		return drawRect;
	}

	public Rect getWidgetRect() {
		return widgetRect;
	}

	/**
	 * 画中画显示的大小
	 * <p/>
	 * KDiagram设置非默认的参数会显示不一样的大小
	 * 
	 * @return
	 */
	public Rect getRectWithTitle() {
		return drawRect;
	}

	/**
	 * 获取终点的索引
	 * 
	 * @return
	 */
	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	/**
	 * 获取开始的索引
	 * 
	 * @return
	 */
	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public boolean getShowCross() {
		return showCross;
	}

	/**
	 * Changing crosshair visibility also drops the selected index.
	 */
	public void setShowCross(boolean showCross) {
		this.showCross = showCross;
		currentIndex = -1;
	}

	public IStyle getStyle() {
		return style;
	}

	public List getItems() {
		return items;
	}

	/**
	 * 得到指标的缩放比例
	 * 
	 * @return
	 */
	public float getScale() {
		return scale;
	}

	/**
	 * 计算容纳线条的个数
	 * 
	 * @param width
	 * @return
	 */
	protected int getContainsLineCount(float width) {
		// Divides width by one bar width plus a 2 px gap, with both steps truncated to int; e.g.
		// scale 1.6 gives (int)12.8 + 2 = 14, so a width of 700 holds 50 bars.
		return (int) (width / ((int) (scale * 8) + 2));
	}

	/**
	 * 画线的时候，两条线之间的距离
	 * <p/>
	 * 子类（比如KLineDiagram）可能会重写这个值
	 * 
	 * @return
	 */
	public int getLineSpace() {
		return 2;
	}

	/**
	 * 返回画线的大小
	 * <p/>
	 * 比如k线的大小，成交量柱体的大小
	 * 
	 * @return
	 */
	public int getLineWidth() {
		return (int) (scale * 8);
	}

	/**
	 * 判断出需要绘制的颜色
	 * 
	 * @param value
	 *            真实值
	 * @param value2
	 *            参考值
	 * @return
	 */

	protected int getColor(float value, float value2) {
		// Reads CustomColor rather than IStyle; NaN fails both comparisons and so gets EQUALCOLOR.
		if (value > value2)
			return CustomColor.UPTEXTCOLOR;
		if (value < value2)
			return CustomColor.DOWNTEXTCOLOR;
		return CustomColor.EQUALCOLOR;

	}

	class CurrentPos {
		private float x, y;

		public float getX() {
			return x;
		}

		public void setX(float x) {
			this.x = x;
		}

		public float getY() {
			return y;
		}

		public void setY(float y) {
			this.y = y;
		}

	}

	/**
	 * 改变macd的值
	 * 
	 * @param difValue
	 * @param deaValue
	 * @param macdValue
	 */
	public void setMacdData(float[] difValue, float[] deaValue,
			float[] macdValue, boolean increase) {
		// With increase, each stored series is followed by the new values; e.g. 100 stored plus 3
		// new gives 103 entries, with the new ones at 100 to 102. count comes from the stored
		// "macd" array, all three stored series must exist, and deaValue and difValue must be as
		// long as macdValue or arraycopy throws.
		if (increase) {
			int count = guidItems.get("macd").length;
			float[] macdnew = new float[macdValue.length + count];
			float[] deanew = new float[macdValue.length + count];
			float[] difnew = new float[macdValue.length + count];
			System.arraycopy(guidItems.get("macd"), 0, macdnew, 0, count);

			System.arraycopy(macdValue, 0, macdnew, count, macdValue.length);
			System.arraycopy(guidItems.get("dea"), 0, deanew, 0, count);

			System.arraycopy(deaValue, 0, deanew, count, deaValue.length);
			System.arraycopy(guidItems.get("dif"), 0, difnew, 0, count);
			System.arraycopy(difValue, 0, difnew, count, difValue.length);
			
			// Clearing before the puts drops any other indicator's series.
			guidItems.clear();
			guidItems.put("macd", macdnew);
			guidItems.put("dea", deanew);
			guidItems.put("dif", difnew);
		} else {
			guidItems.clear();
			guidItems.put("macd", macdValue);
			guidItems.put("dif", difValue);
			guidItems.put("dea", deaValue);
		}

	}

	/**
	 * 改变KDJ中的数据
	 * 
	 * @param kValue
	 * @param dValue
	 * @param jValue
	 */
	public void setKDJData(float[] kValue, float[] dValue, float[] jValue,
			boolean increase) {
		// Same merge as setMacdData: count comes from the stored "k" array, the sizes come from
		// kValue, and "d" and "j" must exist too.
		if (increase) {
			int count = guidItems.get("k").length;
			float[] knew = new float[kValue.length + count];
			float[] dnew = new float[kValue.length + count];
			float[] jnew = new float[kValue.length + count];
			System.arraycopy(kValue, 0, knew, count, kValue.length);
			System.arraycopy(guidItems.get("k"), 0, knew, 0, count);
			System.arraycopy(dValue, 0, dnew, count, dValue.length);
			System.arraycopy(guidItems.get("d"), 0, dnew, 0, count);
			System.arraycopy(jValue, 0, jnew, count, jValue.length);
			System.arraycopy(guidItems.get("j"), 0, jnew, 0, count);
			guidItems.clear();
			guidItems.put("k", knew);
			guidItems.put("d", dnew);
			guidItems.put("j", jnew);
		} else {
			guidItems.clear();
			guidItems.put("k", kValue);
			guidItems.put("d", dValue);
			guidItems.put("j", jValue);
		}

	}

	/**
	 * 改变RSI常量的值
	 * 
	 * @param rsi1
	 * @param rsi2
	 * @param rsi3
	 */
	public void setRSIData(float[] rsi1, float[] rsi2, float[] rsi3,
			boolean increase) {

		// Same merge again: count comes from "rsi1", and rsi2 and rsi3 must be as long as rsi1.
		if (increase) {
			int count = guidItems.get("rsi1").length;
			float[] rsi1new = new float[rsi1.length + count];
			float[] rsi2new = new float[rsi1.length + count];
			float[] rsi3new = new float[rsi1.length + count];
			System.arraycopy(rsi1, 0, rsi1new, count, rsi1.length);
			System.arraycopy(guidItems.get("rsi1"), 0, rsi1new, 0, count);
			System.arraycopy(rsi2, 0, rsi2new, count, rsi2.length);
			System.arraycopy(guidItems.get("rsi2"), 0, rsi2new, 0, count);
			System.arraycopy(rsi3, 0, rsi3new, count, rsi3.length);
			System.arraycopy(guidItems.get("rsi3"), 0, rsi3new, 0, count);
			guidItems.clear();
			guidItems.put("rsi1", rsi1new);
			guidItems.put("rsi2", rsi2new);
			guidItems.put("rsi3", rsi3new);
		} else {
			guidItems.clear();
			guidItems.put("rsi1", rsi1);
			guidItems.put("rsi2", rsi2);
			guidItems.put("rsi3", rsi3);
		}

	}

	public void setLLRData(List<BsDetail> bsPoints) {
		// Replaces every stored series with a single zero under "llr".
		guidItems.clear();
		guidItems.put("llr", new float[1]);
	}
}
