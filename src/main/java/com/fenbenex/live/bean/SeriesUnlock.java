/*
 * Holds one series item as public fields: the course and news ids, image, category, title, a
 * String course total, an int type and the is_vod flag.
 */
package com.fenbenex.live.bean;

public class SeriesUnlock {


    public String course_id;
    public String news_id;
    public String image;
    public String category;
    public String title;
    public String course_total;
    public int type;
    public boolean is_vod;

}
