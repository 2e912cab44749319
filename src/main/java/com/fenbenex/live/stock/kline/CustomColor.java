/*
 * Holds the chart palette as public static int colors built with android.graphics.Color; the
 * fields are not final, so any code can reassign them and every later reader sees the new value.
 * Diagram.getColor reads UPTEXTCOLOR, DOWNTEXTCOLOR and EQUALCOLOR from here.
 */
package com.fenbenex.live.stock.kline;

import android.graphics.Color;

public class CustomColor {
	public static int BACKGRAOUNDCOLOR = Color.BLACK; // 背景颜色
	public static int UPCOLOR = Color.rgb(255, 50, 50); // 上涨线、柱体、文字颜色
	public static int DOWNCOLOR = Color.rgb(0, 255, 255); // 下跌线、柱体、文字颜色
	public static int UPTEXTCOLOR = Color.rgb(255, 50, 50); // 上涨线、柱体、文字颜色
	/**
	 * Unlike the up pair, where UPCOLOR and UPTEXTCOLOR are equal, falling text differs from
	 * DOWNCOLOR.
	 */
	public static int DOWNTEXTCOLOR = Color.rgb(0, 230, 0); // 下跌线、柱体、文字颜色
	public static int NORMALTEXTCOLOR = Color.rgb(192, 192, 192); // 普通文字颜色
	public static int EQUALCOLOR = Color.rgb(255, 255, 255); // 平盘文字颜色
	public static int FRAMECOLOR = Color.rgb(68, 65, 65); // 边框颜色
	public static int FLOATWINDOWCOLOR = Color.rgb(68, 65, 65);// 浮动窗背景色
	public static int MLINECOLOR = Color.rgb(7, 163, 169); // 移动平均线颜色
	public static int PRICELABELCOLOR = Color.rgb(240, 240, 240); // 价格标签颜色
}
