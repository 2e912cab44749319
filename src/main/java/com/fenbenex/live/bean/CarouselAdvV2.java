/*
 * Holds one carousel item in public fields for image, type, ids, links, text, time, style and
 * status.
 */
package com.fenbenex.live.bean;

public class CarouselAdvV2 {

	public String img;
	public int type;
	public String news_id;
	public int category;
	public String alias;
	public String title;
	public int course_id;
	public String link;
	public String content;
	public String tag;
	public String name;
	public String ctime;
	public String style;
	public boolean is_finished;
	public int status;

	/**
	 * Lists every field in declaration order, wrapping strings in single quotes, so a null string
	 * prints as 'null', e.g. img='null', while ints and booleans print bare.
	 */
	@Override
	public String toString() {
		return "CarouselAdvV2{" + "img='" + img + '\'' + ", type=" + type + ", news_id='" + news_id + '\''
				+ ", category=" + category + ", alias='" + alias + '\'' + ", title='" + title + '\'' + ", course_id="
				+ course_id + ", link='" + link + '\'' + ", content='" + content + '\'' + ", tag='" + tag + '\''
				+ ", name='" + name + '\'' + ", ctime='" + ctime + '\'' + ", style='" + style + '\''
				+ ", is_finished=" + is_finished + ", status=" + status + '}';
	}
}
