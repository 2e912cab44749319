package com.fenbenex.live.bean;

/**
 * Wraps one has_sign flag through isHas_sign and setHas_sign; false until set.
 */
public class HasSign {
	private boolean has_sign;

	public boolean isHas_sign() {
		return has_sign;
	}

	public void setHas_sign(boolean has_sign) {
		this.has_sign = has_sign;
	}
}
