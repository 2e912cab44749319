/*
 * Public fields for one chapter: ids, title, category, update time, image and two boolean flags
 * that default to false.
 */
package com.fenbenex.live.bean;

/**
 * 获取课程目录
 */
public class Chapter {
	public String chapter_id;
	public String chapter_title;
	public String course_id;
	public String category;
	public String chapter_last_update_time;
	public String chapter_image;
	public boolean is_vod;
	public boolean is_subscribe_chapter;
}
