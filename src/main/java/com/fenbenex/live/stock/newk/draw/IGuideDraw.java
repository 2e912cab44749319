/*
 * Contract for a lower indicator drawer. The caller folds each item into a running min and max,
 * resets the paths, adds one point per item through draw, then strokes them with drawPath.
 */
package com.fenbenex.live.stock.newk.draw;

import android.graphics.Canvas;

import com.fenbenex.live.stock.newk.bean.KLineData;
import com.fenbenex.live.stock.newk.views.KLineView;

/**
 * 最下方指标画图
 */
public interface IGuideDraw {
    float caculateMax(KLineData klineData, float lastMax);

    float caculateMin(KLineData klineData, float lastMin);

    void resetPath();

    /**
     * In the implementations, a kLineShouldDraw of 0 starts a new path with moveTo.
     */
    void draw(KLineView kLineView, Canvas canvas, KLineData klineData, int shouldDrainStart, int kLineShouldDraw, int onScreenEnd, float left, float right, float center);

    void drawText(KLineView kLineView, Canvas canvas, KLineData klineData, int onScreenEnd);

    void drawMax(KLineView kLineView, Canvas canvas, float maxChartValue);

    void drawPath(Canvas canvas);
}
