/*
 * Holds one entry for a live room or a commentary article, with room, blog and host fields
 * together. Only type and is_good can be changed after parsing, and column_category is a public
 * field read without a getter.
 */
package com.fenbenex.live.bean;

/**
 * 直播室 / 股市解读条目
 */
public class CastRoom {
    private int type;
    private String cast_room_num;
    private int blog_id;
    private String title;
    private String blog_title;
    private String nick_name;
    private String head_img;
    private String introduction;
    /**
     * The counts, blog_good and is_good are boxed, so their getters return null when a value was
     * never set. Unboxing them without a check throws NullPointerException.
     */
    private Integer current_people_count;
    private Integer current_scrip_count;
    private String picture_src;
    private Integer blog_good;
    private Boolean is_good;
    /**
     * This field is public and has no accessor, unlike the other fields.
     */
    public int column_category;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCast_room_num() {
        return cast_room_num;
    }

    public int getBlog_id() {
        return blog_id;
    }

    public String getTitle() {
        return title;
    }

    public String getBlog_title() {
        return blog_title;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getIntroduction() {
        return introduction;
    }

    public Integer getCurrent_people_count() {
        return current_people_count;
    }

    public Integer getCurrent_scrip_count() {
        return current_scrip_count;
    }

    public String getPicture_src() {
        return picture_src;
    }

    public Integer getBlog_good() {
        return blog_good;
    }

    public Boolean getIs_good() {
        return is_good;
    }

    public void setIs_good(Boolean is_good) {
        this.is_good = is_good;
    }
}
