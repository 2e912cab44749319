/*
 * Draws the RSI6, RSI12 and RSI24 lines in the lower indicator area, with a top-left value row and
 * a top-right maximum label. Each draw call may append one point per line to persistent paths that
 * drawPath strokes later, and resetPath clears them between passes. Whether a line gets points
 * depends on how many items lie between shouldDrainStart and onScreenEnd. The text row uses its
 * own test on onScreenEnd to show a value or a "- -" placeholder.
 */
package com.fenbenex.live.stock.newk.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.fenbenex.live.stock.newk.bean.KLineData;
import com.fenbenex.live.stock.newk.config.KLineConfig;
import com.fenbenex.live.stock.newk.views.KLineView;
import com.fenbenex.live.utils.NumberUtils;

public class RSIDraw implements IGuideDraw {
    private Paint rsi6Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint rsi12Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint rsi24Paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint rsi6TextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint rsi12TextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint rsi24TextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Each path keeps growing across draw calls until resetPath. All three are stroked in
     * drawPath, and a path that received no points draws nothing.
     */
    private Path rsi6Path = new Path();
    private Path rsi12Path = new Path();
    private Path rsi24Path = new Path();

    private Paint maxTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    public RSIDraw() {
        rsi6Paint.setColor(KLineConfig.RSI6_COLOR);
        rsi6Paint.setStrokeWidth(KLineConfig.RSI_PATH_WIDTH);
        rsi6Paint.setStyle(Paint.Style.STROKE);

        rsi12Paint.setColor(KLineConfig.RSI12_COLOR);
        rsi12Paint.setStrokeWidth(KLineConfig.RSI_PATH_WIDTH);
        rsi12Paint.setStyle(Paint.Style.STROKE);

        rsi24Paint.setColor(KLineConfig.RSI24_COLOR);
        rsi24Paint.setStrokeWidth(KLineConfig.RSI_PATH_WIDTH);
        rsi24Paint.setStyle(Paint.Style.STROKE);

        rsi6TextPaint.setColor(KLineConfig.RSI6_COLOR);
        rsi6TextPaint.setTextSize(KLineConfig.GUIDE_TEXT_SIZE);

        rsi12TextPaint.setColor(KLineConfig.RSI12_COLOR);
        rsi12TextPaint.setTextSize(KLineConfig.GUIDE_TEXT_SIZE);

        rsi24TextPaint.setColor(KLineConfig.RSI24_COLOR);
        rsi24TextPaint.setTextSize(KLineConfig.GUIDE_TEXT_SIZE);

        maxTextPaint.setColor(KLineConfig.MAX_TEXT_COLOR);
        maxTextPaint.setTextSize(KLineConfig.MAX_TEXT_SIZE);
        maxTextPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    public float caculateMax(KLineData klineData, float lastMax) {
        // Example: RSI6 72, RSI12 65, RSI24 58 with lastMax 70 gives 72. Values are folded in even
        // for items whose lines the span test in draw leaves out.
        float max = Math.max(Math.max(klineData.getRsi6(), klineData.getRsi12()), Math.max(klineData.getRsi24(), lastMax));
        return max;
    }

    @Override
    public float caculateMin(KLineData klineData, float lastMin) {
        float min = Math.min(Math.min(klineData.getRsi6(), klineData.getRsi12()), Math.min(klineData.getRsi24(), lastMin));
        return min;
    }

    @Override
    public void resetPath() {
        rsi6Path.reset();
        rsi12Path.reset();
        rsi24Path.reset();
    }

    @Override
    public void draw(KLineView kLineView, Canvas canvas, KLineData klineData, int shouldDrainStart, int kLineShouldDraw, int onScreenEnd, float left, float right, float center) {
        // This is the inclusive count of items from shouldDrainStart to onScreenEnd. For 0 to 9 it
        // is 10, so only RSI6 gets a point; 0 to 29 gives 30, so all three do.
        int shouldDraw = onScreenEnd - shouldDrainStart + 1;
        // The test uses only the two bounds, not this item's position, so while the bounds stay
        // fixed a line receives every item's point or none.
        if (shouldDraw >= 6) {
            setPath(kLineView, klineData.getRsi6(), rsi6Path, center, kLineShouldDraw);
        }
        if (shouldDraw >= 12) {
            setPath(kLineView, klineData.getRsi12(), rsi12Path, center, kLineShouldDraw);
        }
        if (shouldDraw >= 24) {
            setPath(kLineView, klineData.getRsi24(), rsi24Path, center, kLineShouldDraw);
        }
    }

    @Override
    public void drawText(KLineView kLineView, Canvas canvas, KLineData klineData, int onScreenEnd) {
        int left = kLineView.getChildRect().left + 10;
        int kTop = kLineView.getChildRect().top - rsi6TextPaint.getFontMetricsInt().top;
        int j = 0;
        String rsi6Str;
        // Unlike draw, this compares onScreenEnd itself. With onScreenEnd 10, the row shows a
        // value for RSI6 and "- -" for RSI12 and RSI24.
        if (onScreenEnd >= 6) {
            rsi6Str = "RSI6: " + NumberUtils.doubleToString(klineData.getRsi6(), 2) + "  ";
        } else {
            rsi6Str = "RSI6: " + "- -  ";
        }
        canvas.drawText(rsi6Str, left + j, kTop, rsi6TextPaint);
        // The placeholder keeps the same two trailing spaces as a value, so the spacing between
        // labels is unchanged.
        j += kLineView.getTextWidth(rsi6Str, rsi6TextPaint);
        String rsi12Str;
        if (onScreenEnd >= 12) {
            rsi12Str = "RSI12: " + NumberUtils.doubleToString(klineData.getRsi12(), 2) + "  ";
        } else {
            rsi12Str = "RSI12: " + "- -  ";
        }
        canvas.drawText(rsi12Str, left + j, kTop, rsi12TextPaint);

        j += kLineView.getTextWidth(rsi12Str, rsi12TextPaint);
        String rsi24Str;
        if (onScreenEnd >= 24) {
            rsi24Str = "RSI24: " + NumberUtils.doubleToString(klineData.getRsi24(), 2);
        } else {
            rsi24Str = "RSI24: " + "- -";
        }
        canvas.drawText(rsi24Str, left + j, kTop, rsi24TextPaint);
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
        canvas.drawPath(rsi6Path, rsi6Paint);
        canvas.drawPath(rsi12Path, rsi12Paint);
        canvas.drawPath(rsi24Path, rsi24Paint);
    }

    private void setPath(KLineView kLineView, float rsi, Path rsiPath, float center, int kLineShouldDraw) {
        // A value of 0 starts a fresh subpath with moveTo; any other value adds a straight segment
        // from the last point.
        if (kLineShouldDraw == 0) {
            rsiPath.moveTo(center, kLineView.getChildY(rsi));
        } else {
            rsiPath.lineTo(center, kLineView.getChildY(rsi));
        }
    }
}
