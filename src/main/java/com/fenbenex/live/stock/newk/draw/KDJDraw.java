/*
 * Draws the K, D and J lines of the lower indicator area. Each draw call appends one point per
 * item to three persistent paths, and drawPath then strokes them, so resetPath must run before a
 * new pass or old points remain. caculateMax and caculateMin fold each item into a running extreme
 * for the vertical scale. drawText and drawMax label the top-left and top-right corners of the
 * child rectangle.
 */
package com.fenbenex.live.stock.newk.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.fenbenex.live.stock.newk.bean.KLineData;
import com.fenbenex.live.stock.newk.config.KLineConfig;
import com.fenbenex.live.stock.newk.views.KLineView;
import com.fenbenex.live.utils.NumberUtils;

public class KDJDraw implements IGuideDraw {
    /**
     * Line paints are set to STROKE so the accumulated paths render as polylines, not filled
     * shapes.
     */
    private Paint kPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint jPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint kTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint jTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * These paths persist between calls and grow with every draw call until resetPath.
     */
    private Path kPath = new Path();
    private Path dPath = new Path();
    private Path jPath = new Path();

    private Paint maxTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    public KDJDraw() {
        kPaint.setColor(KLineConfig.K_COLOR);
        kPaint.setStrokeWidth(KLineConfig.KDJ_PATH_WIDTH);
        kPaint.setStyle(Paint.Style.STROKE);

        dPaint.setColor(KLineConfig.D_COLOR);
        dPaint.setStrokeWidth(KLineConfig.KDJ_PATH_WIDTH);
        dPaint.setStyle(Paint.Style.STROKE);

        jPaint.setColor(KLineConfig.J_COLOR);
        jPaint.setStrokeWidth(KLineConfig.KDJ_PATH_WIDTH);
        jPaint.setStyle(Paint.Style.STROKE);

        kTextPaint.setColor(KLineConfig.K_COLOR);
        kTextPaint.setTextSize(KLineConfig.GUIDE_TEXT_SIZE);

        dTextPaint.setColor(KLineConfig.D_COLOR);
        dTextPaint.setTextSize(KLineConfig.GUIDE_TEXT_SIZE);

        jTextPaint.setColor(KLineConfig.J_COLOR);
        jTextPaint.setTextSize(KLineConfig.GUIDE_TEXT_SIZE);

        maxTextPaint.setColor(KLineConfig.MAX_TEXT_COLOR);
        maxTextPaint.setTextSize(KLineConfig.MAX_TEXT_SIZE);
        maxTextPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    public float caculateMax(KLineData klineData, float lastMax) {
        // Folds the three values into the running maximum. For K 80, D 70, J 95 and lastMax 90,
        // the result is 95.
        float max = Math.max(Math.max(klineData.getK(), klineData.getD()), Math.max(klineData.getJ(), lastMax));
        return max;
    }

    @Override
    public float caculateMin(KLineData klineData, float lastMin) {
        float min = Math.min(Math.min(klineData.getK(), klineData.getD()), Math.min(klineData.getJ(), lastMin));
        return min;
    }

    @Override
    public void resetPath() {
        kPath.reset();
        dPath.reset();
        jPath.reset();
    }

    @Override
    public void draw(KLineView kLineView, Canvas canvas, KLineData klineData, int shouldDrainStart, int kLineShouldDraw, int onScreenEnd, float left, float right, float center) {
        // Each line gets one point at the item's centre x. Nothing reaches the canvas here; the
        // lines are drawn later by drawPath.
        setPath(kLineView, klineData.getK(), kPath, center, kLineShouldDraw);
        setPath(kLineView, klineData.getD(), dPath, center, kLineShouldDraw);
        setPath(kLineView, klineData.getJ(), jPath, center, kLineShouldDraw);
    }

    @Override
    public void drawText(KLineView kLineView, Canvas canvas, KLineData klineData, int onScreenEnd) {
        int left = kLineView.getChildRect().left + 10;
        // Font-metrics top is negative, so subtracting it moves the baseline down until the text's
        // top meets the rectangle's top. With top 100 and metrics top -32, the baseline is 132.
        int kTop = kLineView.getChildRect().top - kTextPaint.getFontMetricsInt().top;
        int j = 0;
        String kStr = "K: " + NumberUtils.doubleToString(klineData.getK(), 2) + "  ";
        canvas.drawText(kStr, left + j, kTop, kTextPaint);
        // The measured width of each label, including its two trailing spaces, sets where the next
        // label starts.
        j += kLineView.getTextWidth(kStr, kTextPaint);

        String dStr = "D: " + NumberUtils.doubleToString(klineData.getD(), 2) + "  ";
        canvas.drawText(dStr, left + j, kTop, dTextPaint);

        j += kLineView.getTextWidth(dStr, dTextPaint);
        String jStr = "J: " + NumberUtils.doubleToString(klineData.getJ(), 2);
        canvas.drawText(jStr, left + j, kTop, jTextPaint);
    }

    @Override
    public void drawMax(KLineView kLineView, Canvas canvas, float maxChartValue) {
        int right = kLineView.getChildRect().right - 10;

        int kTop = kLineView.getChildRect().top - maxTextPaint.getFontMetricsInt().top;
        // The right-aligned paint makes the value end 10 pixels inside the rectangle's right edge.
        canvas.drawText(NumberUtils.doubleToString(maxChartValue, 2), right, kTop, maxTextPaint);
    }

    @Override
    public void drawPath(Canvas canvas) {
        canvas.drawPath(kPath, kPaint);
        canvas.drawPath(dPath, dPaint);
        canvas.drawPath(jPath, jPaint);
    }

    private void setPath(KLineView kLineView, float k, Path kPath, float center, int kLineShouldDraw) {
        // A value of 0 opens a new subpath; any other value joins the previous point with a
        // straight segment.
        if (kLineShouldDraw == 0) {
            kPath.moveTo(center, kLineView.getChildY(k));
        } else {
            kPath.lineTo(center, kLineView.getChildY(k));
        }
    }
}
