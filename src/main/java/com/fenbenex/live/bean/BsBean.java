package com.fenbenex.live.bean;

import java.util.List;

/**
 * Pairs a BsDetail list with total_rows; the count is set independently, so it need not equal
 * rows.size().
 */
public class BsBean {
	private int total_rows;
	private List<BsDetail> rows;

	public int getTotal_rows() {
		return total_rows;
	}

	public void setTotal_rows(int total_rows) {
		this.total_rows = total_rows;
	}

	public List<BsDetail> getRows() {
		return rows;
	}

	public void setRows(List<BsDetail> rows) {
		this.rows = rows;
	}
}
