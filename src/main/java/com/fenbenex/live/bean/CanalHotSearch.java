package com.fenbenex.live.bean;

/**
 * Public fields for a stock name, a code and an int market type; no accessors.
 */
public class CanalHotSearch {

	public String STOCKSNAME;
	public String STOCKCODE;
	public int MARKETTYPE;

}
