/*
 * Draws a five-axis radar chart for one BidaData, with a fixed label and a wrapped explanatory
 * note at each vertex. setData stores the data, picks each note's wording from the scores, lays
 * the notes out as StaticLayouts and requests a redraw. onDraw does nothing until data is set.
 * After that it sizes the radius from the rectangle set in onLayout and from the note heights. It
 * then draws the rings and spokes, the labels with their notes, and the score polygon with its
 * dots, in that order.
 */
package com.fenbenex.live.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.fenbenex.live.bean.BidaData;

/**
 * 雷达图
 */
public class RadarView extends View {

	/** 雷达图的偏移量 */
	private int offset;
	/** 折线的颜色 */
	private static final int LINE_COLOR = 0xFFFF6600;
	/** 折线的宽度 */
	private static final int LINE_WIDTH = 5;
	/** 圆的颜色 */
	private static final int CIRCLE_COLOR = 0xFF999999;
	/** 圆的宽度 */
	private static final int CIRCLE_WIDTH = 1;
	/** 文字的颜色 */
	private static final int TEXT_COLOR = 0xFF666666;
	/** 点的颜色 */
	private static final int DOT_COLOR = 0xFFE62422;
	/** 点的宽度 */
	private static final int DOT_WIDTH = 1;
	/** 点的半径 */
	private static final int DOT_RADIUS = 8;
	/** 圆的画笔 */
	private Paint circlePaint;
	/** 较大的文字 */
	private Paint largeTextPatint;
	/** 较小的文字 */
	private TextPaint smallTextPaint;
	/** 线的画笔 */
	private TextPaint linePaint;
	/** 点的画笔 */
	private TextPaint dotPaint;
	/** 绘图区的矩形 */
	private Rect mRect;
	/** 雷达图的半径 */
	private int radius;
	/** 雷达图的圆心x坐标 */
	private int centerX;
	/** 雷达图的圆心y坐标 */
	private int centerY;
	/** 相邻两顶点之间的角度 */
	private static final double ANGLE = Math.PI * 2 / 5;
	/** 图形内边距 */
	private int padding;
	/** 较大文字的大小 */
	private static final int LARGE_TEXT_SIZE = 36;
	/** 较小的文字大小 */
	private static final int SMALL_TEXT_SIZE = 24;

	/** 相对估值 */
	private static final String XDGZ = "评分越低，相对估值越高，安全边际越低";
	/** 资金热度1 */
	private static final String ZJRD1 = "热度越高，主力资金介入程度越高";
	/** 资金热度2 */
	private static final String ZJRD2 = "热度越低，主力资金介入程度越低，甚至主力资金在出逃";
	/** 成长透视1 */
	private static final String CZTS1 = "评分越高，成长性越好，未来的确定性越强";
	/** 成长透视2 */
	private static final String CZTS2 = "评分越低，成长性越差，未来的确定性越弱";
	/** 市场关注1 */
	private static final String SCGZD1 = "关注度越高，市场对个股的追逐性越强，风险偏好越高";
	/** 市场关注2 */
	private static final String SCGZD2 = "关注度越低，市场对个股的追逐性越差，风险偏好越低，甚至个股正在被市场抛弃，边缘化";
	/** 主力深度1 */
	private static final String ZLSD1 = "评分越高，主力的控盘程度越高";
	/** 主力深度2 */
	private static final String ZLSD2 = "评分越低，主力的控盘程度越低";

	/** 雷达图数据 */
	private BidaData data;

	/** 成长透视的静态布局 */
	private StaticLayout slCZTS;
	/** 市场关注度的静态布局 */
	private StaticLayout slSCGZD;
	/** 资金热度的静态布局 */
	private StaticLayout slZJRD;
	/** 相对估值的静态布局 */
	private StaticLayout slXDGZ;
	/** 主力深度的静态布局 */
	private StaticLayout slZLSD;

	/**
	 * Wrap width of the narrow notes, XDGZ and ZLSD, and the horizontal margin reserved on each
	 * side when computing the radius.
	 */
	private int widthX;

