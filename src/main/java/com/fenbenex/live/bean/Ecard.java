/*
 * Wraps one int card_amount through a getter and setter; it reads 0 until set.
 */
package com.fenbenex.live.bean;

/**
 * 电子点卡数量
 */
public class Ecard {
	private int card_amount;

	public int getCard_amount() {
		return card_amount;
	}

	public void setCard_amount(int card_amount) {
		this.card_amount = card_amount;
	}
}
