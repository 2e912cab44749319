/*
 * Compile-time int and float constants for K-line bar width and spacing, margins, title sizes,
 * float window width and zoom step, plus a server host string.
 */
package com.fenbenex.live.stock.kline;

/**
 * @description 常量
 */
public class ConstData {
	/** K线条目的宽度 */
	public static final int KLINEITEMWIDTH = 8;
	/** K线条目与条目间的空隙 */
	public static final int KLINEITEMSPACE = 2;

	/**
	 * Static final primitives are inlined into callers at compile time, so changing one means
	 * recompiling every class that uses it.
	 */
	public static final int SIDEMARGIN = 10;

	public static final int GUIDEAREAHEIGHT = 45;
	/** 顶部条目标题的高度 */
	public static final int GUIDTITLEHEIGHT = 24;
	/** 顶部条目标题的间隔 */
	public static final int GUIDTITLESPACE = 10;

	/** 拖动图表时的带文字说明的浮动窗口宽度 */
	public static final int FLOATWINDOWWIDTH = 120;

	/** 图表缩放的步长 */
	public static final float SCALESTEP = 0.1f;
	
	// 行情服务器地址
	public static final String HQHOST = "quote-server.example";

}
