/*
 * Five public strings per row, including month, code and chg; all start null.
 */
package com.fenbenex.live.bean;

public class BigData {
	public String month;
	public String name;
	public String code;
	public String chg;
	public String uppro;
}
