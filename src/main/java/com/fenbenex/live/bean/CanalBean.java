package com.fenbenex.live.bean;

/**
 * Generic page wrapper: rows of any type T plus a separate total_rows count.
 */
public class CanalBean<T> {

	public T rows;
	public int total_rows;

}
