/*
 * Holds fixed colours, stroke widths and text sizes, plus integer indicator codes. KDJDraw,
 * MACDDraw and RSIDraw copy these values into their Paint objects in their constructors. Every
 * colour is a 0xAARRGGBB int, as Paint.setColor expects, and every alpha byte here is FF, so all
 * colours are fully opaque.
 */
package com.fenbenex.live.stock.newk.config;

public class KLineConfig {
    //品红RED
    public static final int RED_COLOR = 0xFFF24638;
    //深绿
    public static final int GREEN_COLOR = 0xFF20AB40;
    public static final int DASH_TEXT_COLOR = 0xFF666666;
    //浅灰
    public static final int DASH_COLOR = 0xFFCCCCCC;
    /**
     * Stroke widths such as this are passed to Paint.setStrokeWidth in pixels.
     */
    public static final int DASH_STROKE_WIDTH = 1;
    /**
     * Text sizes such as this are passed to Paint.setTextSize, which takes pixels.
     */
    public static final int DASH_TEXT_SIZE = 30;
    public static final int FRAME_COLOR = 0xFF999999;
    public static final int FRAME_STROKE_WIDTH = 1;
    public static final int CROSS_LINE_COLOR = 0XFF000000;
    public static final int CROSS_LINE_STROKE_WIDTH = 1;
    //左上角文字大小颜色
    public static final int PRICE_TEXT_SIZE = 30;
    //中间虚线文字颜色大小
    public static final int PRICE_TEXT_COLOR = 0xFF333333;
    //灰色矩形
    public static final int PRICE_TEXT_RECT_COLOR = DASH_COLOR;
    public static final int PRICE_TEXT_RECT_STROKE_WIDTH = 1;
    public static final int VOLUMN_TEXT_COLOR = 0xFF333333;
    //内容文字大小颜色
    public static final int MA_STROKE_WIDTH = 1;
    public static final int MA_TEXT_SIZE = 30;
    public static final int MA5_COLOR = 0xFFE97A38;
    public static final int MA10_COLOR = 0xFFCC3366;
    public static final int MA20_COLOR = 0xFF9900FF;
    public static final int MA30_COLOR = 0xFF00CCFF;

    public static final int DATE_TEXT_COLOR = 0xFF333333;
    public static final int DATE_TEXT_SIZE = 30;

    /**
     * These are the indicator selector codes: two negative values and four from VOLUMN (0) to RSI
     * (3), all distinct. CHILD_INDICATOR_SIZE equals the count of the non-negative ones.
     */
    public static final int NINE_TURN = -1;
    public static final int LLR = -2;
    public static final int VOLUMN = 0;
    public static final int MACD = 1;
    public static final int KDJ = 2;
    public static final int RSI = 3;

    public static final int CHILD_INDICATOR_SIZE = 4;

    public static final int ARROW_HALF_WIDTH = 7;
    //最大成交量字体颜色
    public static final int MAX_TEXT_COLOR = 0xFF333333;
    /**
     * The drawMax methods use these for their right-aligned value in the top-right corner of the
     * child rectangle.
     */
    public static final int MAX_TEXT_SIZE = 30;

    //九转指标颜色
    public static final int NINETURN_BLACK_TEXT_COLOR = 0xFF333333;
    public static final int NINETURN_TEXT_SIZE = 24;
    //内容文字大小颜色
    public static final int VOLUMN_PATH_WIDTH = 1;
    /**
     * These alias MA5_COLOR and MA10_COLOR. Being compile-time constants, they are copied into
     * classes that use them, so a change here needs those classes rebuilt.
     */
    public static final int VOLUMN_MA5_COLOR = MA5_COLOR;
    public static final int VOLUMN_MA10_COLOR = MA10_COLOR;

    public static final int GUIDE_TEXT_SIZE = 30;

    //MACD指定个各颜色
    public static final int MACD_PATH_WIDTH = 1;
    public static final int MACD_TEXT_COLOR = 0xFFD800FF;
    public static final int DIF_COLOR = 0xFFFFBA00;
    public static final int DEA_COLOR = 0xFF16BAFE;

    /**
     * MACDDraw uses this as the minimum bar height in pixels. It is also the stroke width of the
     * line drawn when the MACD value is exactly zero, so both look equally thick.
     */
    public static final int MACD_MIN_HEIGHT = 2;

    //KDJ指定个各颜色
    public static final int KDJ_PATH_WIDTH = 1;
    /**
     * The K, D and J colours repeat the MACD text, DIF and DEA colours and the RSI colours value
     * for value. Each is still a separate constant, so changing one leaves the others alone.
     */
    public static final int K_COLOR = 0xFFD800FF;
    public static final int D_COLOR = 0xFFFFBA00;
    public static final int J_COLOR = 0xFF16BAFE;

    //RSI指定个各颜色
    public static final int RSI_PATH_WIDTH = 1;
    public static final int RSI6_COLOR = 0xFFD800FF;
    public static final int RSI12_COLOR = 0xFFFFBA00;
    public static final int RSI24_COLOR = 0xFF16BAFE;
}
