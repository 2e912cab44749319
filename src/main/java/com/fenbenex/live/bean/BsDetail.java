/*
 * Holds one record of a trade date, a stock code, an integer market type and an integer flag,
 * through plain accessors.
 */
package com.fenbenex.live.bean;

public class BsDetail {
	private String TRADEDATE;
	private String STOCKCODE;
	/**
	 * MARKETTYPE and FLAG are primitive ints defaulting to 0; their code values are not defined
	 * here.
	 */
	private int MARKETTYPE;
	private int FLAG;

	public String getTRADEDATE() {
		return TRADEDATE;
	}

	public void setTRADEDATE(String value) {
		this.TRADEDATE = value;
	}

	public String getSTOCKCODE() {
		return STOCKCODE;
	}

	public void setSTOCKCODE(String value) {
		this.STOCKCODE = value;
	}

	public int getMARKETTYPE() {
		return MARKETTYPE;
	}

	public void setMARKETTYPE(int value) {
		this.MARKETTYPE = value;
	}

	public int getFLAG() {
		return FLAG;
	}

	public void setFLAG(int value) {
		this.FLAG = value;
	}
}
