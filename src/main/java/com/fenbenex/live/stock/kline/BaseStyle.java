/*
 * Holds the colours and font sizes for charts, quote titles, price boards, period buttons and the
 * custom stock list, read through getters that implement IStyle. Fields without an initializer
 * stay 0, and arrays stay null, until a subclass or other code assigns them, and each getter
 * returns whatever is stored when it is called. Colour fields hold packed ARGB ints as produced by
 * Color.rgb or the Color constants, while size fields are plain ints with no unit conversion
 * applied in this class.
 */
package com.fenbenex.live.stock.kline;

import android.graphics.Color;

// 风格类，定义风格中所有用到的颜色，以及风格类型，比如白色，黑色，金色等
public class BaseStyle implements IStyle {

	/**
	 * Both have no initializer, so getMainBackColor and getItemBackColor return 0 until a value is
	 * assigned.
	 */
	protected int mainBackColor;// 主界面背景色，为了和PagerSlidingTabStrip上的tabs切换背景一致
	protected int itemBackColor;// 每个item的背景色

	// 图表绘制
	/** 图表背景 */
	protected int chartBackgroundColor;
	/** 上涨的颜色 */
	protected int chartUpColor;
	/** 下跌的颜色 */
	protected int chartDownColor;
	/** 平盘的颜色 */
	protected int chartEqualColor;
	/** 上涨字符颜色 */
	protected int chartUpTextColor;
	/** 下跌字符颜色 */
	protected int chartDownTextColor;
	/** 主图MA线颜色 */
	protected int mLineColor;
	/** 主图BOLL中线颜色 */
	protected int mAvgLineColor;
	/** 主图BOLL阴影填充颜色 */
	protected int mFillColor;
	/** 边框颜色 */
	protected int chartFrameColor;
	/** 十字线颜色 */
	protected int chartCrossColor;
	/** 坐标轴字体颜色 */
	protected int chartAxisTextColor;
	/** 坐标轴字体背景颜色 */
	protected int chartAxisTextBackColor;
	/** 右边字符颜色 */
	protected int chartRuleTextColor;
	/** 浮动十字光标背景颜色 */
	protected int chartFloatCursorBackColor;
	/** 浮动十字光标字符颜色 */
	protected int chartFloatCursorTextColor;
	/** 坐标轴颜色 */
	protected int chartAxisLineColor;
	/** MA指示字符颜色，MACD为dif线颜色，KDJ为k线颜色，RSI为rsi1颜色 */
	protected int[] maGuideColor;
	/** MACD为dea线颜色，KDJ为d线颜色,RSI为rsi2颜色 */
	protected int[] guideColor;
	/** KDJ为J线颜色,RSI为rsi3颜色 */
	protected int guideTitleColor;
	/**
	 * Chart date and rule text sizes default to 16 and their getters return them without scaling.
	 */
	protected int chartDateFontColor;// 分时页面 图表上下轴时间的字体颜色
	protected int chartDateFontSize = 16;// 分时页面 图表上下轴时间的字号
	protected int chartRuleTextSize = 16;// 右边字符的字号

	// F10
	/** 报价标题区域num==0 显示字体的大小 */
	protected int qotationTitleNameFontSize = 40;
	/** 报价标题区域num==0 股票市场字体大小 */
	protected int qotaionTitleMarketFontSize;
	/**
	 * Landscape sizes sit beside their portrait counterparts: name 40 in both, price 58 against
	 * 62, info 24 in both.
	 */
	protected int qotationTitle_H_NameFontSize = 40;// 横屏状态下，顶部股票名称的字号
	/** 报价标题区域num==1 显示字体的大小 */
	protected int qotationTitlePriceFontSize = 62;
	protected int qotationTitlePrice_H_FontSize = 58;// 横屏状态下，顶部股票当前价格的字号
	/** 报价标题区域num==2 显示字体的大小 */
	protected int qotationTitleInfoFontSize = 24;
	protected int qotationTitle_H_InfoFontSize = 24;// 横屏状态下，顶部股票涨跌信息的字号

	/** 报价标题区域num==2 显示字体的大小,隐藏了涨跌信息时候的显示 */
	protected int qotationTitleInfoExFontSize = 24;// 隐藏的时候表明现在处于停牌状态，股价不升不降
	/** 报价标题区域num==1 显示字体的大小，隐藏了涨跌信息时候的显示 */
	protected int qotationTitlePriceExFontSize = 30;// 隐藏的时候表明现在处于停牌状态，股价不升不降

