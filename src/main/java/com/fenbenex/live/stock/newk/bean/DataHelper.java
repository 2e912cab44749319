/*
 * Computes chart indicators in place on a list of K-line points. Each calculation walks from the
 * last element toward index 0, treats element i+1 as the preceding bar, and seeds its state at the
 * last element. Each covers at most MAX_LOOP_COUNT elements, and elements below that window keep
 * their old values. caculateGuide runs RSI, KDJ, MACD and volume averages in turn; they share no
 * state and read only close, high, low and volume.
 */
package com.fenbenex.live.stock.newk.bean;

import java.util.List;

/*
 * 数据处理相关类
 * 
 */
public class DataHelper {
	
	public static final int REQUEST_COUNT = 180;
	/**
	 * 180 * 2 = 360. With 500 points, endIndex is 140, so indices 499 down to 140 are computed and
	 * 0 to 139 are left untouched.
	 */
	public static final int MAX_LOOP_COUNT = REQUEST_COUNT * 2;

    public static void caculateGuide(List<KLineData> result) {
        calculateRSI(result);
        calculateKDJ(result);
        calculateMACD(result);
        calculateVolumeMA(result);
    }

	/**
	 * rsi6 计算公式：6日均值的涨幅/(6日均值的涨幅+6日均值的跌幅)*100 6日均值的涨幅=（前六天收盘价总涨幅+当日涨幅）/6
	 *         6日均值的跌幅=（前六天收盘价总跌幅+当日跌幅）/6 rsi12计算公式：12日均值涨幅
	 *         /(12日均值涨幅+12日均值跌幅)*100 12日均值涨幅=(前12天收盘价总涨幅+当日涨幅)/12
	 *         12日均值跌幅=(前12天总跌幅+当日跌幅)/12 rsi24计算公式：24日均值涨幅
	 *         /(24日均值涨幅+24日均值跌幅)*100 24日均值涨幅=(前24天收盘价总涨幅+当日涨幅)/24
	 *         24日均值跌幅=(前24天总跌幅+当日跌幅)/24
	 *         公式改为：涨幅均值/均值总数；（当日涨幅+前n天总数*n-1）/n
	 */
	public static void calculateRSI(List<KLineData> data) {
		float rsi6 = 0;
		float rsi12 = 0;
		float rsi24 = 0;
		float rsi6ABSEma = 0;
		float rsi6UPEma = 0;
		float rsi12ABSEma = 0;
		float rsi12UPEma = 0;
		float rsi24ABSEma = 0;
		float rsi24UPEma = 0;
		int startIndex = data.size() - 1;
		int endIndex = Math.max(0, data.size() - MAX_LOOP_COUNT);

		for (int i = startIndex; i >= endIndex; i--) {
			KLineData point = data.get(i);
			float closePrice = point.getClose();
			if (i == startIndex) {
				// At the seed element every smoothed value is zero, so it receives RSI 0 on all
				// three periods.
				rsi24ABSEma = rsi6 = rsi6ABSEma = rsi6UPEma = rsi12 = rsi12ABSEma = rsi12UPEma = rsi24 = rsi24UPEma = 0;
			} else {
				float ref = data.get(i + 1).getClose();
				float max = Math.max(0, closePrice - ref);
				float abs = Math.abs(closePrice - ref);

				// Each average is (new value + (n-1) * old) / n. Example: a first rise of 1.0
				// gives an up and an abs value of 1/6 = 0.1667 each, so rsi6 is 100.
				rsi6UPEma = (max + (6 - 1) * rsi6UPEma) / 6;
				rsi6ABSEma = (abs + (6 - 1) * rsi6ABSEma) / 6;
				rsi12UPEma = (max + (12 - 1) * rsi12UPEma) / 12;
				rsi12ABSEma = (abs + (12 - 1) * rsi12ABSEma) / 12;
				rsi24UPEma = (max + (24 - 1) * rsi24UPEma) / 24;
				rsi24ABSEma = (abs + (24 - 1) * rsi24ABSEma) / 24;
				// While there has been no movement the abs average is zero, so the previous RSI is
				// kept to avoid dividing by zero; results are clamped to 0..100.
				rsi6 = rsi6ABSEma == 0 ? rsi6 : Math.min(100, Math.max(0,
						(rsi6UPEma / rsi6ABSEma) * 100));
				rsi12 = rsi12ABSEma == 0 ? rsi12 : Math.min(100, Math.max(0,
						(rsi12UPEma / rsi12ABSEma) * 100));
				rsi24 = rsi24ABSEma == 0 ? rsi24 : Math.min(100, Math.max(0,
						(rsi24UPEma / rsi24ABSEma) * 100));
			}
			point.setRsi6(rsi6);
			point.setRsi12(rsi12);
			point.setRsi24(rsi24);
		}
	}

