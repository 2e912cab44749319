/*
 * Holds the extra details of a live message: a type, a nickname, bbx_name and pnote_name, a view
 * count, send and receive values, content, an image URL, three optional ids and a room number. All
 * of these are read-only through getters.
 */
package com.fenbenex.live.bean;

/**
 * 直播消息附带数据
 */
public class OpinionData {
    private int type;
    private String nick_name;
    private String bbx_name;
    private String pnote_name;
    /**
     * Kept as a String, so any arithmetic on the count needs parsing first.
     */
    private String view_count;
    private String send;
    private String receive;
    private String content;
    private String imgurl;
    /**
     * These ids are boxed Integers, so an id that is absent stays null instead of becoming 0.
     * Check for null before unboxing to int, or a NullPointerException is thrown.
     */
    private Integer bbx_id;
    private Integer pnote_id;
    private Integer blog_id;
    private String cast_room_num;

    public int getType() {
        return type;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getBbx_name() {
        return bbx_name;
    }

    public String getPnote_name() {
        return pnote_name;
    }

    public String getView_count() {
        return view_count;
    }

    public String getSend() {
        return send;
    }

    public String getReceive() {
        return receive;
    }

    public String getContent() {
        return content;
    }

    public String getImgurl() {
        return imgurl;
    }

    public Integer getBbx_id() {
        return bbx_id;
    }

    public Integer getPnote_id() {
        return pnote_id;
    }

    public Integer getBlog_id() {
        return blog_id;
    }

    public String getCast_room_num() {
        return cast_room_num;
    }
}
