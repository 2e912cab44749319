/*
 * Public fields for one course: ids, text, image, a double price, int counts and flags like
 * is_subscribe and is_sell; unset numbers read 0.
 */
package com.fenbenex.live.bean;

/**
 * 获取所有精品课程
 */
public class JPKe {

	public boolean is_course_charge;
	public int course_total;
	public int course_type;
	public String category;
	public boolean is_sell;
	public String course_description;
	public boolean is_checked;
	public String course_last_update_time;
	public String course_id;
	public double price;
	public boolean is_subscribe;
	public String course_image;
	public String course_author;
	public String course_title;
	public String sub_product_name;
	public String sub_product_desc;
	public String sub_product_id;
}
