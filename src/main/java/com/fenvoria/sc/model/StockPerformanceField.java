package com.fenvoria.sc.model;

//LASTPX		现价
//UPDOWNPER 	涨跌幅
//HIGH		 	最高
//LOW		 	最低
//TURNOVER 		成交额
//VOLUME		成交量
public enum StockPerformanceField {
	/**
	 * Reordering the constants changes ordinal() and the order of values().
	 */
	LASTPX,
	UPDOWNPER,
	HIGH,
	LOW,
	TURNOVER,
	VOLUME
}
