package com.fenbenex.live.stock.newk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The minute line of one trading day. The list is never null and callers add to it directly.
 */
public class MinData {
	private List<MinTimeLineData> minLines = new ArrayList<MinTimeLineData>();
	private float preClose; // 昨收
	private String date; // 日期 yyyyMMdd

	public List<MinTimeLineData> getMinLines() {
		return minLines;
	}

	public float getPreClose() {
		return preClose;
	}

	public void setPreClose(float preClose) {
		this.preClose = preClose;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
