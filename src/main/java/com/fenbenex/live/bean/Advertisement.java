/*
 * Holds two image strings for an advertisement entry through plain getters and setters; neither is
 * checked, so both stay null until set.
 */
package com.fenbenex.live.bean;

public class Advertisement {

	private String focus_img_url;
	private String focus_img_src;

	public String getFocus_img_url() {
		return focus_img_url;
	}

	public void setFocus_img_url(String focus_img_url) {
		this.focus_img_url = focus_img_url;
	}

	public String getFocus_img_src() {
		return focus_img_src;
	}

	public void setFocus_img_src(String focus_img_src) {
		this.focus_img_src = focus_img_src;
	}
}
