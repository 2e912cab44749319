/*
 * A plain holder for one minute-line entry: id, average price, last price, traded volume, traded
 * value and a time string. It has no logic; numbers start at zero and the time at null.
 */
package com.fenbenex.live.stock.newk.bean;

public class MinTimeLineData {
	private int id; // id
	private float avgPx; // 平均价位
	private float lastpx; // 最后成交价
    private double tradeVolume;  //成交数量
    /**
     * The time is kept as text and is not parsed here.
     */
    private String time; // 时间
    
    private double tradeValue; //成交金额
     
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getAvgPx() {
		return avgPx;
	}

	public void setAvgPx(float avgPx) {
		this.avgPx = avgPx;
	}

	public float getLastpx() {
		return lastpx;
	}

	public void setLastpx(float lastpx) {
		this.lastpx = lastpx;
	}
 
	public double getTradeValue() {
		return tradeValue;
	}

	public void setTradeValue(double tradeValue) {
		this.tradeValue = tradeValue;
	}

	public double getTradeVolume() {
		return tradeVolume;
	}

	public void setTradeVolume(double tradeVolume) {
		this.tradeVolume = tradeVolume;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
