/*
 * Draws the indicator pane under the K-line chart as volume bars or as MACD, BIAS, KDJ or RSI
 * lines. setItems and setItems_Inc clear guidItems and call changeGuide, which turns the KLineData
 * list in items into named float series. draw then gets the visible value range in getMaxMinValue
 * and maps each series into getDrawRect() through Coordinate.getYCoordinate, walking from endIndex
 * down to startIndex with endIndex in the leftmost column and each column getLineWidth()+2 pixels
 * wide. doLayout needs kLineDiagram set first, and the LLR choice reuses the volume series while
 * setting isLLR.
 */
package com.fenbenex.live.stock.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.fenbenex.live.R;
import com.fenbenex.live.stock.AppInfo;
import com.fenbenex.live.utils.DensityUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class GuidDiagram extends Diagram {
    /**
     * Value range used to map every series onto the plot; getMaxMinValue rewrites both before each
     * draw unless the cross is shown, so the range holds still while the user touches the chart.
     */
    float maxValue = Float.MIN_VALUE;
    float minValue = Float.MAX_VALUE;

    private int guideIndex;
    /**
     * Four paints shared by all styles. Each draw method sets their colour first, and methods that
     * fill bars switch the style back to STROKE afterwards because drawArray draws lines with the
     * same paints.
     */
    Paint paintA;
    Paint paintB;
    Paint paintC;
    Paint paintD;

    /**
     * Paths paired with paintA to paintD; they gather geometry during one draw and clearPath
     * empties them at the start of the next.
     */
    Path pathA;
    Path pathB;
    Path pathC;
    Path pathD;
    /**
     * Current series kind. It never holds LLR, because changeGuide stores VOLUMN for it and
     * records the choice in isLLR.
     */
    private Stock.GuideStyle guideStyle = Stock.GuideStyle.VOLUMN;

    // 用于修改事件通知
    private CustomListening.IGuideChangedListening guideChangedListening;

    /**
     * Must be set before doLayout runs, since doLayout reads this diagram's widget rect to place
     * the pane below it.
     */
    private KLineDiagram kLineDiagram;
    /**
     * Strip above the plot area that holds the title text; it also gives the top of the landscape
     * cross line and of getRectWithTitle.
     */
    private Rect guidTitleRect = new Rect();
    /**
     * True when LLR was chosen; guideStyle then holds VOLUMN, and this flag hides the axis labels
     * and makes getGuideStyle report LLR.
     */
    private boolean isLLR;
    /**
     * Text paint with a fixed 34 px size that is not scaled by screen density.
     */
    TextPaint paintLLR;

    public void setkLineDiagram(KLineDiagram kLineDiagram) {
        this.kLineDiagram = kLineDiagram;
    }

    public void setGuideChangedListening(
            CustomListening.IGuideChangedListening guideChangedListening) {
        this.guideChangedListening = guideChangedListening;
    }

    /**
     * Creates the empty series map and the paths and paints; the colours set here are defaults
     * that the draw methods overwrite.
     */
    @SuppressWarnings("deprecation")
    public GuidDiagram(Context context, IStyle style) {
        super(style, context);
        guidItems = new HashMap<String, float[]>();
        pathA = new Path();
        pathB = new Path();
        pathC = new Path();
        pathD = new Path();
        paintA = new Paint();
        paintA.setAntiAlias(true);
        paintA.setStyle(Style.STROKE);
        paintA.setColor(Color.WHITE);
        paintB = new Paint();
        paintB.setAntiAlias(true);
        paintB.setStyle(Style.STROKE);
        paintB.setColor(Color.YELLOW);
        paintC = new Paint();
        paintC.setAntiAlias(true);
        paintC.setStyle(Style.STROKE);
        paintC.setColor(CustomColor.UPCOLOR);
        paintD = new Paint();
        paintD.setAntiAlias(true);
        paintD.setStyle(Style.STROKE);
        paintD.setColor(CustomColor.DOWNCOLOR);

        paintLLR = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paintLLR.setColor(0xFF333333);
        paintLLR.setTextSize(34);
    }

    @Override
    public void doLayout(int left, int top, int right, int bottom) {
        int margin = 10;

        // deleta is the extra left inset that leaves room for the axis labels drawn in landscape.
        int deleta = DensityUtil.dip2px(_context, 30);
        if (_context.getResources().getConfiguration().orientation == 1) {
            deleta = 0;
        }

        DensityUtil.dip2px(_context, 45);
        if (_context.getResources().getConfiguration().orientation == 1) {//竖屏
            DensityUtil.dip2px(_context, 90);
            left = left + margin + deleta;
            top = kLineDiagram.getWidgetRect().bottom + textHeight + margin;
            right = right - margin;
            bottom = bottom - margin;
            super.doLayout(left, top, right, bottom);
            guidTitleRect.set(left, getWidgetRect().top - textHeight - margin, right, getWidgetRect().top);
        } else {
            left = left + margin + deleta;
            top = kLineDiagram.getWidgetRect().bottom + textHeight + margin / 2;
            right = right - margin;
            bottom = bottom - margin;
            super.doLayout(left, top, right, bottom);
            guidTitleRect.set(left, getWidgetRect().top - textHeight - margin / 2, right, getWidgetRect().top);
        }


    }

    @Override
    public void clear() {
        scale = 1.6f;
        guidItems.clear();
    }

    /**
     * Paths keep adding shapes across calls, so without this reset the previous frame's bars and
     * lines would be drawn again.
     */
    private void clearPath() {
        pathA.reset();
        pathB.reset();
        pathC.reset();
        pathD.reset();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);// 画背景与外框
        // A negative endIndex means no visible range has been set yet.
        if (endIndex < 0)
            return;
        if (guidItems.size() == 0)
            return;
        clearPath();

        // In landscape the title is always drawn; in portrait it is skipped for plain volume.
        if (_context.getResources().getConfiguration().orientation == 2) {
            Rect rect = new Rect();
            Paint paint = new Paint();
            rect.set(guidTitleRect.left, guidTitleRect.top, guidTitleRect.right, getDrawRect().bottom);
            paint.setAntiAlias(true);
            paint.setStyle(Style.FILL);
            paint.setColor(Color.WHITE);
            paint.setStyle(Style.STROKE);
            paint.setColor(style.getChartFrameColor());

            drawGuidTitle(canvas);
        } else {
            if (guideStyle != Stock.GuideStyle.VOLUMN)
                drawGuidTitle(canvas);// 画属性文本
        }
        drawGuide(canvas);// 画技术指标
        // Axis labels are drawn only in landscape and never in LLR mode.
        if (_context.getResources().getConfiguration().orientation == 2) {
            if (!isLLR) {
                drawMaxMinValue(canvas);// 画坐标轴上的最大最小值
            }

        }
        if (getShowCross())
            drawCross(canvas);// 画十字线
    }

    /**
     * The range has to be computed before the switch, because every draw method maps values
     * through maxValue and minValue.
     */
    private void drawGuide(Canvas canvas) {
        getMaxMinValue();// 得到最大最小值
        switch (this.guideStyle) {
            case VOLUMN:
                drawVolumn(canvas);
                break;
            case MACD:
                drawMACD(canvas);
                break;
            case BIAS:
                drawBIAS(canvas);
                break;
            case KDJ:
                drawKDJ(canvas);
                break;
            case RSI:
                drawRSI(canvas);
                break;
            case LLR:
                drawLLR(canvas);
            default:
                break;

        }
    }

    @Override
    public Rect getRectWithTitle() {
        Rect rect = new Rect();
        rect.set(guidTitleRect.left, guidTitleRect.top, guidTitleRect.right, getDrawRect().bottom);
        return rect;
    }

    /**
     * Labels are right-aligned at rect.left - 2, so they sit in the left margin outside the plot.
     */
    private void drawMaxMinValue(Canvas canvas) {
        int deta = getDrawRect().height() / 5;

        FontMetricsInt fm = paint.getFontMetricsInt();
        Rect rect = getDrawRect();
        Paint p = new Paint();

        p.setStyle(Style.FILL);
        p.setColor(_context.getResources().getColor(R.color.color_595959));
        p.setAntiAlias(true);
        p.setTextAlign(Paint.Align.RIGHT);
        p.setTextSize(DensityUtil.dip2px(_context, style.getGuideFontSize()));

        // Indicator values get two decimals; volume gets none.
        int digits = 2;
        if (guideStyle == Stock.GuideStyle.VOLUMN)
            digits = 0;
        String strMaxValue = AppInfo.doubleToStringVol(
                maxValue, digits);

        float w = p.measureText(strMaxValue);
        Rect rectMax = new Rect(rect.left, rect.top - 9,
                (int) (rect.left + w + 2), rect.top + 9);


        // Centres the text vertically in the title strip. The formula is top + (height -
        // (fm.bottom - fm.top)) / 2 - fm.top. Example: top 600, height 40, fm.top -30 and
        // fm.bottom 8 give 600 + 1 + 30 = 631.
        int maxValueY = guidTitleRect.top + (guidTitleRect.bottom - guidTitleRect.top - fm.bottom + fm.top) / 2 - fm.top;

        // Volume has a fixed minimum of 0, so the bottom label shows the unit instead of a minimum
        // value. The maximum is shown in units of ten thousand, or of one hundred million with two
        // decimals once it reaches 1e8. Example: 250,000,000 shows as "2.50" with 亿手, and
        // 3,456,789 shows as "346" with 万手.
        if (guideStyle == Stock.GuideStyle.VOLUMN) {
            DecimalFormat decimalFormat = new DecimalFormat("0");
            String volumn = decimalFormat.format(maxValue / 10000);
            if (maxValue >= 100000000) {
                DecimalFormat df = new DecimalFormat("0.00");
                volumn = df.format(maxValue / 100000000);
                canvas.drawText(
                        volumn,
                        rect.left - 2,
                        maxValueY, p);
                canvas.drawText(
                        "亿手",
                        rect.left - 2,
                        getDrawRect().bottom - 4, p);
            } else {
                canvas.drawText(
                        volumn,
                        rect.left - 2,
                        maxValueY, p);
                canvas.drawText(
                        "万手",
                        rect.left - 2,
                        getDrawRect().bottom - 4, p);
            }
        } else {
            // Other indicators show the maximum beside the title row and the minimum just above
            // the plot bottom.
            canvas.drawText(
                    strMaxValue,
                    rect.left - 2,
                    maxValueY, p);


            String strMinValue = AppInfo.doubleToStringVol(
                    minValue, digits);
            w = p.measureText(strMinValue);
            Rect rectMin = new Rect(rect.left, rect.bottom + 9,
                    (int) (rect.left + w + 2), rect.bottom - 9);
            canvas.drawText(strMinValue, rect.left - 2,
                    getDrawRect().bottom - 4, p);
        }

    }

    /**
     * Up bars go into pathA and down bars into pathB, both filled with the colours set last here.
     */
    private void drawVolumn(Canvas canvas) {
        paintA.setColor(style.getChartUpColor());
        paintA.setColor(0xFFF24638);
        paintA.setStyle(Style.FILL);
        paintB.setColor(style.getChartDownColor());
        paintB.setColor(0xFF1FC16B);
        paintB.setStyle(Style.FILL);
        float volValue[] = guidItems.get("volumn");
        float flag[] = guidItems.get("volflag");
        int widthPix = getLineWidth();
        float v = 0, v1 = 0;
        int left = 0, right = 0;
        // volumn and volflag must have at least endIndex+1 entries, because this loop does not
        // check their length. Example: endIndex 50, startIndex 20 and widthPix 8 put bar 50 at the
        // left edge and bar 49 at left + 10.
        for (int i = endIndex; i >= startIndex; i--) {
            v = volValue[i];
            v1 = Coordinate.getYCoordinate(getDrawRect(), v, maxValue,
                    minValue);
            // When every visible volume is zero, the range is zero, so bars are drawn with no
            // height instead of through the coordinate mapping.
            if (maxValue == minValue) {
                v1 = getDrawRect().bottom;
            }
            left = getDrawRect().left + (endIndex - i) * (widthPix + 2);
            right = left + widthPix;
            // A flag of 1.0 marks an up bar, as set in Volumn().
            if (flag[i] == 1.0f)
                pathA.addRect(left, v1, right, getDrawRect().bottom,
                        Direction.CCW);
            else
                pathB.addRect(left, v1, right, getDrawRect().bottom,
                        Direction.CCW);
        }


        canvas.drawPath(pathA, paintA);
        canvas.drawPath(pathB, paintB);
        // Puts the STROKE style back because drawArray reuses these paints for lines.
        paintA.setStyle(Style.STROKE);
        paintB.setStyle(Style.STROKE);
    }

    private void drawCross(Canvas canvas) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStyle(Style.STROKE);
        p.setColor(style.getChartCrossColor());
        // index is the column under the touch point, counted from the left edge, clamped to
        // 0..endIndex as in KLineDiagram.drawCross.
        int index = getContainsLineCount(this.currentPos.getX() - getDrawRect().left);
        if (index < 0)
            index = 0;
        else if (index > endIndex)
            index = endIndex;
        int widthPix = getLineWidth();
        // The line runs through the centre of the column: left + index*(w+2) + w/2. Example: w = 8
        // and index 3 give left + 34.
        float left = getDrawRect().left + index * (widthPix + 2) + widthPix * 0.5f;
        // In landscape the line also crosses the title strip.
        if (_context.getResources().getConfiguration().orientation == 2) {
            canvas.drawLine(left, guidTitleRect.top, left, getDrawRect().bottom, p);//垂直线
        } else {
            canvas.drawLine(left, getDrawRect().top, left, getDrawRect().bottom, p);//垂直线
        }
    }

    /**
     * Draws the zero line first, then the DIF and DEA lines, then the histogram bars on top.
     */
    private void drawMACD(Canvas canvas) {
        drawZeroLine(canvas);
        int barWidth = getLineWidth();
        paintA.setColor(style.getGuideColor()[0]);
        drawArray(canvas, pathA, paintA, guidItems.get("dif"));
        paintB.setColor(style.getGuideColor()[1]);
        drawArray(canvas, pathB, paintB, guidItems.get("dea"));
        float[] macd = guidItems.get("macd");
        float zero = Coordinate.getYCoordinate(getDrawRect(), 0, maxValue,
                minValue);
        paintC.setColor(style.getChartUpColor());
        paintC.setStyle(Style.FILL);
        paintD.setColor(style.getChartDownColor());
        paintD.setStyle(Style.FILL);
        // Each bar spans from the zero line to its value. Positive bars go into pathC in the up
        // colour and negative bars into pathD in the down colour. The length check keeps i inside
        // macd.
        for (int i = endIndex; i >= startIndex && i < macd.length; i--) {
            float v = Coordinate.getYCoordinate(getDrawRect(), macd[i],
                    maxValue, minValue);
            int barLeft = getDrawRect().left + (endIndex - i)
                    * (barWidth + 2);
            int barRight = barLeft + barWidth;
            if (macd[i] >= 0.0f)
                pathC.addRect(barLeft, v, barRight, zero, Direction.CCW);
            else
                pathD.addRect(barLeft, zero, barRight, v, Direction.CCW);
        }
        canvas.drawPath(pathC, paintC);
        canvas.drawPath(pathD, paintD);
        paintC.setStyle(Style.STROKE);
        paintD.setStyle(Style.STROKE);
    }

    private void drawBIAS(Canvas canvas) {
        paintA.setColor(style.getGuideColor()[0]);
        drawArray(canvas, pathA, paintA, guidItems.get("bias1"));
        paintB.setColor(style.getGuideColor()[1]);
        drawArray(canvas, pathB, paintB, guidItems.get("bias2"));
        paintC.setColor(style.getGuideColor()[2]);
        drawArray(canvas, pathC, paintC, guidItems.get("bias3"));
    }

    private void drawKDJ(Canvas canvas) {
        paintA.setColor(style.getGuideColor()[0]);
        drawArray(canvas, pathA, paintA, guidItems.get("k"));
        paintB.setColor(style.getGuideColor()[1]);
        drawArray(canvas, pathB, paintB, guidItems.get("d"));
        paintC.setColor(style.getGuideColor()[2]);
        drawArray(canvas, pathC, paintC, guidItems.get("j"));
    }

    private void drawRSI(Canvas canvas) {
        paintA.setColor(style.getGuideColor()[0]);
        drawArray(canvas, pathA, paintA, guidItems.get("rsi1"));
        paintB.setColor(style.getGuideColor()[1]);
        drawArray(canvas, pathB, paintB, guidItems.get("rsi2"));
        paintC.setColor(style.getGuideColor()[2]);
        drawArray(canvas, pathC, paintC, guidItems.get("rsi3"));
    }

    /**
     * Wraps the text to the widget width less 30 px on each side and draws it 30 px right of and
     * 60 px below the widget's top-left corner. save and restore undo the translate.
     */
    private void drawLLR(Canvas canvas) {
        canvas.save();
        String description = "指标说明：当系统打出L点时，表示该点后做多更容易，当系统打出R点时，则表示该点后做空更容易。\n                    LLR是示例公司历时5年，融入投机之王利弗莫尔的最小阻力交易哲学而开发的智能决策系统，\n                    是捕捉主力行为必备神器。";
        StaticLayout layout = new StaticLayout(
                description,
                paintLLR,
                (getWidgetRect().right - getWidgetRect().left) - 60,
                Layout.Alignment.ALIGN_NORMAL,
                1.0F, 0.0F, true);
        canvas.translate(getWidgetRect().left + 30, getWidgetRect().top + 60);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * Links each pair of neighbouring points with its own moveTo and lineTo segment. Starting at
     * endIndex - 1 and requiring i < length - 1 keeps i+1 inside the array.
     */
    private void drawArray(Canvas canvas, Path path, Paint p, float indexValue[]) {
        int barWidth = getLineWidth();
        float v = 0, v1 = 0, v2 = 0;
        for (int i = endIndex - 1; i >= startIndex && i < indexValue.length - 1; i--) {
            v = indexValue[i + 1];
            v1 = indexValue[i];
            v = Coordinate.getYCoordinate(getDrawRect(), v,
                    maxValue, minValue);
            v1 = Coordinate.getYCoordinate(getDrawRect(), v1,
                    maxValue, minValue);
            // Point i+1 lands in column endIndex-i-1 and point i in column endIndex-i. Example:
            // with endIndex 50 and i 49, point 50 is in column 0 and point 49 is in column 1, each
            // centred by barWidth/2.
            int left1 = getDrawRect().left
                    + (endIndex - i - 1) * (barWidth + 2);
            int left2 = getDrawRect().left + (endIndex - i)
                    * (barWidth + 2);
            path.moveTo(
                    left1 + barWidth * 0.5f, v);
            path.lineTo(
                    left2 + barWidth * 0.5f, v1);
        }
        canvas.drawPath(path, p);
    }

    private void drawGuidTitle(Canvas canvas) {
        // With the cross shown, the touched column counts back from endIndex, matching the
        // left-to-right layout of the draw methods. Example: endIndex 50 and column 3 give index
        // 47. Without the cross, index stays 0, and only the lower bound is clamped.
        int index = 0;
        if (currentPos.getX() > 0 && this.getShowCross())
            index = endIndex - getContainsLineCount(this.currentPos.getX()
                    - getDrawRect().left);
        if (index < 0)
            index = 0;
        Paint paint = new Paint();
        paint.setStyle(Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtil.dip2px(_context, style.getGuideFontSize()));
        FontMetricsInt fm = paint.getFontMetricsInt();
        // Uses the same vertical centring as the axis label in drawMaxMinValue.
        int y = guidTitleRect.top + (guidTitleRect.bottom - guidTitleRect.top - fm.bottom + fm.top) / 2 - fm.top;
        paint.setColor(style.getGuideTitleColor());
        // Each title starts with the indicator name at left + 5. Each value follows the previous
        // text's measured width plus a 10 px gap and uses its own guide colour.
        switch (this.guideStyle) {
            case VOLUMN:
                canvas.drawText(
                        AppInfo.doubleToStringVolInteger(guidItems
                                .get("volumn")[index], 2)
                                + "手", guidTitleRect.left + 5, y, paint);
                break;
            case MACD:
                // The 12, 26 and 9 match the EMA periods used in MACD().
                String MACD = "MACD(12,26,9)";
                canvas.drawText(
                        MACD,
                        guidTitleRect.left + 5, y, paint);
                float macdLeft = paint.measureText(MACD);
                macdLeft = macdLeft + 10;
                paint.setColor(style.getGuideColor()[0]);
                String DIF = String.format("DIF:%.2f", guidItems
                        .get("dif")[index]);
                canvas.drawText(
                        DIF,
                        guidTitleRect.left + macdLeft, y, paint);
                macdLeft = macdLeft + paint.measureText(DIF) + 10;
                paint.setColor(style.getGuideColor()[1]);
                String DEA = String.format("DEA:%.2f", guidItems
                        .get("dea")[index]);
                canvas.drawText(
                        DEA,
                        guidTitleRect.left + macdLeft, y, paint);
                macdLeft = macdLeft + paint.measureText(DEA) + 10;
                paint.setColor(style.getGuideColor()[2]);
                String MACDStr = String.format("MACD:%.2f", guidItems
                        .get("macd")[index]);
                canvas.drawText(
                        MACDStr,
                        guidTitleRect.left + macdLeft, y, paint);
                break;
            case BIAS:
                // The 6, 12 and 24 match the MA periods used in BIAS().
                String BIAS = "BIAS(6,12,24)";
                canvas.drawText(
                        BIAS,
                        guidTitleRect.left + 5, y, paint);
                float biasLeft = paint.measureText(BIAS);
                biasLeft = biasLeft + 10;
                paint.setColor(style.getGuideColor()[0]);
                String BIAS1 = String.format("BIAS1:%.2f", guidItems
                        .get("bias1")[index]);
                canvas.drawText(
                        BIAS1,
                        guidTitleRect.left + biasLeft, y, paint);
                biasLeft = biasLeft + paint.measureText(BIAS1) + 10;
                paint.setColor(style.getGuideColor()[1]);
                String BIAS2 = String.format("BIAS2:%.2f", guidItems
                        .get("bias2")[index]);
                canvas.drawText(
                        BIAS2,
                        guidTitleRect.left + biasLeft, y, paint);
                biasLeft = biasLeft + paint.measureText(BIAS2) + 10;
                paint.setColor(style.getGuideColor()[2]);
                String BIAS3 = String.format("BIAS3:%.2f", guidItems
                        .get("bias3")[index]);
                canvas.drawText(
                        BIAS3,
                        guidTitleRect.left + biasLeft, y, paint);
                break;
            case KDJ:
                // The 9 is the HHV/LLV window and the two 3s are the SMA periods used in KDJ().
                String KDJ = "KDJ(9,3,3)";
                canvas.drawText(
                        KDJ,
                        guidTitleRect.left + 5, y, paint);
                float kdjLeft = paint.measureText(KDJ);
                kdjLeft = kdjLeft + 10;
                paint.setColor(style.getGuideColor()[0]);
                String K = String.format("K:%.2f", guidItems.get("k")[index]);
                canvas.drawText(
                        K,
                        guidTitleRect.left + kdjLeft, y, paint);
                kdjLeft = kdjLeft + paint.measureText(K) + 10;
                paint.setColor(style.getGuideColor()[1]);
                String D = String.format("D:%.2f", guidItems.get("d")[index]);
                canvas.drawText(
                        D,
                        guidTitleRect.left + kdjLeft, y, paint);
                kdjLeft = kdjLeft + paint.measureText(D) + 10;
                paint.setColor(style.getGuideColor()[2]);
                String J = String.format("J:%.2f", guidItems.get("j")[index]);
                canvas.drawText(
                        J,
                        guidTitleRect.left + kdjLeft, y, paint);
                break;
            case RSI:
                String RSI = "RSI(6,12,24)";
                canvas.drawText(
                        RSI,
                        guidTitleRect.left + 5, y, paint);
                float rsiLeft = paint.measureText(RSI);
                rsiLeft = rsiLeft + 10;
                paint.setColor(style.getGuideColor()[0]);
                String RSI1 = String.format("RSI1:%.2f", guidItems
                        .get("rsi1")[index]);
                canvas.drawText(
                        RSI1,
                        guidTitleRect.left + rsiLeft, y, paint);
                rsiLeft = rsiLeft + paint.measureText(RSI1) + 10;
                paint.setColor(style.getGuideColor()[1]);
                String RSI2 = String.format("RSI2:%.2f", guidItems
                        .get("rsi2")[index]);
                canvas.drawText(
                        RSI2,
                        guidTitleRect.left + rsiLeft, y, paint);
                rsiLeft = rsiLeft + paint.measureText(RSI2) + 10;
                paint.setColor(style.getGuideColor()[2]);
                String RSI3 = String.format("RSI3:%.2f", guidItems
                        .get("rsi3")[index]);
                canvas.drawText(
                        RSI3,
                        guidTitleRect.left + rsiLeft, y, paint);
                break;
        }
    }

    /**
     * Draws a horizontal axis-colour line across the plot width at the y position for the value 0.
     */
    private void drawZeroLine(Canvas canvas) {
        Paint p = new Paint();
        p.setStyle(Style.STROKE);
        p.setColor(style.getChartAxisLineColor());
        float zeroLine = Coordinate.getYCoordinate(getDrawRect(), 0, maxValue,
                minValue);
        canvas.drawLine(getDrawRect().left, zeroLine, getDrawRect().right,
                zeroLine, p);
    }

    public Stock.GuideStyle getGuideStyle() {
        // Reports LLR when that mode is on, even though guideStyle holds VOLUMN.
        if (isLLR) {
            return Stock.GuideStyle.LLR;
        }
        return this.guideStyle;
    }

    @Override
    public void setItems(List items) {
        this.items = items;
        guidItems.clear();
        if (isLLR) {
            changeGuide(Stock.GuideStyle.LLR);
        } else {
            changeGuide(this.guideStyle);
        }
    }

    @Override
    public void setItems_Inc(List items) {
        super.setItems_Inc(items);
        guidItems.clear();
        if (isLLR) {
            changeGuide(Stock.GuideStyle.LLR);
        } else {
            changeGuide(this.guideStyle);
        }
    }

    @Override
    public boolean doSingleTapUp(int x, int y) {
        Rect rect = getDrawRect();
        if (rect.contains(x, y)) {
            return true;
        }
        return false;
    }

    @Override
    public void changeGuide(Stock.GuideStyle gs) {
        // LLR 沿用成交量数据，仅通过 isLLR 标记区分
        if (gs == Stock.GuideStyle.LLR) {
            this.isLLR = true;
            gs = Stock.GuideStyle.VOLUMN;
            this.guideStyle = gs;
        } else {
            this.isLLR = false;
        }
        // Re-selecting the current non-volume style while its series are built returns early, with
        // no rebuild and no listener call. VOLUMN always passes, so volume data is recomputed on
        // every setItems.
        if (gs != Stock.GuideStyle.VOLUMN && this.guideStyle == gs && !guidItems.isEmpty())
            return;
        // The VOLUMN case also serves LLR, since an LLR request arrives here as VOLUMN.
        this.guideStyle = gs;
        switch (this.guideStyle) {
            case VOLUMN:
                Volumn();
                break;
            case MACD:
                MACD();
                break;
            case BIAS:
                BIAS();
                break;
            case KDJ:
                KDJ();
                break;
            case RSI:
                RSI();
                break;
            default:
                guidItems.clear();
                break;

        }
        // The listener is called after the series are built and receives VOLUMN when LLR was
        // requested.
        if (this.guideChangedListening != null)
            this.guideChangedListening.OnGuideChangedListening(gs);
    }

    /**
     * Builds the raw volume and an up/down flag for each bar. An empty or null list leaves no
     * series, so draw stops early.
     */
    private void Volumn() {
        guidItems.clear();
        if (items == null || items.isEmpty())
            return;
        float vol[] = new float[items.size()];
        float volMaxF[] = new float[items.size()];
        for (int i = 0; i < items.size(); i++) {
            vol[i] = (float) ((KLineData) items.get(i)).getVolumn();
            // A bar counts as up when close > open, or when close equals open and the change rate
            // is positive. Example: open 10, close 10 and diffrate 0.5 give 1.0, while diffrate 0
            // gives 0.0.
            if (((KLineData) items.get(i)).getClose() > ((KLineData) items
                    .get(i)).getOpen()) {
                volMaxF[i] = 1.0f;
            } else if (((KLineData) items.get(i)).getClose() == ((KLineData) items
                    .get(i)).getOpen()
                    && ((KLineData) items.get(i)).getDiffrate() > 0.0f) {
                volMaxF[i] = 1.0f;
            } else {
                volMaxF[i] = 0.0f;
            }
        }
        guidItems.put("volumn", vol);
        guidItems.put("volflag", volMaxF);
    }

    /**
     * DIF is EMA12 minus EMA26, DEA is the 9-period EMA of DIF, and the bar value is 2 × (DIF −
     * DEA). Example: DIF 0.30 and DEA 0.20 give 0.20.
     */
    private void MACD() {
        guidItems.clear();
        if (items == null || items.isEmpty())
            return;
        float[] close = new float[items.size()];
        for (int i = 0; i < items.size(); i++) {
            close[i] = ((KLineData) items.get(i)).getClose();
        }
        float[] fast = Formula.EMA(12, close);
        float[] slow = Formula.EMA(26, close);
        int len = close.length;
        float[] DIF = new float[len];
        for (int i = 0; i < fast.length; i++)
            DIF[i] = fast[i] - slow[i];
        float[] dea = Formula.EMA(9, DIF);
        float[] macd = new float[len];
        for (int i = 0; i < dea.length; i++)
            macd[i] = (DIF[i] - dea[i]) * 2;
        guidItems.put("macd", macd);
        guidItems.put("dif", DIF);
        guidItems.put("dea", dea);
    }

    /**
     * Each BIAS line is (close − MA) / MA × 100 for periods 6, 12 and 24, and it is set to 0 where
     * the average is 0 to avoid dividing by zero. Example: close 10.5 and MA 10 give 5.0.
     */
    private void BIAS() {
        guidItems.clear();
        if (items == null || items.isEmpty())
            return;
        float[] close = new float[items.size()];
        for (int i = 0; i < items.size(); i++) {
            close[i] = ((KLineData) items.get(i)).getClose();
        }
        float[] ma6 = Formula.MA(6, close);
        float[] ma12 = Formula.MA(12, close);
        float[] ma24 = Formula.MA(24, close);
        float[] bias1 = new float[items.size()];
        for (int i = 0; i < ma6.length; i++) {
            if (ma6[i] == 0.0f)
                bias1[i] = 0.0f;
            else
                bias1[i] = (close[i] - ma6[i]) * 100.0f / ma6[i];
        }
        float[] bias2 = new float[items.size()];
        for (int i = 0; i < ma12.length; i++) {
            if (ma12[i] == 0.0f)
                bias2[i] = 0.0f;
            else
                bias2[i] = (close[i] - ma12[i]) * 100.0f / ma12[i];
        }
        float[] bias3 = new float[items.size()];
        for (int i = 0; i < ma24.length; i++) {
            if (ma24[i] == 0.0f)
                bias3[i] = 0.0f;
            else
                bias3[i] = (close[i] - ma24[i]) * 100.0f / ma24[i];
        }
        guidItems.put("bias1", bias1);
        guidItems.put("bias2", bias2);
        guidItems.put("bias3", bias3);
    }

    private void KDJ() {
        guidItems.clear();
        if (items == null || items.isEmpty())
            return;
        float[] close = new float[items.size()];
        float[] high = new float[items.size()];
        float[] low = new float[items.size()];
        for (int i = 0; i < items.size(); i++) {
            high[i] = ((KLineData) items.get(i)).getHigh();
            low[i] = ((KLineData) items.get(i)).getLow();
            close[i] = ((KLineData) items.get(i)).getClose();
        }
        // RSV is (close − 9-bar lowest low) / (9-bar highest high − lowest low) × 100, and a zero
        // range is replaced by 1. Example: high 12, low 8 and close 11 give 75.
        float[] rsv = new float[items.size()];
        for (int i = 0; i < rsv.length; i++) {
            float hhv = Formula.HHV(9, i, high);
            float llv = Formula.LLV(9, i, low);
            float deta = hhv - llv;
            if (deta == 0.0f)
                deta = 1.0f;
            rsv[i] = (close[i] - llv) / deta * 100;
        }
        // K smooths RSV and D smooths K, both with SMA(3,1), and J is 3K − 2D. Example: K 60 and D
        // 50 give J 80. len takes the shorter of K and D so j is filled only where both exist.
        float[] k = Formula.SMA(3, 1, rsv);
        float[] d = Formula.SMA(3, 1, k);
        float[] j = new float[d.length];
        int len = (k.length > d.length) ? d.length : k.length;
        for (int i = 0; i < len; i++) {
            j[i] = k[i] * 3 - d[i] * 2;
        }
        guidItems.put("k", k);
        guidItems.put("d", d);
        guidItems.put("j", j);
    }

    private void RSI() {
        guidItems.clear();
        if (items == null || items.isEmpty())
            return;
        float[] close = new float[items.size()];
        for (int i = 0; i < items.size(); i++) {
            close[i] = ((KLineData) items.get(i)).getClose();
        }
        // Three RSI series are built, with periods 7, 14 and 24.
        float[] rsi1 = Formula.RSI(7, close);
        float[] rsi2 = Formula.RSI(14, close);
        float[] rsi3 = Formula.RSI(24, close);
        // The keys rsi1 to rsi3 are the ones that drawRSI, the title and getMaxMinValue read.
        guidItems.put("rsi1", rsi1);
        guidItems.put("rsi2", rsi2);
        guidItems.put("rsi3", rsi3);
    }

    /**
     * Leaves the range as it was while the cross is shown. Each three-line style takes the lowest
     * minimum and the highest maximum of its three series over startIndex..endIndex.
     */
    private void getMaxMinValue() {
        if (getShowCross())
            return;
        if (guideStyle == Stock.GuideStyle.MACD) {
            float min1 = getMinValue(guidItems.get("dif"), startIndex,
                    endIndex);
            float min2 = getMinValue(guidItems.get("dea"), startIndex,
                    endIndex);
            float min3 = getMinValue(guidItems.get("macd"), startIndex,
                    endIndex);
            minValue = min1;
            minValue = Math.min(minValue, min2);
            minValue = Math.min(minValue, min3);
            float max1 = getMaxValue(guidItems.get("dif"), startIndex,
                    endIndex);
            float max2 = getMaxValue(guidItems.get("dea"), startIndex,
                    endIndex);
            float max3 = getMaxValue(guidItems.get("macd"), startIndex,
                    endIndex);
            maxValue = max1;
            maxValue = Math.max(maxValue, max2);
            maxValue = Math.max(maxValue, max3);
        } else if (guideStyle == Stock.GuideStyle.BIAS) {
            float min1 = getMinValue(guidItems.get("bias1"), startIndex,
                    endIndex);
            float min2 = getMinValue(guidItems.get("bias2"), startIndex,
                    endIndex);
            float min3 = getMinValue(guidItems.get("bias3"), startIndex,
                    endIndex);
            minValue = min1;
            minValue = Math.min(minValue, min2);
            minValue = Math.min(minValue, min3);
            float max1 = getMaxValue(guidItems.get("bias1"), startIndex,
                    endIndex);
            float max2 = getMaxValue(guidItems.get("bias2"), startIndex,
                    endIndex);
            float max3 = getMaxValue(guidItems.get("bias3"), startIndex,
                    endIndex);
            maxValue = max1;
            maxValue = Math.max(maxValue, max2);
            maxValue = Math.max(maxValue, max3);
        } else if (guideStyle == Stock.GuideStyle.KDJ) {
            float min1 = getMinValue(guidItems.get("k"), startIndex, endIndex);
            float min2 = getMinValue(guidItems.get("d"), startIndex, endIndex);
            float min3 = getMinValue(guidItems.get("j"), startIndex, endIndex);
            minValue = min1;
            minValue = Math.min(minValue, min2);
            minValue = Math.min(minValue, min3);
            float max1 = getMaxValue(guidItems.get("k"), startIndex,
                    endIndex);
            float max2 = getMaxValue(guidItems.get("d"), startIndex,
                    endIndex);
            float max3 = getMaxValue(guidItems.get("j"), startIndex,
                    endIndex);
            maxValue = max1;
            maxValue = Math.max(maxValue, max2);
            maxValue = Math.max(maxValue, max3);
        } else if (guideStyle == Stock.GuideStyle.RSI) {
            float min1 = getMinValue(guidItems.get("rsi1"), startIndex,
                    endIndex);
            float min2 = getMinValue(guidItems.get("rsi2"), startIndex,
                    endIndex);
            float min3 = getMinValue(guidItems.get("rsi3"), startIndex,
                    endIndex);
            minValue = min1;
            minValue = Math.min(minValue, min2);
            minValue = Math.min(minValue, min3);
            float max1 = getMaxValue(guidItems.get("rsi1"), startIndex,
                    endIndex);
            float max2 = getMaxValue(guidItems.get("rsi2"), startIndex,
                    endIndex);
            float max3 = getMaxValue(guidItems.get("rsi3"), startIndex,
                    endIndex);
            maxValue = max1;
            maxValue = Math.max(maxValue, max2);
            maxValue = Math.max(maxValue, max3);
        } else if (guideStyle == Stock.GuideStyle.VOLUMN) {
            minValue = 0.0f;
            maxValue = getMaxValue(guidItems.get("volumn"), startIndex,
                    endIndex);
        }
    }

    /**
     * Indices past the array end are skipped. Because max starts at 0, an all-negative window
     * returns 0. Example: an all-negative MACD window puts the zero line at the top of the range.
     */
    private float getMaxValue(float[] arr, int s, int e) {
        float max = 0.0f;
        for (int i = s; i <= e; i++) {
            if (i >= arr.length)
                continue;
            max = Math.max(max, arr[i]);
        }
        return max;
    }

    /**
     * Starts at Float.MAX_VALUE and is not capped at 0, so an all-positive window keeps its true
     * minimum. An empty window, or one wholly past the array end, returns Float.MAX_VALUE.
     */
    private float getMinValue(float[] arr, int s, int e) {
        float min = Float.MAX_VALUE;
        for (int i = s; i <= e; i++) {
            if (i >= arr.length)
                continue;
            min = Math.min(min, arr[i]);
        }
        return min;
    }
}
