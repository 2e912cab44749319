/*
 * One price level for the five-slot arrays in StockDetailInfo: price, volume and a color value,
 * all public and mutable.
 */
package com.fenbenex.live.stock.newk.bean;

public class QuoteInfo {

	public double m_price = 0.00;
	public long m_vol = 0;
	public int colorP;
}
