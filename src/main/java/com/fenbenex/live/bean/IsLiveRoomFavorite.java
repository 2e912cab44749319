package com.fenbenex.live.bean;

/**
 * Wraps one is_favroite flag; the getter is is_favroite() and the setter is setIs_favroite.
 */
public class IsLiveRoomFavorite {
	private boolean is_favroite;

	public boolean is_favroite() {
		return is_favroite;
	}

	public void setIs_favroite(boolean is_favroite) {
		this.is_favroite = is_favroite;
	}
}
