/*
 * Draws the volume sub-chart of a K-line view: one filled bar per candle, two moving-average
 * polylines, a header row of values and a maximum-value label. The host view folds each candle
 * into the axis range through caculateMax and caculateMin, and maps values to pixels with
 * getChildY inside the child rect. Each draw call fills its bar at once, but it only appends a
 * point to the shared ma5Path and ma10Path, so the lines appear when drawPath strokes them. The
 * paths keep their points across calls until resetPath clears them, so a new pass without
 * resetPath extends the previous one.
 */
package com.fenbenex.live.stock.newk.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.fenbenex.live.stock.newk.bean.KLineData;
import com.fenbenex.live.stock.newk.views.KLineView;
import com.fenbenex.live.utils.NumberUtils;

public class VolumnDraw implements IGuideDraw {
    private Paint mRedPaint;
    private Paint mGreedPaint;
    private Paint ma5Paint;
    private Paint ma10Paint;
    private Path ma5Path;
    private Path ma10Path;
    private Paint volTextPaint;
    private Paint ma5TextPaint;
    private Paint ma10TextPaint;
    private Paint maxTextPaint;

    public VolumnDraw() {
        mRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRedPaint.setColor(0xFFF24638);
        mGreedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGreedPaint.setColor(0xFF20AB40);
        ma5Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ma5Paint.setColor(0xFFE97A38);
        ma5Paint.setStrokeWidth(1);
        ma5Paint.setStyle(Paint.Style.STROKE);
        ma10Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ma10Paint.setColor(0xFFCC3366);
        ma10Paint.setStrokeWidth(1);
        ma10Paint.setStyle(Paint.Style.STROKE);
        ma5Path = new Path();
        ma10Path = new Path();
        volTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        volTextPaint.setColor(0xFF333333);
        volTextPaint.setTextSize(30);
        ma5TextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ma5TextPaint.setColor(0xFFE97A38);
        ma5TextPaint.setTextSize(30);
        ma10TextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ma10TextPaint.setColor(0xFFCC3366);
        ma10TextPaint.setTextSize(30);
        maxTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maxTextPaint.setColor(0xFF333333);
        maxTextPaint.setTextSize(30);
        maxTextPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    public float caculateMax(KLineData data, float min) {
        // The second argument, named min, carries the running value, so the axis top is the
        // largest volume seen; for example a running 1200 and a volume of 1500 give 1500.
        return Math.max((float) data.getVolumn(), min);
    }

    @Override
    public float caculateMin(KLineData data, float max) {
        // The volume axis always starts at zero, whatever the data, so bars grow from the bottom
        // of the child rect.
        return 0;
    }

    @Override
    public void resetPath() {
        // After the reset, the next point added by setMaPath sees an empty path and starts a new
        // subpath with moveTo instead of joining the old frame's line.
        ma5Path.reset();
        ma10Path.reset();
    }

    @Override
    public void draw(KLineView view, Canvas canvas, KLineData data, int startIndex, int i, int endIndex, float left, float right, float x) {
        //判断是否阳量柱
        boolean isGen = false;
        // Bar paint choice: a close above the open picks mRedPaint and a close below it picks
        // mGreedPaint. When open equals close, the sign of getDiffrate decides, and zero counts as
        // rising. Example: open 10, close 10 and diffrate -0.5 give mGreedPaint.
        if (data.getOpen() > data.getClose()) {
            isGen = false;
        } else {
            if (data.getOpen() < data.getClose()) {
                isGen = true;
            } else {
                if (data.getDiffrate() > 0) {
                    isGen = true;
                } else if (data.getDiffrate() < 0) {
                    isGen = false;
                } else {
                    isGen = true;
                }
            }
        }
        //量柱
        canvas.drawRect(left, view.getChildY((float) data.getVolumn()), right,
                view.getChildRect().bottom,
                isGen ? mRedPaint : mGreedPaint);
        // Counts the visible candles inclusively: startIndex 20 and endIndex 24 give 5, which is
        // enough for the MA5 line but not for the MA10 line. The bar above spans from the volume's
        // y down to the child rect's bottom.
        int totalSize = endIndex - startIndex + 1;
        if (totalSize >= 5) {
            setMaPath(view, data.getVolumeMa5(), ma5Path, x, i);
        }
        if (totalSize >= 10) {
            setMaPath(view, data.getVolumeMa10(), ma10Path, x, i);
        }
    }

    @Override
    public void drawText(KLineView view, Canvas canvas, KLineData data,int startIndex) {
        // FontMetricsInt.top is negative, so subtracting it from the rect top puts the baseline
        // one ascent below the edge and the text sits just inside the child area.
        int startX = view.getChildRect().left + 10;
        int baseLine = view.getChildRect().top - volTextPaint.getFontMetricsInt().top;
        float offsetX = startX;
        String volText = "VOL: " + NumberUtils.doubleToVol(data.getVolumn()) + "  ";
        canvas.drawText(volText, offsetX, baseLine, volTextPaint);
        offsetX += view.getTextWidth(volText, volTextPaint);

        String maText = null;
        // Here the MA values depend on startIndex, not on the visible count used in draw. Below 5
        // or 10 a dash placeholder is shown, and each segment's measured width moves offsetX so
        // the three labels sit side by side.
        if (startIndex >= 5) {
            maText = "MA5: " + NumberUtils.doubleToVol(data.getVolumeMa5()) + "  ";
        } else {
            maText = "MA5: - -  ";
        }
        canvas.drawText(maText, offsetX, baseLine, ma5TextPaint);
        offsetX += view.getTextWidth(maText, ma5TextPaint);
        if (startIndex >= 10) {
            maText = "MA10: " + NumberUtils.doubleToVol(data.getVolumeMa10());
        } else {
            maText = "MA10: - -";
        }
        canvas.drawText(maText, offsetX, baseLine, ma10TextPaint);
    }

    @Override
    public void drawMax(KLineView view, Canvas canvas, float max) {
        // maxTextPaint is right-aligned, so this x is the text's right edge, 10 px inside the
        // child rect.
        int startX = view.getChildRect().right - 10;
        int baseLine = view.getChildRect().top - maxTextPaint.getFontMetricsInt().top;
        canvas.drawText(NumberUtils.doubleToVol(max), startX, baseLine,
                maxTextPaint);
    }

    @Override
    public void drawPath(Canvas canvas) {
        // Strokes whatever points draw has added since the last resetPath; an empty path draws
        // nothing.
        canvas.drawPath(ma5Path, ma5Paint);
        canvas.drawPath(ma10Path, ma10Paint);
    }

    private void setMaPath(KLineView view, float maValue, Path maPath, float offsetX, int index) {
        // Points outside the child's value range are skipped. Only the first drawn point starts a
        // subpath, so a skipped value is bridged by a straight segment to the next drawn point.
        if (!(maValue <= view.getChildMaxValue() && maValue >= view.getChildMinValue())) {
            return;
        }
        // The first in-range point after a reset starts the subpath, and every later point extends
        // it with a straight segment at the candle's x.
        if (maPath.isEmpty()) {
            maPath.moveTo(offsetX,view.getChildY(maValue));
        } else {
            maPath.lineTo(offsetX,view.getChildY(maValue));
        }
    }

}
