/*
 * Draws a ring chart from a list of PieBean slices, with an optional caption in the hole. setData
 * copies the slices and invalidates. onLayout fits a square into the padded bounds. onDraw sweeps
 * one filled arc per slice, then paints a white disc over the centre and draws the caption on it.
 */
package com.fenbenex.live.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fenbenex.live.bean.PieBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼状图
 */
public class PieView extends RelativeLayout {

	private int padding = 15;

	private RectF mainRect;

	private int centerX;
	private int centerY;
	private int circleRadius;

	private Paint paint;
	private String text;
	private List<PieBean> mList = new ArrayList<PieBean>();

	public PieView(Context context) {
		super(context);
		init();
	}

	public PieView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		setWillNotDraw(false);

		// Converts padding from dp to pixels once here; onLayout uses the pixel value.
		padding = dp2px(padding);

		mainRect = new RectF();

		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(50);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int width = right - left;
		int height = bottom - top;

		// Side of the largest square inside the padded area; the pie is drawn in this square,
		// centred in the view.
		int min = Math.min(width - padding * 2, height - padding * 2);

		centerX = width / 2;
		centerY = height / 2;

		// The hole radius min/3 is two thirds of the outer radius min/2. For example, a 300x200 px
		// view with 30 px padding gives min 140, an outer radius of 70 and a hole of 46.
		circleRadius = min / 3;

		mainRect.set(centerX - min / 2, centerY - min / 2, centerX + min / 2, centerY + min / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);

		if (mList.size() > 0) {
			int count = mList.size();
			float start = 0f;
			for (int i = 0; i < count; i++) {
				PieBean info = mList.get(i);
				paint.setColor(info.color);
				// Each value is a fraction of the full circle, so 0.25 sweeps 90 degrees. Adding
				// 180 starts the first slice at the left, because canvas angle 0 points right and
				// angles grow clockwise. Each slice begins where the previous one ended.
				float sweep = (float) (info.value * 360);
				canvas.drawArc(mainRect, start + 180, sweep, true, paint);
				start += sweep;
			}
			paint.setColor(Color.WHITE);
			canvas.drawCircle(centerX, centerY, circleRadius, paint);
			if (!TextUtils.isEmpty(text)) {
				paint.setColor(0xff666666);
				// Places the baseline so that the text's vertical middle lands on centerY.
				canvas.drawText(text, centerX, centerY - paint.getFontMetrics().bottom + (paint.getFontMetrics().bottom - paint.getFontMetrics().top) / 2, paint);
			}

		}
	}

	public void setData(List<PieBean> list, String text) {
		this.text = text;
		// A null or empty list keeps the previous slices and skips invalidate, but the caption is
		// still replaced.
		if (null != list && list.size() > 0) {
			mList.clear();
			mList.addAll(list);
			invalidate();
		}
	}

	public int dp2px(float dpValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
