/*
 * Draws a vertical bar chart from a list of BarBean entries, each bar with its value printed above
 * it and its text printed below it. setData copies the list and calls invalidate; onLayout sizes
 * the drawing areas; onDraw then recomputes the bar widths and the vertical scale on every pass
 * before drawing. getY shares mMaxValue, mMinValue and mScaleY with calculateValue, so it gives
 * correct positions only after calculateValue has run for the current data.
 */
package com.fenbenex.live.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fenbenex.live.bean.BarBean;
import com.fenbenex.live.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends RelativeLayout {

    /**
     * Declared in dp and converted to pixels once in init, so every later use (the rectangle
     * insets and the bar x offset) is in pixels.
     */
    private int padding = 15;

    /**
     * Applied to both paints as raw pixels, with no density conversion.
     */
    private int textSize = 30;
    //数据的最大值
    private float mMaxValue = -Float.MAX_VALUE;
    private float mMinValue = 0;
    //缩放系数
    private float mScaleY = 1;

    private Paint valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bottomTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<BarBean> mList;
    private Rect mMainRect;
    private Rect mBarRect;

    private int width;
    private int barWidth;
    private int barSpace;

    private int textHeight;

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // A ViewGroup skips onDraw by default; clearing this flag is what lets the chart draw
        // itself.
        setWillNotDraw(false);

        padding = dp2px(padding);

        mMainRect = new Rect();
        mBarRect = new Rect();

        valueTextPaint.setTextSize(textSize);
        valueTextPaint.setTextAlign(Paint.Align.CENTER);

        bottomTextPaint.setTextSize(textSize);
        bottomTextPaint.setColor(Color.GRAY);
        bottomTextPaint.setTextAlign(Paint.Align.CENTER);

        // Full line height of the label font, reserved once above and once below the bar area for
        // the two label rows.
        textHeight = (int) (valueTextPaint.getFontMetrics().bottom - valueTextPaint.getFontMetrics().top);

        mList = new ArrayList<>();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        mMainRect.set(padding, padding, r - l - padding, b - t - padding);
        // The bar area is the padded rectangle minus one text line at the top for the value labels
        // and one at the bottom for the names.
        mBarRect.set(padding, mMainRect.top + textHeight, r - l - padding, mMainRect.bottom - textHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        canvas.drawColor(Color.WHITE);

        // With no entries only the white background is drawn, which also keeps calculateWidth from
        // dividing by zero.
        if (mList.size() > 0) {

            calculateWidth();

            calculateValue();

            drawBar(canvas);

        }
    }

    private void calculateWidth() {
        int size = mList.size();
        // Each entry gets an equal slot, six sevenths of it filled by the bar: a 770 px area with
        // 11 entries gives slots of 70, bars of 60 and gaps of 10.
        width = (int) (1f * mBarRect.width() / size);
        barWidth = (int) (6f * width / 7);
        barSpace = width - barWidth;
        barPaint.setStrokeWidth(barWidth);
    }

    private void calculateValue() {
        // Reset on every draw so that stale data does not leak in. The minimum is pinned to 0, so
        // bars grow from zero; when the maximum is also 0, mScaleY keeps its old value and getY
        // sends every bar to the bottom.
        mMaxValue = -Float.MAX_VALUE;
        mMinValue = 0;
        for (BarBean barEntry : mList) {
            mMaxValue = Math.max(barEntry.value, mMaxValue);
        }
        if (mMaxValue != mMinValue) {
            mScaleY = 1f * mBarRect.height() / (mMaxValue - mMinValue);
        }
    }

    private void drawBar(Canvas canvas) {
        for (int i = 0; i < mList.size(); i++) {
            BarBean barEntry = mList.get(i);
            // Slot centre plus the left padding, so the first bar is centred at padding + width /
            // 2.
            int x = width / 2 + width * i + padding;
            int y = (int) getY(barEntry.value);

            barPaint.setColor(barEntry.color);
            canvas.drawLine(x, y, x, mBarRect.bottom, barPaint);

            valueTextPaint.setColor(barEntry.color);
            // Centres the label in a text-height box ending 10 px above the bar top; because the
            // same paint gives textHeight, this reduces to a baseline of y - 10 -
            // fontMetrics.bottom.
            float valueY = y
                    - textHeight
                    - 10
                    + textHeight / 2f
                    + (valueTextPaint.getFontMetrics().bottom - valueTextPaint.getFontMetrics().top) / 2
                    - valueTextPaint.getFontMetrics().bottom;

            String text = NumberUtils.subZeroAndDot(String.valueOf(barEntry.value));

            canvas.drawText(text, x, valueY, valueTextPaint);

            // Same centring, with the box starting 10 px below the bar area.
            float bottomTextY = mBarRect.bottom
                    + 10
                    + textHeight / 2f
                    + (bottomTextPaint.getFontMetrics().bottom - bottomTextPaint.getFontMetrics().top) / 2
                    - bottomTextPaint.getFontMetrics().bottom;

            canvas.drawText(barEntry.text, x, bottomTextY, bottomTextPaint);
        }
    }

    /**
     * The maximum maps to mBarRect.top and 0 to mBarRect.bottom, unless every value is 0, when
     * all map to mBarRect.bottom. With height 400 and max 50, the
     * scale is 8, so 25 lands 200 px below the top.
     */
    public float getY(float value) {
        if (mMaxValue == mMinValue) {
            return mBarRect.bottom;
        }
        return (mMaxValue - value) * mScaleY + mBarRect.top;
    }

    /**
     * A null or empty list is ignored, so the bars already shown stay on screen.
     */
    public void setData(List<BarBean> list) {
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
            invalidate();
        }
    }

    /**
     * Adds 0.5 before truncating to round: 15 dp at density 3 gives 45.5, which becomes 45.
     */
    public int dp2px(float value) {
        return (int) (0.5f + value * getContext().getResources().getDisplayMetrics().density);
    }
}
