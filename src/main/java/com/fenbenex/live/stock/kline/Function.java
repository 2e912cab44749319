package com.fenbenex.live.stock.kline;

/**
 * Text formats of the old charts' labels.
 */
public class Function {

	/**
	 * value with digits decimals, e.g. (10.5f, 2) gives "10.50".
	 */
	public static String FormatFloat(float value, int digits) {
		return String.format("%." + digits + "f", value);
	}

	/**
	 * yyyyMMdd to yyyy-MM-dd.
	 */
	public static String convertDate(int date) {
		return String.format("%d-%02d-%02d", date / 10000, date / 100 % 100, date % 100);
	}

	/**
	 * yyyyMMdd to MM-dd.
	 */
	public static String convertDateExceptYear(int date) {
		return String.format("%02d-%02d", date / 100 % 100, date % 100);
	}

	/**
	 * HHmm to HH:mm.
	 */
	public static String convertTime(int time) {
		return String.format("%02d:%02d", time / 100, time % 100);
	}
}
