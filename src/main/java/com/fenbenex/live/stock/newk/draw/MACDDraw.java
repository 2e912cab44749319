/*
 * Draws the MACD histogram bars plus the DIF and DEA lines in the lower indicator area. Bars go
 * straight onto the canvas inside each draw call. The two lines gain one point per call in
 * persistent paths, which drawPath strokes afterwards, so resetPath must clear them between
 * passes. caculateMax and caculateMin span all three values, so bars and lines share one vertical
 * scale.
 */
package com.fenbenex.live.stock.newk.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.fenbenex.live.stock.newk.bean.KLineData;
import com.fenbenex.live.stock.newk.config.KLineConfig;
import com.fenbenex.live.stock.newk.views.KLineView;
import com.fenbenex.live.utils.NumberUtils;

public class MACDDraw implements IGuideDraw {
    /**
     * Bar paints keep Paint's default FILL style, so drawRect gives solid bars.
     */
    private Paint mRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mGreedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This paint is red like the positive bars, with a stroke width of MACD_MIN_HEIGHT, so a zero
     * value shows as a line as thick as the thinnest bar.
     */
    private Paint mZeroPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint difPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint deaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint macdTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint difTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint deaTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint maxTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Path difPath = new Path();
    private Path deaPath = new Path();

    public MACDDraw() {
        mRedPaint.setColor(KLineConfig.RED_COLOR);

        mGreedPaint.setColor(KLineConfig.GREEN_COLOR);

        mZeroPaint.setColor(KLineConfig.RED_COLOR);
        mZeroPaint.setStrokeWidth(KLineConfig.MACD_MIN_HEIGHT);
        mZeroPaint.setStyle(Paint.Style.FILL);

        difPaint.setColor(KLineConfig.DIF_COLOR);
        difPaint.setStrokeWidth(KLineConfig.MACD_PATH_WIDTH);
        difPaint.setStyle(Paint.Style.STROKE);

        deaPaint.setColor(KLineConfig.DEA_COLOR);
        deaPaint.setStrokeWidth(KLineConfig.MACD_PATH_WIDTH);
        deaPaint.setStyle(Paint.Style.STROKE);

        macdTextPaint.setColor(KLineConfig.MACD_TEXT_COLOR);
        macdTextPaint.setTextSize(KLineConfig.GUIDE_TEXT_SIZE);

        difTextPaint.setColor(KLineConfig.DIF_COLOR);
        difTextPaint.setTextSize(KLineConfig.GUIDE_TEXT_SIZE);

        deaTextPaint.setColor(KLineConfig.DEA_COLOR);
        deaTextPaint.setTextSize(KLineConfig.GUIDE_TEXT_SIZE);

        maxTextPaint.setColor(KLineConfig.MAX_TEXT_COLOR);
        maxTextPaint.setTextSize(KLineConfig.MAX_TEXT_SIZE);
        maxTextPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    public float caculateMax(KLineData klineData, float lastMax) {
        return Math.max(Math.max(klineData.getMacd(), klineData.getDea()), Math.max(klineData.getDif(), lastMax));
    }

    @Override
    public float caculateMin(KLineData klineData, float lastMin) {
        return Math.min(Math.min(klineData.getMacd(), klineData.getDea()), Math.min(klineData.getDif(), lastMin));
    }

    @Override
    public void resetPath() {
        difPath.reset();
        deaPath.reset();
    }

    @Override
    public void draw(KLineView kLineView, Canvas canvas, KLineData klineData, int shouldDrainStart, int kLineShouldDraw, int onScreenEnd, float left, float right, float center) {
        float macd = klineData.getMacd();
        // A positive value gets a red bar from the zero line to its own y, a negative value a
        // green one, and exactly zero only the zero line.
        if (macd > 0) {
            float top = kLineView.getChildY(macd);
            float y = kLineView.getChildY(0);
            // This value is passed as the rectangle's top edge. Taking the smaller y keeps the bar
            // at least MACD_MIN_HEIGHT tall: with zero at 200 and the value at 199.5 the bar spans
            // 198 to 200, while a value at 150 gives 150 to 200.
            float bottom = Math.min(top, y - KLineConfig.MACD_MIN_HEIGHT);
            canvas.drawRect(left, bottom, right, y, mRedPaint);
        } else if (macd < 0) {
            float y = kLineView.getChildY(0);
            float top = y;
            // Taking the larger y keeps a negative bar at least MACD_MIN_HEIGHT tall below the
            // zero line. With zero at 200 and the value at 200.5, the bar spans 200 to 202.
            float bottom = Math.max(kLineView.getChildY(macd), y + KLineConfig.MACD_MIN_HEIGHT);
            canvas.drawRect(left, top, right, bottom, mGreedPaint);
        } else {
            float y = kLineView.getChildY(0);
            canvas.drawLine(left, y, right, y, mZeroPaint);
        }
        setPath(kLineView, klineData.getDif(), difPath, center, kLineShouldDraw);
        setPath(kLineView, klineData.getDea(), deaPath, center, kLineShouldDraw);
    }

    @Override
    public void drawText(KLineView kLineView, Canvas canvas, KLineData klineData, int onScreenEnd) {
        int left = kLineView.getChildRect().left + 10;
        int diftop = kLineView.getChildRect().top - difTextPaint.getFontMetricsInt().top;
        int j = 0;
        // Labels run left to right in DIF, DEA, MACD order, each placed after the previous label's
        // measured width, so longer numbers push later labels right.
        String difStr = "DIF: " + NumberUtils.doubleToString(klineData.getDif(), 2) + "  ";
        canvas.drawText(difStr, left + j, diftop, difTextPaint);
        j += kLineView.getTextWidth(difStr, difTextPaint);

        String deaStr = "DEA: " + NumberUtils.doubleToString(klineData.getDea(), 2) + "  ";
        canvas.drawText(deaStr, left + j, diftop, deaTextPaint);

        j += kLineView.getTextWidth(deaStr, deaTextPaint);
        String macdStr = "MACD: " + NumberUtils.doubleToString(klineData.getMacd(), 2);
        canvas.drawText(macdStr, left + j, diftop, macdTextPaint);
    }

    @Override
    public void drawMax(KLineView kLineView, Canvas canvas, float maxChartValue) {
        int right = kLineView.getChildRect().right - 10;

        int kTop = kLineView.getChildRect().top - maxTextPaint.getFontMetricsInt().top;
        // The baseline is offset by the font's negative top, so the right-aligned number sits just
        // under the rectangle top, ending 10 pixels inside the right edge.
        canvas.drawText(NumberUtils.doubleToString(maxChartValue, 2), right, kTop, maxTextPaint);
    }

    @Override
    public void drawPath(Canvas canvas) {
        canvas.drawPath(difPath, difPaint);
        canvas.drawPath(deaPath, deaPaint);
    }

    private void setPath(KLineView kLineView, float macd, Path macdPath, float center, int kLineShouldDraw) {
        // A value of 0 opens a fresh subpath with moveTo; any other value joins the previous point
        // with lineTo.
        if (kLineShouldDraw == 0) {
            macdPath.moveTo(center, kLineView.getChildY(macd));
        } else {
            macdPath.lineTo(center, kLineView.getChildY(macd));
        }
    }
}
