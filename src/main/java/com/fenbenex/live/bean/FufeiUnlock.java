package com.fenbenex.live.bean;

/**
 * Paid item fields plus a nested Icon of two images; Icon is inner, so creating one needs an outer
 * instance.
 */
public class FufeiUnlock {
	public String buy_link;
	public String img;
	public String name;
	public String category;
	public String link;
	public Icon icon;
	public String stime;
	public String etime;
	public String product_name;

	public class Icon {
		public String x2Img;
		public String x3Img;
	}
}
