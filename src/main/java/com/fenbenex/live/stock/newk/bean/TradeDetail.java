/*
 * One trade row: price, volume, two color values and a time string, all public.
 */
package com.fenbenex.live.stock.newk.bean;

public class TradeDetail {

	public float price = 0.00f;
	public int volumn = 0;
	public int colorV;
	public int colorP;
	public String time;
}
