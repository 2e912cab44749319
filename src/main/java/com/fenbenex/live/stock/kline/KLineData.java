package com.fenbenex.live.stock.kline;

/**
 * The bar of the old charts (KLineDiagram, KLineXTDiagram and their footers): the newk bar plus
 * the bar time and the live buy and sale prices.
 */
public class KLineData extends com.fenbenex.live.stock.newk.bean.KLineData {
	private int time; // 时间 HHmm, 日线及以上为 0
	private float buy; // 买一价
	private float sale; // 卖一价

	public int getTime() {
		return time;
	}

	public float getBuy() {
		return buy;
	}

	public void setBuy(float buy) {
		this.buy = buy;
	}

	public float getSale() {
		return sale;
	}

	public void setSale(float sale) {
		this.sale = sale;
	}
}
