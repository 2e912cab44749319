/*
 * A public holder for a stock's identity: name, code, type codes and an index flag; stockType
 * defaults to 0 and isIndex to false.
 */
package com.fenbenex.live.stock.newk.bean;

public class StockInfo {
	public String stockName;
	public String stockCode;
	public int stockType = 0;
	public int marketType;
	public String marketTypeStr;
	public boolean isIndex = false;
}
