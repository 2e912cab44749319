package com.fenbenex.live.bean;

/**
 * Primitive flag, so is_display reads false when never set, meaning not displayed.
 */
public class OpenAccountInfoBean {

	/** "is_display":false true 是否展示 */
	public boolean is_display;

}