	/** 报价标题区域num==1 上涨颜色区域 */
	protected int qotationTitleUpColor = Color.rgb(250, 1, 5);
	/** 报价标题区域num==1 下跌颜色区域 */
	protected int qotationTitleDownColor = Color.rgb(3, 167, 61);
	/** 报价标题区域num==1 平盘颜色区域 */
	protected int qotationTitleEqualColor = Color.rgb(241, 241, 241);
	/*** 报价标题区域num==0 名称字体的颜色 */
	protected int qotationTitleNameColor;
	/** 报价标题区域num==0 市场字体的颜色 */
	protected int qotaionTitleMarketFontColor;
	/** 报价标题区域num==1 显示字体的颜色 */
	protected int qotationTitleFontColor;
	/** 报价标题区域num==1 显示平盘涨跌的颜色 */
	protected int qotationTitleEqualFontColor;
	/** 报价标题区域num==2 显示字体的颜色 */
	protected int qotationTitleExFontColor = Color.rgb(51, 51, 51);
	/** 报价标题区域num==2 显示字体的颜色，表明现在处于停牌或者退市状态 */
	protected int qotationTitlePriceExFontColor;

	// 如果为横屏的话，走这四个字段就行了，上面的六个字段不用了
	protected int qotationTitle_H_FontColor = Color.rgb(51, 51, 51);// 横屏状态下，股价颜色的字号,因为涨跌信息不重要，默认使用一种固定的颜色即可
	/**
	 * Defaults to the same red, rgb(250, 1, 5), as qotationTitleUpColor, so landscape prices use
	 * the up colour unless it is reassigned.
	 */
	protected int qotationTitlePrice_H_FontColor = Color.rgb(250, 1, 5);// 横屏状态下，股价信息的颜色,粗体显示
	/**
	 * Landscape title area defaults to a white background with a black stock name.
	 */
	protected int qotationTitle_H_BackColor = Color.WHITE;// 横屏状态下，背景色彩
	protected int qotationTitle_H_NameFontColor = Color.BLACK;// 横屏状态下，股票名称的颜色

	/** 涨跌信息列表num==0 显示文字的颜色,用于显示涨跌 */
	protected int priceBoardGroupFontColor;
	/** 涨跌信息列表num==0 显示文字的大小, 用于显示涨跌 */
	protected int priceBoardGroupFontSize = 32;
	/** 涨跌信息列表num==1 显示文字的颜色,普通显示的字符 */
	protected int priceBoardNameFontColor;
	/** 涨跌信息列表num==1 显示文字的大小 ,普通显示的字符 */
	protected int priceBoardNameFontSize = 34;
	/** 涨跌信息列表num==2 显示文字的大小 ,普通显示的字符 */
	protected int priceBoardEnNameFontSize = 28;
	/** 涨跌信息列表num==2 显示文字的颜色 ,普通显示的字符 */
	protected int priceBoardEnNameFontColor;
	/** 涨跌信息列表num==0 和num==1, num==3显示涨(红色)的文字颜色 ,普通显示的字符 */
	protected int priceBoardUpFontColor;
	/** 涨跌信息列表num==0 和num==1, num==3显示跌(绿色)的文字颜色 ,普通显示的字符 */
	protected int priceBoardDownFontColor;
	/** 涨跌信息列表num==1显示涨跌(涨的为红色，跌的为绿色)的文字大小 */
	protected int priceBoardPriceFontSize = 40;
	/** 涨跌信息列表num==0 和 num==1, num==2，的显示的文字大小 */
	protected int priceBoardDiffFontSize = 27;

	/** 涨跌信息列表标题的下面的一条线的颜色 */
	protected int priceBoardGroupBottomLineColor;
	/** 涨跌信息列表详细信息的边框颜色 */
	protected int priceBoardSplitLineColor;
	/** 涨跌信息列表详细信息的背景颜色 */
	protected int priceBoardBackColor;
	/** 涨跌信息列表组的背景颜色 */
	protected int priceBoardGroupBackColor;

	// 滚动周期按钮相关显示配置颜色
	protected int periodButtonBackColor = Color.rgb(241, 241, 241);
	/**
	 * Period buttons start fully configured: grey background rgb(241, 241, 241) turning white when
	 * pressed, grey text rgb(153, 153, 153) turning rgb(5, 119, 199) when pressed, at size 28.
	 */
	protected int periodButtonFontSize = 28;
	protected int periodButtonPressedColor = Color.WHITE;
	protected int periodButtonFontColor = Color.rgb(153, 153, 153);
	protected int periodButtonPressedFontColor = Color.rgb(5, 119, 199);
	/**
	 * getTypeValue does not read this field; it returns the constant 2.
	 */
	protected int typeValue;

	/**
	 * MA and guide value sizes both default to 10, smaller than the 16 used for chart dates.
	 */
	protected int maFontSize = 10;// 图表中最顶部的MA实时值的字号
	protected int guideFontSize = 10;// 图表中趋势指标提示值的字号

