/*
 * Holds one row of a news list. Parsed rows carry the id, category, type, title, image, source,
 * time and charge flags through getters. The public fields cover views, video, express news,
 * course membership and list state such as checked and expanded, and any caller can change them
 * directly.
 */
package com.fenbenex.live.bean;

/**
 * 资讯列表项. Rows built with a cusType other than 0 are ad or section markers that lists insert
 * between news rows; rows parsed from the server keep cusType 0.
 */
public class NewsListBean {
    private String news_id;
    private String category;
    private int type;
    private String title;
    private String image;
    private String comes_from;
    private String ctime;
    private boolean is_charge;
    private boolean is_member_column;
    private boolean is_try_read;
    public int pv;
    public boolean is_vod;
    public boolean is_express_news;
    /**
     * Null unless set; when present, it names the course the row belongs to and how many items
     * that course has.
     */
    public CourseInfo course_info;
    public int cusType;
    public boolean is_second_banner;
    public boolean is_checked;
    public boolean is_expand;

    /**
     * Leaves cusType at 0, the value real news rows keep.
     */
    public NewsListBean() {
    }

    /**
     * Builds a marker row: only cusType is set, so every getter returns null, 0 or false.
     */
    public NewsListBean(int cusType) {
        this.cusType = cusType;
    }

    /**
     * Marker row that also sets is_second_banner; for example, new NewsListBean(t, true) sets only
     * those two fields and leaves all others at their defaults.
     */
    public NewsListBean(int cusType, boolean is_second_banner) {
        this.cusType = cusType;
        this.is_second_banner = is_second_banner;
    }

    public String getNews_id() {
        return news_id;
    }

    public String getCategory() {
        return category;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getComes_from() {
        return comes_from;
    }

    public String getCtime() {
        return ctime;
    }

    public boolean getIs_charge() {
        return is_charge;
    }

    public boolean getIs_member_column() {
        return is_member_column;
    }

    public boolean getIs_try_read() {
        return is_try_read;
    }

    /**
     * 所属系列课
     */
    public static class CourseInfo {
        public String course_id;
        public int course_total;
    }
}
