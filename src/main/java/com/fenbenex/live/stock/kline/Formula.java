package com.fenbenex.live.stock.kline;

import java.util.Arrays;

/**
 * Series run newest first. The recursive averages seed from the last element and work toward index
 * 0.
 */
public class Formula {

	/**
	 * 函数功能：取最高函数 函数名称：HHV 使用格式：HHV(X,N) 参数说明：N为周期数
	 * 
	 * @param period
	 * @param index
	 * @param values
	 * @return
	 */
	public static float HHV(int period, int index, final float[] values) {
		if (values.length == 0) {
			return 0;
		}
		// Works on a copy, so the caller's array is never modified.
		final float[] newValues = Arrays.copyOf(values, values.length);
		if (index == newValues.length) {
			return newValues[0];
		}
		float result = -Float.MAX_VALUE;
		// Normally the window is values[index .. index+period-1]. Once fewer than period values
		// remain, it runs up to and including the last element.
		if (newValues.length - index <= period) {
			for (int i = index; i < newValues.length; i++) {
				result = Math.max(result, newValues[i]);
			}
		} else {
			for (int i = index; i <= index + period - 1; i++) {
				result = Math.max(result, newValues[i]);
			}
		}
		return result;
	}

	/**
	 * 函数功能：取最低函数 函数名称：LLV 使用格式：LLV(X,N) 参数说明：N为周期数
	 * 
	 * @param period
	 * @param index
	 * @param values
	 * @return
	 */
	public static float LLV(int period, int index, final float[] values) {
		if (values.length == 0) {
			return 0;
		}
		final float[] newValues = Arrays.copyOf(values, values.length);
		if (index == newValues.length) {
			return newValues[0];
		}
		float result = Float.MAX_VALUE;
		if (newValues.length - index <= period) {
			for (int i = index; i < newValues.length; i++) {
				result = Math.min(result, newValues[i]);
			}
		} else {
			for (int i = index; i <= index + period - 1; i++) {
				result = Math.min(result, newValues[i]);
			}
		}
		return result;
	}

	/**
	 * 
	 * @param values
	 * @return
	 */
	public static final float[] MA(int day, float[] values) {
		// Bad input returns a one-element array, not one the length of the input.
		if (day <= 0 || values.length == 0) {
			return new float[] { 0 };
		}
		float[] ret = null;
		if (day > values.length) {
			return new float[values.length];
		}
		ret = new float[values.length];
		// ret[i] averages values[i .. i+day-1], and the last day-1 entries stay 0. For example,
		// day 3 over 5 values fills ret[0..2].
		for (int i = 0; i <= values.length - day; i++) {
			ret[i] = 0;
			for (int j = 0; j < day; j++) {
				ret[i] += values[i + j];
			}
			ret[i] /= day;
		}
		return ret;
	}

	/**
	 * 使用FSK加权移动平均时，也就是求SMA(N，M)的函数名称.
	 * 
	 * @param d
	 * @param x
	 * @param y
	 * @return
	 */
	public static float[] SMA(int d, int x, float[] y) {
		float[] res = new float[y.length];

		int d_x_1 = d - x;
		// When d <= x, every output is 0.
		if (d_x_1 <= 0 || y.length == 0) {
			Arrays.fill(res, 0);
		} else {
			res[y.length - 1] = y[y.length - 1];
			for (int i = y.length - 2; i >= 0; i--) {
				// With d=6 and x=1, each value is 1/6 of today plus 5/6 of the older result.
				res[i] = (x * y[i] + d_x_1 * res[i + 1]) / d;
			}
		}
		return res;
	}

	/**
	 * 函数功能：指数移动平均.<br/>
	 * 函数名称：EMA; 使用格式：EMA(X，M)<br/>
	 * 算法：EMA(CLOSE, M) = ( 2 * Y + (M - 1) * X) / ( M + 1).<br/>
	 * 参数说明：Y=X，指数移动平均；M为参与指数平均值运算的周期数(时间跨度天为单位)<br/>
	 * 例如：求40日指数移动平均的时间序列：EMA(CLOSE,40)；求40日指数移动平均今日的值：EMA(CLOSE,40)
	 * ，编辑时一般取表达式为：“40日指数”:EMA(CLOSE,40). 算法：今日EMA=昨日EMA*（N-1）/（N+1）+今日收盘*2/（N+1）
	 * 将1日指数移动平均的“昨日”设为当日收盘，即可求出当日EMA(1日)的值。
	 * 
	 * @param day
	 * @param values
	 * @return
	 */
	public static float[] EMA(int day, float[] values) {
		if (day == 0 || values.length == 0)
			return new float[] { 0 };
		float[] r = new float[values.length];
		r[values.length - 1] = values[values.length - 1];
		for (int i = values.length - 2; i >= 0; i--) {
			// Today's weight is 2/(day+1). For example, day 3 gives half today and half the
			// previous EMA.
			r[i] = (values[i] * 2 + r[i + 1] * (day - 1)) / (day + 1);

		}
		return r;
	}

	/**
	 * RSI(n)=100×[第n个价格变化最大值／第n个价格变化最大和最小值差] x变化对应于LC-LC(1), <br/>
	 * LC-LC(1)?0,最大值=LC-LC[1];否则,最大值=0;<br/>
	 * |LC-LC(1)|, 最大和最小值差= |LC-LC(1)|<br/>
	 * n的取值为9日，LC表示每日的收盘值.<br/>
	 * 0≤RSI(n)≤100。 input:(X,N)=SMA(MAX(X-REF(X),0),N,1)/SMA(ABS(X-REF(X)),N,1)*100;
	 * 
	 * @return
	 */
	public static float[] RSI(int day, float[] closePrices) {
		// closePrices must be non-empty, because the last index is written unconditionally.
		float[] jianju = new float[closePrices.length];
		float[] jianjujueduizhi = new float[closePrices.length];
		jianju[closePrices.length - 1] = 0;
		jianjujueduizhi[closePrices.length - 1] = 0;
		for (int i = closePrices.length - 2; i >= 0; i--) {
			// Gain and absolute move are measured against the next, older, close. The oldest entry
			// is 0.
			jianju[i] = Math.max(closePrices[i] - closePrices[i + 1], 0);
			jianjujueduizhi[i] = Math.abs(closePrices[i] - closePrices[i + 1]);
		}
		float[] result = SMA(day, 1, jianju);
		float[] resultjueduizhi = SMA(day, 1, jianjujueduizhi);
		float[] rsi = new float[closePrices.length];
		for (int i = 0; i < closePrices.length; i++) {
			// No movement at all gives an RSI of 0 instead of dividing by zero.
			if (resultjueduizhi[i] == 0) {
				rsi[i] = 0;
			} else {
				rsi[i] = result[i] / resultjueduizhi[i] * 100;
			}
		}
		return rsi;

	}
}