	// 自选股列表,数据展示模块
	protected int customStockItemBackColor;
	/**
	 * Market text size defaults to 25, while the item background, market and default text colours
	 * stay 0 until assigned.
	 */
	protected int customStockItemMarketFontSize = 25;
	protected int customStockItemMarketFontColor;// 市场字段的颜色
	protected int customStockItemDefaultTextColor;// 默认显示颜色

	// 自选股列表,操作模块
	protected int customStockActionButonBackColor;

	/**
	 * Discussion area title size defaults to 20.
	 */
	protected int homeDiscussFontSize = 20;// 首页-讨论区标题的字号

	// 通用颜色
	protected int[] commonColor;

	/**
	 * One colour per period in the order of the comment; it stays null until assigned, so callers
	 * of getMInfoColor must allow for null.
	 */
	protected int[] mInfoColor;// 分时线颜色，1分钟，5分钟，15分钟，30分钟，60分钟

	/**
	 * Chart colour getters from here on return fields that have no initializer, so they give 0
	 * until a subclass or other code sets real colours.
	 */
	public int getChartBackgroundColor() {
		return chartBackgroundColor;
	}

	public int getChartUpColor() {
		return chartUpColor;
	}

	public int getChartDownColor() {
		return chartDownColor;
	}

	public int getChartUpTextColor() {
		return chartUpTextColor;
	}

	public int getChartDownTextColor() {
		return chartDownTextColor;
	}

	public int getMLineColor() {
		return mLineColor;
	}

	public int getMAvgLineColor() {
		return mAvgLineColor;
	}

	public int getMFillColor() {
		return mFillColor;
	}

	public int getChartFrameColor() {
		return chartFrameColor;
	}

	public int getChartCrossColor() {
		return chartCrossColor;
	}

	public int getChartRuleTextColor() {
		return chartRuleTextColor;
	}

	public int getChartFloatCursorBackColor() {
		return chartFloatCursorBackColor;
	}

	@Override
	public int getChartFloatCursorTextColor() {
		return chartFloatCursorTextColor;
	}

	public int getChartAxisLineColor() {
		return chartAxisLineColor;
	}

	/**
	 * Returns the stored array itself, so a caller that writes into it changes the colours every
	 * later caller sees; getGuideColor, getMInfoColor and getCommonColor behave the same way.
	 */
	public int[] getMaGuideColor() {
		return maGuideColor;
	}

	public int[] getGuideColor() {
		return guideColor;
	}

	public int getGuideTitleColor() {
		return guideTitleColor;
	}

	public int getChartAxisTextColor() {
		return chartAxisTextColor;
	}

	@Override
	public int getChartAxisTextBackColor() {
		return chartAxisTextBackColor;
	}

	@Override
	public int getChartEqualColor() {
		return chartEqualColor;
	}

	/**
	 * maFontSize and guideFontSize are returned as the raw default of 10 unless reassigned.
	 */
	@Override
	public int getMaFontSize() {
		return maFontSize;
	}

	public int getGuideFontSize() {
		return guideFontSize;
	}

	@Override
	public int getChartDateFontSize() {
		return chartDateFontSize;
	}

	@Override
	public int[] getMInfoColor() {
		return mInfoColor;
	}

	public int getChartRuleTextSize() {
		return chartRuleTextSize;
	}

	@Override
	public int getChartDateFontColor() {
		return chartDateFontColor;
	}

	@Override
	public int getPeriodButtonBackColor() {
		return periodButtonBackColor;
	}

	@Override
	public int getPeriodButtonFontSize() {
		return periodButtonFontSize;
	}

	@Override
	public int getPeriodButtonPressedColor() {
		return periodButtonPressedColor;
	}

	@Override
	public int getPeriodButtonFontColor() {
		return periodButtonFontColor;
	}

	@Override
	public int getPeriodButtonPressedFontColor() {
		return periodButtonPressedFontColor;
	}

	@Override
	public int getQotationTitlePriceFontSize() {
		return qotationTitlePriceFontSize;
	}

	@Override
	public int getQotationTitleInfoFontSize() {
		return qotationTitleInfoFontSize;
	}

	@Override
	public int getQotationTitleNameFontSize() {
		return qotationTitleNameFontSize;
	}

	@Override
	public int getQotaionTitleMarketFontSize() {
		return qotaionTitleMarketFontSize;
	}

	@Override
	public int getQotationTitleInfoExFontSize() {
		return qotationTitleInfoExFontSize;
	}

	@Override
	public int getQotationTitlePriceExFontSize() {
		return qotationTitlePriceExFontSize;
	}

	@Override
	public int getQotationTitle_H_InfoFontSize() {
		return qotationTitle_H_InfoFontSize;
	}

	@Override
	public int getQotationTitlePrice_H_FontSize() {
		return qotationTitlePrice_H_FontSize;
	}

