/*
 * Five period constants: 3, 5, 20 and 60 days, and 52 weeks.
 */
package com.fenvoria.sc.model;

public enum StockPerformanceType {
	DAYS_3,
	DAYS_5,
	DAYS_20,
	DAYS_60,
	WEEKS_52
}
