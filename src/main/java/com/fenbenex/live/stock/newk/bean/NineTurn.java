/*
 * A holder for one row with a string, an integer type code and a trade date stored as an int. The
 * upper-case field names are kept as they stand, and the getters and setters only copy values.
 */
package com.fenbenex.live.stock.newk.bean;

public class NineTurn {
	private String JZ_SN;
	private int JZ_TYPE;
	private int TRADEDATE;
	public int getJZ_TYPE() {
		return JZ_TYPE;
	}
	public void setJZ_TYPE(int jZ_TYPE) {
		JZ_TYPE = jZ_TYPE;
	}
	public String getJZ_SN() {
		return JZ_SN;
	}
	public void setJZ_SN(String jZ_SN) {
		JZ_SN = jZ_SN;
	}
	public int getTRADEDATE() {
		return TRADEDATE;
	}
	public void setTRADEDATE(int tRADEDATE) {
		TRADEDATE = tRADEDATE;
	}
	
	

}
