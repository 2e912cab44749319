package com.fenbenex.live.stock.kline;

import android.graphics.Rect;

/**
 * @description 画图时的坐标计算工具类
 */
public class Coordinate {

	/**
	 * @description 根据一个y坐标的价格，最大价格，最小价格，以及上下限坐标计算出其在rect中的y坐标
	 * 
	 * @param rect
	 *            上下限坐标
	 * @param price
	 *            价格
	 * @param maxPrice
	 *            最大价格
	 * @param minPrice
	 *            最小价格
	 * @return float 返回y坐标
	 */
	public static float getYCoordinate(Rect rect, float price, float maxPrice,
			float minPrice) {
		// maxPrice maps to rect.top and minPrice to rect.bottom. Example: top 0, height 100, max
		// 10, min 0 and price 7.5 give y 25. Equal max and min divide by zero.
		float height = rect.height();
		float y = rect.top + (height * (maxPrice - price))
				/ (maxPrice - minPrice);
		return y;
	}

	// 由rect中的y坐标反算出对应的数值
	public static float getYValue(Rect rect, float y, float maxY,
			float minYValue) {
		// The inverse of getYCoordinate: with the same rect and range, y 25 gives back 7.5. A
		// zero-height rect divides by zero.
		float height = rect.height();
		float value = maxY - ((maxY - minYValue) * (y - rect.top)) / height;
		return value;
	}
}