	/**
	 * 计算MACD指标
	 */
	public static void calculateMACD(List<KLineData> data) {
		float ema12 = 0;
		float ema26 = 0;
		float dif = 0;
		float dea = 0;
		float macd = 0;
		int startIndex = data.size() - 1;
		int endIndex = Math.max(0, data.size() - MAX_LOOP_COUNT);
		for (int i = startIndex; i >= endIndex; i--) {
			KLineData point = data.get(i);
			float closePrice = point.getClose();
			if (i == startIndex) {
				// Seeding both averages with the first close makes dif, dea and macd 0 at the seed
				// element.
				ema26 = ema12 = closePrice;
			} else {
				// EMA（12）= 前一日EMA（12）X 11/13 + 今日收盘价 X 2/13
				// EMA（26）= 前一日EMA（26）X 25/27 + 今日收盘价 X 2/27
				ema12 = ema12 * 11 / 13 + (closePrice * 2) / 13;
				ema26 = ema26 * 25 / 27 + (closePrice * 2) / 27;
				// DIF = EMA（12）- EMA（26） 。
				// 今日DEA = （前一日DEA X 8/10 + 今日DIF
				// X 2/10）
				// 用（DIF-DEA）*2即为MACD柱状图。
				dif = ema12 - ema26;
				// Example: ema12 = ema26 = 10 and close 11 give ema12 10.1538 and ema26 10.0741,
				// so dif is 0.0797, dea 0.0159 and macd 0.1276.
				dea = dea * 8 / 10 + dif * 2 / 10;
				macd = (dif - dea) * 2;
			}
			point.setDif(dif);
			point.setDea(dea);
			point.setMacd(macd);
		}
	}

	/**
	 * 计算KDJ指标 9日RSV=（收盘价-9日内最低价）/（9日内最高价-9日内最低价）×100
	 * K(当日)=2/3×K(前一日)+1/3×RSV(当日)；
	 * D(当日)=2/3×D(前一日)+1/3×K(当日)；J(当日)=3×K(当日)-2×D(当日)。
	 */
	public static void calculateKDJ(List<KLineData> data) {
		float rsv = 0;
		float k = 0;
		float d = 0;
		float j = 0;
		int startIndex = data.size() - 1;
		int endIndex = Math.max(0, data.size() - MAX_LOOP_COUNT);

		for (int i = startIndex; i >= endIndex; i--) {
			KLineData point = data.get(i);
			float closePrice = point.getClose();
			int n = 9;
			// The window is this point and up to 8 higher indices, capped at startIndex, so near
			// the seed it shrinks; at startIndex it holds one bar.
			int j2 = i + (n - 1);
			if (j2 > startIndex) {
				j2 = startIndex;
			}
			// Float.MIN_VALUE is the smallest positive float, so the high search starts just above
			// zero and assumes positive prices.
			float highPrice = Float.MIN_VALUE;
			float lowPrice = Float.MAX_VALUE;
			for (; j2 >= i; j2--) {
				KLineData temp = data.get(j2);
				highPrice = Math.max(highPrice, temp.getHigh());
				lowPrice = Math.min(lowPrice, temp.getLow());
			}
			// 这里注意这一部分代表rsv, k , d, j是4个不同的概念
			rsv = (highPrice != lowPrice) ? 100 * (closePrice - lowPrice)
					/ (highPrice - lowPrice) : 0;
			if (i == startIndex) {
				d = k = rsv;
			} else {
				k = (2 * k + rsv) / (float) 3;
				d = (2 * d + k) / (float) 3;
			}
			j = 3 * k - 2 * d;

			// k and d are clamped in place, so the clamped values are what the next step smooths
			// from.
			k = Math.min(100, Math.max(0, k));
			d = Math.min(100, Math.max(0, d));
			j = Math.min(100, Math.max(0, j));
			point.setK(k);
			point.setD(d);
			point.setJ(j);
		}
	}

	/**
	 * 计算成交量均线
	 */
	public static void calculateVolumeMA(List<KLineData> data) {
		float volumeMa5 = 0;
		float volumeMa10 = 0;
		int startIndex = data.size() - 1;
		int endIndex = Math.max(0, data.size() - MAX_LOOP_COUNT);

		for (int i = startIndex; i >= endIndex; i--) {
			KLineData point = data.get(i);
			// Running sums: each step adds the current volume and, once the window is full, drops
			// the one that left it.
			volumeMa5 += point.getVolumn();
			volumeMa10 += point.getVolumn();

			int offset = startIndex - i;
			if (offset >= 5) {
				// Example: at offset 2 only 3 points are summed, so the average is divided by 3;
				// from offset 5 the divisor stays 5.
				volumeMa5 -= data.get(i + 5).getVolumn();
				point.setVolumeMa5(volumeMa5 / 5);
			} else {
				point.setVolumeMa5(volumeMa5 / (float) (offset + 1));
			}
			if (offset >= 10) {
				volumeMa10 -= data.get(i + 10).getVolumn();
				point.setVolumeMa10(volumeMa10 / 10);
			} else {
				point.setVolumeMa10(volumeMa10 / (float) (offset + 1));
			}
		}
	}

}
