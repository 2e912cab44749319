/*
 * Holds one K-line bar as plain fields with accessors; it computes and checks nothing itself.
 * Every field starts at zero, so any value that was never set, indicators included, reads 0. The
 * old charts' KLineData extends this class and adds the bar time and the live buy and sale prices.
 */
package com.fenbenex.live.stock.newk.bean;

/**
 * One K-line bar. The prices, volume and averages come from the quote server; the RSI, KDJ, MACD
 * and volume averages are filled in by DataHelper.caculateGuide.
 */
public class KLineData {
	/**
	 * An int in yyyyMMdd form sorts in the same order as the dates it holds. Function.convertDate
	 * turns it into yyyy-MM-dd text.
	 */
	private int date; // 日期 yyyyMMdd
	private float open; // 开盘价
	private float high; // 最高价
	private float low; // 最低价
	private float close; // 收盘价
	private float preClose; // 昨收
	/**
	 * Volume and turnover are doubles while the prices are floats. A float keeps only about seven
	 * significant digits, and large totals go past that.
	 */
	private double volumn; // 成交量
	private double value; // 成交额
	private float diff; // 涨跌额
	private float diffrate; // 涨跌幅
	/**
	 * The price averages are set from outside. No method here derives them from open, high, low or
	 * close.
	 */
	private float avg5px;
	private float avg10px;
	private float avg20px;
	private float avg30px;
	/**
	 * These and the indicator fields below read 0 until their setters are called, and that 0 looks
	 * the same as a computed zero.
	 */
	private float rsi6;
	private float rsi12;
	private float rsi24;
	private float k;
	private float d;
	private float j;
	private float dif;
	private float dea;
	private float macd;
	private float volumeMa5;
	private float volumeMa10;

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public float getOpen() {
		return open;
	}

	public void setOpen(float open) {
		this.open = open;
	}

	public float getHigh() {
		return high;
	}

	public void setHigh(float high) {
		this.high = high;
	}

	public float getLow() {
		return low;
	}

	public void setLow(float low) {
		this.low = low;
	}

	public float getClose() {
		return close;
	}

	public void setClose(float close) {
		this.close = close;
	}

	public float getPreClose() {
		return preClose;
	}

	public void setPreClose(float preClose) {
		this.preClose = preClose;
	}

	public double getVolumn() {
		return volumn;
	}

	public void setVolumn(double volumn) {
		this.volumn = volumn;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public float getDiff() {
		return diff;
	}

	public void setDiff(float diff) {
		this.diff = diff;
	}

	public float getDiffrate() {
		return diffrate;
	}

	public void setDiffrate(float diffrate) {
		this.diffrate = diffrate;
	}

	public float getAvg5px() {
		return avg5px;
	}

	public void setAvg5px(float avg5px) {
		this.avg5px = avg5px;
	}

	public float getAvg10px() {
		return avg10px;
	}

	public void setAvg10px(float avg10px) {
		this.avg10px = avg10px;
	}

	public float getAvg20px() {
		return avg20px;
	}

	public void setAvg20px(float avg20px) {
		this.avg20px = avg20px;
	}

	public float getAvg30px() {
		return avg30px;
	}

	public void setAvg30px(float avg30px) {
		this.avg30px = avg30px;
	}

	public float getRsi6() {
		return rsi6;
	}

	public void setRsi6(float rsi6) {
		this.rsi6 = rsi6;
	}

	public float getRsi12() {
		return rsi12;
	}

	public void setRsi12(float rsi12) {
		this.rsi12 = rsi12;
	}

	public float getRsi24() {
		return rsi24;
	}

	public void setRsi24(float rsi24) {
		this.rsi24 = rsi24;
	}

	public float getK() {
		return k;
	}

	public void setK(float k) {
		this.k = k;
	}

	public float getD() {
		return d;
	}

	public void setD(float d) {
		this.d = d;
	}

	public float getJ() {
		return j;
	}

	public void setJ(float j) {
		this.j = j;
	}

	public float getDif() {
		return dif;
	}

	public void setDif(float dif) {
		this.dif = dif;
	}

	public float getDea() {
		return dea;
	}

	public void setDea(float dea) {
		this.dea = dea;
	}

	public float getMacd() {
		return macd;
	}

	public void setMacd(float macd) {
		this.macd = macd;
	}

	public float getVolumeMa5() {
		return volumeMa5;
	}

	public void setVolumeMa5(float volumeMa5) {
		this.volumeMa5 = volumeMa5;
	}

	public float getVolumeMa10() {
		return volumeMa10;
	}

	public void setVolumeMa10(float volumeMa10) {
		this.volumeMa10 = volumeMa10;
	}
}