	/**
	 * Wrap width of the wider notes under and above the chart.
	 */
	private int widthY;

	public RadarView(Context context) {
		super(context);
		init();
	}

	public RadarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// The dp sizes are converted once here, while LARGE_TEXT_SIZE and SMALL_TEXT_SIZE below
		// are used as raw pixels.
		offset = dp2px(10);
		padding = dp2px(10);
		widthX = dp2px(60);
		widthY = dp2px(100);

		smallTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		smallTextPaint.setColor(TEXT_COLOR);
		smallTextPaint.setTextSize(SMALL_TEXT_SIZE);

		largeTextPatint = new Paint(Paint.ANTI_ALIAS_FLAG);
		largeTextPatint.setColor(TEXT_COLOR);
		largeTextPatint.setTextSize(LARGE_TEXT_SIZE);

		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(CIRCLE_COLOR);
		circlePaint.setStrokeWidth(CIRCLE_WIDTH);
		circlePaint.setStyle(Paint.Style.STROKE);

		linePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(LINE_WIDTH);
		linePaint.setStyle(Paint.Style.STROKE);

		dotPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setColor(DOT_COLOR);
		dotPaint.setStrokeWidth(DOT_WIDTH);
		dotPaint.setStyle(Paint.Style.FILL);

		mRect = new Rect();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		centerX = (right - left) / 2;
		centerY = (bottom - top) / 2;

