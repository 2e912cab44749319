package com.fenbenex.live.bean;

/**
 * One point of a series: a double netValue and a date string.
 */
public class FundHistoryData {

	public double netValue;
	public String date;
}
