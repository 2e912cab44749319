/*
 * One selectable feedback option: category, name and an isChecked flag, false until set.
 */
package com.fenbenex.live.bean;

/**
 * 意见反馈可选择信息
 */
public class Complaint {

	public String category;
	public String name;
	public boolean isChecked;
}
