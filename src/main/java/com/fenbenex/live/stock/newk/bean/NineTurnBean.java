/*
 * Holds a list of NineTurn rows plus a total row count. total_rows is stored as given and is not
 * checked against rows.size(); rows stays null until set.
 */
package com.fenbenex.live.stock.newk.bean;

import java.util.List;

public class NineTurnBean {

	private int total_rows;
	private List<NineTurn> rows;

	public int getTotal_rows() {
		return total_rows;
	}

	public void setTotal_rows(int total_rows) {
		this.total_rows = total_rows;
	}

	public List<NineTurn> getRows() {
		return rows;
	}

	public void setRows(List<NineTurn> rows) {
		this.rows = rows;
	}

	

}