	@Override
	public int getQotationTitle_H_NameFontSize() {
		return qotationTitle_H_NameFontSize;
	}

	/**
	 * Title up, down and equal colours have defaults here: red rgb(250, 1, 5), green rgb(3, 167,
	 * 61) and light grey rgb(241, 241, 241).
	 */
	@Override
	public int getQotationTitleUpColor() {
		return qotationTitleUpColor;
	}

	@Override
	public int getQotationTitleDownColor() {
		return qotationTitleDownColor;
	}

	@Override
	public int getQotationTitleEqualColor() {
		return qotationTitleEqualColor;
	}

	@Override
	public int getQotationTitleNameColor() {
		return qotationTitleNameColor;
	}

	@Override
	public int getQotationTitleFontColor() {
		return qotationTitleFontColor;
	}

	@Override
	public int getQotationTitleEqualFontColor() {
		return qotationTitleEqualFontColor;
	}

	@Override
	public int getQotaionTitleMarketFontColor() {
		return qotaionTitleMarketFontColor;
	}

	/**
	 * qotationTitleExFontColor defaults to dark grey rgb(51, 51, 51), while
	 * qotationTitlePriceExFontColor has no default and returns 0.
	 */
	@Override
	public int getQotationTitleExFontColor() {
		return qotationTitleExFontColor;
	}

	@Override
	public int getQotationTitlePriceExFontColor() {
		return qotationTitlePriceExFontColor;
	}

	@Override
	public int getQotationTitle_H_FontColor() {
		return qotationTitle_H_FontColor;
	}

	@Override
	public int getQotationTitlePrice_H_FontColor() {
		return qotationTitlePrice_H_FontColor;
	}

	@Override
	public int getQotationTitle_H_BackColor() {
		return qotationTitle_H_BackColor;
	}

	@Override
	public int getQotationTitle_H_NameFontColor() {
		return qotationTitle_H_NameFontColor;
	}

	/**
	 * Price board colours all default to 0, while its sizes have defaults: group 32, name 34,
	 * English name 28, price 40 and diff 27.
	 */
	@Override
	public int getPriceBoardGroupFontColor() {
		return priceBoardGroupFontColor;
	}

	@Override
	public int getPriceBoardGroupFontSize() {
		return priceBoardGroupFontSize;
	}

	@Override
	public int getPriceBoardUpFontColor() {
		return priceBoardUpFontColor;
	}

	@Override
	public int getPriceBoardDownFontColor() {
		return priceBoardDownFontColor;
	}

	@Override
	public int getPriceBoardPriceFontSize() {
		return priceBoardPriceFontSize;
	}

	@Override
	public int getPriceBoardNameFontColor() {
		return priceBoardNameFontColor;
	}

	@Override
	public int getPriceBoardNameFontSize() {
		return priceBoardNameFontSize;
	}

	@Override
	public int getPriceBoardEnNameFontColor() {
		return priceBoardEnNameFontColor;
	}

	@Override
	public int getPriceBoardEnNameFontSize() {
		return priceBoardEnNameFontSize;
	}

	@Override
	public int getPriceBoardDiffFontSize() {
		return priceBoardDiffFontSize;
	}

	@Override
	public int getPriceBoardGroupBottomLineColor() {
		return priceBoardGroupBottomLineColor;
	}

	@Override
	public int getPriceBoardBackColor() {
		return priceBoardBackColor;
	}

	@Override
	public int getPriceBoardGroupBackColor() {
		return priceBoardGroupBackColor;
	}

	/**
	 * Returns 2 for this style and for any subclass that does not override it, whatever typeValue
	 * holds.
	 */
	@Override
	public int getTypeValue() {
		return 2;
	}

	@Override
	public int getPriceBoardSplitLineColor() {

		return this.priceBoardSplitLineColor;
	}

	@Override
	public int getCustomStockActionButonBackColor() {
		return customStockActionButonBackColor;
	}

	@Override
	public int getCustomStockItemBackColor() {
		return customStockItemBackColor;
	}

	@Override
	public int getCustomStockItemDefaultTextColor() {
		return customStockItemDefaultTextColor;
	}

	/**
	 * Returns the default of 25 unless a subclass reassigns it; the related colour getters return
	 * 0 until set.
	 */
	@Override
	public int getCustomStockItemMarketFontSize() {
		return customStockItemMarketFontSize;
	}

	public int getCustomStockItemMarketFontColor() {
		return customStockItemMarketFontColor;
	}

	@Override
	public int getHomeDiscussFontSize() {
		return homeDiscussFontSize;
	}

	@Override
	public int[] getCommonColor() {
		// Null until assigned, since commonColor has no initializer.
		return commonColor;
	}

	public int getMainBackColor() {
		return mainBackColor;
	}

	public int getItemBackColor() {
		return itemBackColor;
	}

}
