/*
 * Holds one quote's market, code, name, close, pc and pcr as public fields, with no methods.
 */
package com.fenbenex.live.bean;

public class QuoteDetail {
	public int market;
	public String code;
	public String name;
	public double close;
	public double pc;
	public double pcr;
}
