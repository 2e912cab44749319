/*
 * Wraps a list of KCB rows and a separate total_rows count.
 */
package com.fenbenex.live.bean;

import java.util.List;

public class KCBBean {

	public List<KCB> rows;
	public int total_rows;

}
