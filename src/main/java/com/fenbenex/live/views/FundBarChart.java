/*
 * Draws a bar chart of net values, one slot per entry, with a value label on each bar and a short
 * date label under the chart. setData stores a reversed copy and invalidates. onLayout computes
 * the bar area and keeps space above it and below it for text. On each draw, onDraw recomputes the
 * slot width and the vertical scale from the current data, then draws bars that rise or fall from
 * the zero line.
 */
package com.fenbenex.live.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fenbenex.live.bean.FundHistoryData;
import com.fenbenex.live.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FundBarChart extends RelativeLayout {
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int barWidth ;
    private int barSpace;
    private int textHeight;

    private Rect mMainRect;
    private Rect mBarRect;
    private float mMaxValue = 0F;
    private float mMinValue = 0F;
    /**
     * Pixels per unit of value. It keeps its previous value when all values are equal.
     */
    private float mScaleY = 1.0F;
    private int textSize = 30;

    private List<FundHistoryData> mList = new ArrayList<>();

    public FundBarChart(Context context) {
        super(context);
        init();
    }

    public FundBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FundBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init(){
        //开启自身绘制，使onDraw被调用
        this.setWillNotDraw(false);
        mMainRect = new Rect();
        mBarRect = new Rect();
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The full font box height at 30 px. It sizes the label gaps and the reserved bottom
        // margin.
        textHeight = (int) (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        int height = b - t;

        mMainRect.set(getPaddingLeft(),getPaddingTop(),width - getPaddingRight(),height - getPaddingBottom());

        // The bar area leaves one text height at the top for value labels, and 17 dp plus two text
        // heights at the bottom for labels below the bars and the dates.
        mBarRect.set(getPaddingLeft(),getPaddingTop() + textHeight,width - getPaddingRight(),height-getPaddingBottom() - dp2px(17) - 2 * textHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mList.size() > 0){
            calculateWidth();
            calculateValue();
            drawBar(canvas);
        }
    }
    private void calculateWidth(){
        // The width is split into five equal slots. For example, 900 px gives 180 px slots, with
        // 100 px bars and 80 px gaps.
        width = (int) (mBarRect.width()/5 * 1f);
        barWidth = (int) (width * 5f/9f);
        barSpace = width - barWidth;
        // A stroke this wide turns each vertical drawLine into a solid bar.
        barPaint.setStrokeWidth(barWidth);
    }
    private void calculateValue(){
        // Both extremes start at zero, so zero is always in range and the baseline getY(0) stays
        // inside the bar area.
        mMaxValue = 0F;
        mMinValue = 0F;
        for (FundHistoryData data : mList){
            mMaxValue = (float) Math.max(data.netValue,mMaxValue);
            mMinValue = (float) Math.min(data.netValue,mMinValue);
        }
        if (mMaxValue != mMinValue){
            // For values 2.0 and -1.0 in a 300 px area the scale is 100, so getY(2) = top, getY(0)
            // = top + 200 and getY(-1) = top + 300.
            mScaleY = 1f * mBarRect.height() / (mMaxValue - mMinValue);
        }
    }
    private void drawBar(Canvas canvas){
        for (int i = 0; i < mList.size(); i++){
            FundHistoryData data = mList.get(i);
            int x = (i * width) + (width/2) + getPaddingLeft();
            int y = (int) getY((float) data.netValue);

            // Positive values are red. Zero and negative values are green.
            barPaint.setColor(data.netValue > 0 ? 0xFFFF6262 : 0xFF09BB07);
            canvas.drawLine(x,y,x,getY(0F),barPaint);

            textPaint.setColor(data.netValue > 0 ? 0xFFFF6262 : 0xFF09BB07);
            // The label sits above a positive bar's top and below a negative bar's end.
            float textY = data.netValue > 0 ? getTextY(y - textHeight + 5,textPaint) : getTextY(y + textHeight - 5,textPaint);
            canvas.drawText(NumberUtils.doubleToString(data.netValue,2),x,textY,textPaint);

            // Dates go two text heights below the lowest value's position, in the space reserved
            // at the bottom.
            textY = getTextY(getY(mMinValue) + (2 * textHeight),textPaint);
            textPaint.setColor(Color.GRAY);
            // Takes characters 4–5 and 6–7 joined by a dash, so every date needs at least eight
            // characters.
            canvas.drawText(data.date.substring(4,6) + "-" + data.date.substring(6,8),x,textY,textPaint);
        }
    }
    public float getY(float value){
        return mBarRect.top + (mMaxValue - value) * mScaleY ;
    }
    public float getTextY(float y, Paint paint){
        // Converts a wanted vertical centre into a baseline. With a top metric of -28 and a bottom
        // of 7, the baseline is y + 10.5.
        return y - paint.getFontMetrics().bottom + (paint.getFontMetrics().bottom - paint.getFontMetrics().top)/2;
    }
    public void setData(List<FundHistoryData> data){
        if (data != null && data.size() > 0){
            mList.clear();
            mList.addAll(data);
            // The stored copy is reversed, so the last input entry is drawn in the leftmost slot.
            // Null or empty input leaves the current data unchanged.
            Collections.reverse(mList);
            invalidate();
        }
    }
    public int dp2px(float dp){
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
