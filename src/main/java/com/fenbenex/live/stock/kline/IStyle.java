/*
 * Declares a theme as int getters for colors, font sizes and a type value, grouped by screen area:
 * chart, crosshair, quotation title, period buttons, indicator labels, stock rows, landscape title
 * and price board. An implementation must supply every value. In the code shown, only Diagram.draw
 * reads one of them, using getChartFrameColor as the paint color for the panel frame. The getters
 * that return int[] supply several colors at once.
 */
package com.fenbenex.live.stock.kline;

/**
 * 风格的接口
 *
 */
public interface IStyle {

    int getChartBackgroundColor();// 背景颜色

    int getChartUpColor();// 上涨拄体或线颜色

    int getChartDownColor();// 下跌柱体或线颜色

    int getChartEqualColor();// 不涨不跌的颜色

    /**
     * Diagram.getColor does not use these two; it reads CustomColor directly, so a different style
     * does not change the colors it picks.
     */
    int getChartUpTextColor();// 上涨的文字颜色

    int getChartDownTextColor();// 下跌的文字颜色

    /**
     * Passed straight to Paint.setColor in Diagram.draw, so it must be a packed ARGB color int.
     */
    int getChartFrameColor();// 图的边框颜色
	
	/**
	 * 兴趣圈头文字大小
	 */
	int getHomeDiscussFontSize(); 

    // ////////////////////////////////////////////////////////////////// boll
    int getMLineColor();

    int getMFillColor();

    int getMAvgLineColor();

    int getChartAxisLineColor(); // 图标X轴Y轴的颜色

    int[] getMInfoColor();

    int getChartAxisTextColor(); // 图标X轴Y轴文字色

    int getChartAxisTextBackColor(); // 图标X轴Y轴文字背景色

    // ////////////////////////////////////////////////////////////////// 分时
    int getChartRuleTextSize();

    int getChartRuleTextColor();

    int getChartDateFontSize();

    int getChartDateFontColor();

    int getChartFloatCursorBackColor(); // 浮动十字线文字背景色

    int getChartFloatCursorTextColor(); // 浮动十字线文字色

    int getChartCrossColor();// 十字线

    // ////////////////////////////////////////////////////////////////////

    int getItemBackColor();// 项的背景色

    int getMainBackColor();// 屏幕的背景色

    int getQotationTitleNameFontSize();// 名称字大小

    int getQotationTitleNameColor();// 名称字颜色

    int getQotaionTitleMarketFontSize();// 市场字大小

    int getQotaionTitleMarketFontColor();// 市场字颜色

    int getQotationTitleEqualColor();// 不涨不跌的颜色

    int getQotationTitleUpColor();// 上涨颜色

    int getQotationTitleDownColor();// 下跌颜色

    int getQotationTitleFontColor();// 标题颜色

    int getQotationTitleEqualFontColor();// 等于的标题的颜色

    int getPeriodButtonBackColor();// 周期选择的背景颜色

    int getPeriodButtonFontColor();// 周期字颜色

    int getPeriodButtonFontSize();// 周期字大小
    /**
     * The pressed-state pair that goes with the normal period-button colors above.
     */
    int getPeriodButtonPressedColor();// 周期选择被按下的背景颜色
    int getPeriodButtonPressedFontColor();// 周期字被按下的颜色


    // ////////////////////////////////////////////////////////////////////
    int[] getGuideColor(); // 指标的左上角的具体数值的颜色

    int getGuideTitleColor(); // 指标本身的标题颜色

    int getGuideFontSize(); // 指标的字符大小

    int[] getMaGuideColor();

    int getMaFontSize();

    int getQotationTitleExFontColor();

    int getQotationTitleInfoFontSize();

    int getQotationTitleInfoExFontSize();

    int[] getCommonColor();

    int getTypeValue();

    // ////////////////////////////////////////////////////////////////////
    int getCustomStockItemBackColor();// 股票行背景色

    int getCustomStockItemMarketFontSize();// 市场字大小

    int getCustomStockItemMarketFontColor();// 市场字颜色

    int getCustomStockItemDefaultTextColor();// 默认的字体颜色

    int getCustomStockActionButonBackColor();// 按钮的背景颜色

    // ////////////////////////////////////////////////////////////////////
    int getQotationTitlePriceFontSize();// 最新价字号

    int getQotationTitlePriceExFontColor();// 最新价涨跌颜色

    int getQotationTitlePriceExFontSize();// 最新价涨跌字号

    /////////////////////////////////////////////////////////////////////////
///横屏界面
    int getQotationTitle_H_FontColor();//标题颜色
    /**
     * These _H_ getters form the landscape title group, separate from the portrait title getters,
     * so each orientation can be styled on its own.
     */
    int getQotationTitle_H_NameFontSize();//名称字号
    int getQotationTitle_H_NameFontColor();//名称字颜色
    int getQotationTitle_H_InfoFontSize();//信息栏字号
    int getQotationTitle_H_BackColor();//背景颜色
    int getQotationTitlePrice_H_FontColor();//现价颜色
    int getQotationTitlePrice_H_FontSize();//现价字号


    ////////报价板////////
    int getPriceBoardBackColor();//背景颜色
    int getPriceBoardUpFontColor();//上涨字体颜色
    int getPriceBoardDownFontColor();//下跌字体颜色
    int getPriceBoardSplitLineColor();//分割线颜色
    int getPriceBoardNameFontColor();//名称字体颜色
    int getPriceBoardEnNameFontColor();//英文缩写字体颜色
    int getPriceBoardNameFontSize();//名称字体大小
    int getPriceBoardEnNameFontSize();//英文缩写字体大小
    int getPriceBoardPriceFontSize();//价格字体大小
    int getPriceBoardDiffFontSize();//涨跌差字体大小

    /**
     * The group header values are separate from the price board's own name, price and background
     * values.
     */
    int getPriceBoardGroupFontSize();//分组字体大小
    int getPriceBoardGroupBackColor();//分组背景颜色
    int getPriceBoardGroupBottomLineColor();//分组底部分割线
    int getPriceBoardGroupFontColor();//分组字体颜色
}
