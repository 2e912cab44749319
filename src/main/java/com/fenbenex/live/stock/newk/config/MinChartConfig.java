/*
 * Holds a separate set of fully opaque 0xAARRGGBB colours, pixel stroke widths and pixel text
 * sizes. Some values match KLineConfig, but nothing links the two classes, so editing one never
 * changes the other.
 */
package com.fenbenex.live.stock.newk.config;

public class MinChartConfig {

    public static final int GREEN_COLOR = 0xFF20AB40;
    public static final int RED_COLOR = 0xFFF24638;
    public static final int BLACK_TEXT_COLOR = 0xFF333333;
    //灰色虚线颜色
    public static final int DASH_COLOR = 0xFFCCCCCC;
    /**
     * PRE_DASH has its own colour and width, apart from DASH_COLOR, so that dashed line can be
     * styled separately; here it is black.
     */
    public static final int PRE_DASH_COLOR = 0xFF000000;
    public static final int MINCHART_PRICE_COLOR = 0XFF6EC3FD;
    public static final int MINCHART_AVG_COLOR = 0XFFEEC600;

    public static final int BACKGROUND_COLOR = 0xFFFFFFFF;
    //字体大小
    public static final int TEXT_SIZE = 30;
    //宽度
    public static final int DASH_STROKE_WIDTH = 1;
    public static final int PRE_DASH_STROKE_WIDTH = 1;
    public static final int FRAME_COLOR = 0xFF999999;
    public static final int FRAME_STROKE_WIDTH = 1;
    //明细价格曲线
    public static final int MINCHART_PRICE_STROKE_WIDTH = 3;
    /**
     * Together with MINCHART_PRICE_STROKE_WIDTH, these are the only 3-pixel widths; every other
     * stroke width here is 1.
     */
    public static final int MINCHART_AVG_STROKE_WIDTH = 3;
    public static final int CROSS_LINE_COLOR = 0XFF000000;
    public static final int CROSS_LINE_STROKE_WIDTH = 1;

    //左上角文字大小颜色
    public static final int PRICE_TEXT_SIZE = 30;
    /**
     * Like TEXT_SIZE and PRICE_TEXT_SIZE, this is a pixel size for Paint.setTextSize; all three
     * are 30.
     */
    public static final int VOLUMN_TEXT_SIZE = 30;
    //中间虚线文字颜色大小
    public static final int PRICE_TEXT_COLOR = 0xFF333333;
    //灰色矩形
    public static final int PRICE_TEXT_RECT_COLOR = DASH_COLOR;
    public static final int PRICE_TEXT_RECT_STROKE_WIDTH = 1;
    public static final int VOLUMN_TEXT_COLOR = 0xFF333333;
    //灰色矩形
    public static final int VOLUMN_TEXT_RECT_COLOR = DASH_COLOR;
    public static final int VOLUMN_TEXT_RECT_STROKE_WIDTH = 1;

}