		mRect.set(padding, padding, right - left - padding, bottom - top - padding);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The StaticLayouts only exist after setData, so this guard also keeps calculateRadius and
		// drawText from touching unset layouts.
		if (null == data) {
			return;
		}
		calculateRadius();
		drawCircle(canvas);
		drawText(canvas);
		drawPath(canvas);
	}

	/**
	 * 计算图形的半径
	 */
	private void calculateRadius() {
		// Takes the smaller of the horizontal and vertical fits. Horizontally, both widthX margins
		// and offsets are removed. Vertically, the top note height and the taller of the two
		// bottom notes are removed. Example at density 2 (padding and offset 20, widthX 120) in a
		// 720x600 view: (680-240-40)/2=200; with note heights 60 and 90, (560-40-60-90)/2=185, so
		// radius is 185.
		radius = Math.min((mRect.width() - widthX * 2 - offset * 2) / 2, (mRect.height() - offset * 2 - slCZTS.getHeight() - Math.max(slZJRD.getHeight(), slSCGZD.getHeight())) / 2);
	}

	/**
	 * 绘制图形底图
	 * 
	 * @param canvas
	 *            画布
	 */
	private void drawCircle(Canvas canvas) {
		// The five rings sit at 20% steps, so each ring marks 2 points on the 0-10 axes and 20 on
		// the 0-100 axes.
		canvas.drawCircle(centerX, centerY, 0.2f * radius, circlePaint);
		canvas.drawCircle(centerX, centerY, 0.4f * radius, circlePaint);
		canvas.drawCircle(centerX, centerY, 0.6f * radius, circlePaint);
		canvas.drawCircle(centerX, centerY, 0.8f * radius, circlePaint);
		canvas.drawCircle(centerX, centerY, radius, circlePaint);
		for (int i = 0; i < 5; i++) {
			// Spoke i sits at i*72 degrees clockwise from straight up, because x uses sin and y
			// subtracts cos while screen y grows downward. Index 0 is the top, 1 upper right, 2
			// lower right, 3 lower left and 4 upper left.
			float endX = (float) (centerX + radius * Math.sin(i * ANGLE));
			float endY = (float) (centerY - radius * Math.cos(i * ANGLE));
			canvas.drawLine(centerX, centerY, endX, endY, circlePaint);
		}
	}

	/**
	 * 绘制文字
	 * 
	 * @param canvas
	 *            画布
	 */
	private void drawText(Canvas canvas) {
		// The width of one four-character label serves as the label width for all the
		// four-character labels below.
		int width = getTextWidth("主力深度", largeTextPatint);
		int height = getTextHeight(largeTextPatint);
		// 成长透视
		float x = (float) (centerX + (radius + offset) * Math.sin(0 * ANGLE));
		float y = (float) (centerY - (radius + offset) * Math.cos(0 * ANGLE));
		// The top label is centred over its vertex and its note is placed to the right of it.
		canvas.drawText("成长透视", x - width / 2f, y + height / 3f - 10, largeTextPatint);
		drawSmallText(canvas, x + width / 2f + 20, y - height / 2f - 5, slCZTS);
		// 相对估值
		x = (float) (centerX + (radius + offset) * Math.sin(1 * ANGLE));
		y = (float) (centerY - (radius + offset) * Math.cos(1 * ANGLE));
		// Labels on the right side start at the anchor, while labels on the left side (indices 3
		// and 4) end at it through x - width.
		canvas.drawText("相对估值", x, y + height / 3f, largeTextPatint);
		drawSmallText(canvas, x, y + height / 2f, slXDGZ);
		// 市场关注度
		x = (float) (centerX + (radius + offset) * Math.sin(2 * ANGLE));
		y = (float) (centerY - (radius + offset) * Math.cos(2 * ANGLE));
		canvas.drawText("市场关注度", x, y + height / 3f, largeTextPatint);
		// Shifts the note left by half the difference between its wrap width and the label width,
		// so the note is centred under the label.
		drawSmallText(canvas, x - (widthY - getTextWidth("市场关注度", largeTextPatint)) / 2f, y + height / 2f, slSCGZD);
		// 资金热度
		x = (float) (centerX + (radius + offset) * Math.sin(3 * ANGLE));
		y = (float) (centerY - (radius + offset) * Math.cos(3 * ANGLE));
		canvas.drawText("资金热度", x - width, y + height / 3f, largeTextPatint);
		// Same centring as above, using the shared four-character width for this label.
		drawSmallText(canvas, x - width - (widthY - width) / 2f, y + height / 2f, slZJRD);
		// 主力深度
		x = (float) (centerX + (radius + offset) * Math.sin(4 * ANGLE));
		y = (float) (centerY - (radius + offset) * Math.cos(4 * ANGLE));
		canvas.drawText("主力深度", x - width, y + height / 3f, largeTextPatint);
		// This note wraps at widthX, so it spans from x - widthX to the vertex's x.
		drawSmallText(canvas, x - widthX, y + height / 2f, slZLSD);

	}

	private void drawSmallText(Canvas canvas, float x, float y, StaticLayout layout) {
		// StaticLayout draws from the origin, so the canvas is translated; save and restore keep
		// the translation from affecting later drawing.
		canvas.save();
		canvas.translate(x, y);
		layout.draw(canvas);
		canvas.restore();
	}

	/**
	 * 绘制图形
	 * 
	 * @param canvas
	 *            画布
	 */
	private void drawPath(Canvas canvas) {
		// CZTS, XDGZ and SCGZD are scaled on a 0-10 range (/10), ZJRD and ZLSD on a 0-100 range
		// (/100). For example, with radius 200, CZTS 7 puts the top point 140 px above the centre,
		// and ZJRD 50 puts its point 100 px out along the lower-left spoke.
		Path p = new Path();
		// 成长透视
		float x0 = (float) (centerX + radius * data.getCZTS() / 10 * Math.sin(0 * ANGLE));
		float y0 = (float) (centerY - radius * data.getCZTS() / 10 * Math.cos(0 * ANGLE));
		p.moveTo(x0, y0);
		// 相对估值
		float x1 = (float) (centerX + radius * data.getXDGZ() / 10 * Math.sin(1 * ANGLE));
		float y1 = (float) (centerY - radius * data.getXDGZ() / 10 * Math.cos(1 * ANGLE));
		p.lineTo(x1, y1);
		// 市场关注度
		float x2 = (float) (centerX + radius * data.getSCGZD() / 10 * Math.sin(2 * ANGLE));
		float y2 = (float) (centerY - radius * data.getSCGZD() / 10 * Math.cos(2 * ANGLE));
		p.lineTo(x2, y2);
		// 资金热度
		float x3 = (float) (centerX + radius * data.getZJRD() / 100f * Math.sin(3 * ANGLE));
		float y3 = (float) (centerY - radius * data.getZJRD() / 100f * Math.cos(3 * ANGLE));
		p.lineTo(x3, y3);
		// 主力深度
		float x4 = (float) (centerX + radius * data.getZLSD() / 100f * Math.sin(4 * ANGLE));
		float y4 = (float) (centerY - radius * data.getZLSD() / 100f * Math.cos(4 * ANGLE));
		p.lineTo(x4, y4);
		// Closes the path back to the CZTS point so the outline forms a complete pentagon.
		p.close();

		// The dots are drawn after the outline so they sit on top of it.
		canvas.drawPath(p, linePaint);

		// 成长透视
		canvas.drawCircle(x0, y0, DOT_RADIUS, dotPaint);
		// 相对估值
		canvas.drawCircle(x1, y1, DOT_RADIUS, dotPaint);
		// 市场关注度
		canvas.drawCircle(x2, y2, DOT_RADIUS, dotPaint);
		// 资金热度
		canvas.drawCircle(x3, y3, DOT_RADIUS, dotPaint);
		// 主力深度
		canvas.drawCircle(x4, y4, DOT_RADIUS, dotPaint);
	}

	/**
	 * data must not be null, because its getters are called directly. CZTS and SCGZD choose the
	 * "high" wording at 5 or more, and ZJRD and ZLSD at 50 or more, matching the 0-10 and 0-100
	 * ranges in drawPath. XDGZ always uses one text.
	 */
	public void setData(BidaData data) {
		this.data = data;
		slXDGZ = new StaticLayout(XDGZ, smallTextPaint, widthX, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
		if (data.getCZTS() >= 5) {
			slCZTS = new StaticLayout(CZTS1, smallTextPaint, widthY, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
		} else {
			slCZTS = new StaticLayout(CZTS2, smallTextPaint, widthY, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
		}
		if (data.getZLSD() >= 50) {
			slZLSD = new StaticLayout(ZLSD1, smallTextPaint, widthX, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
		} else {
			slZLSD = new StaticLayout(ZLSD2, smallTextPaint, widthX, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
		}
		if (data.getZJRD() >= 50) {
			slZJRD = new StaticLayout(ZJRD1, smallTextPaint, widthY, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
		} else {
			slZJRD = new StaticLayout(ZJRD2, smallTextPaint, widthY, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
		}
		if (data.getSCGZD() >= 5) {
			slSCGZD = new StaticLayout(SCGZD1, smallTextPaint, widthY, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
		} else {
			slSCGZD = new StaticLayout(SCGZD2, smallTextPaint, widthY, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
		}
		invalidate();
	}

	public int getTextWidth(String text, Paint mPaint) {
		if ((null != text) && (text.length() > 0)) {
			int iRet = 0;
			int len = text.length();
			float width[] = new float[len];
			mPaint.getTextWidths(text, width);
			for (int j = 0; j < len; j++) {
				// Rounds each character width up before summing, so the total is never below the
				// unrounded sum. A null or empty string gives 0.
				iRet += (int) Math.ceil(width[j]);
			}
			return iRet;
		} else
			return 0;
	}

	public int getTextHeight(Paint paint) {
		// ascent is negative, so negating it and adding descent gives the full line height,
		// truncated to int.
		return (int) (-paint.getFontMetrics().ascent + paint.getFontMetrics().descent);
	}

	public int dp2px(float dpValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Adds 0.5 to round to the nearest pixel; for example, 10 dp at density 2.75 gives 27.5 +
		// 0.5, which becomes 28.
		return (int) (dpValue * scale + 0.5f);
	}

}
