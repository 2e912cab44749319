package com.fenbenex.live.bean;

/**
 * Public-field record of a column entry, including a follow_total count and an is_follow flag,
 * read and written directly.
 */
public class AllColumn {

    public String sequence;
    public String name;
    public String cast_room_num;
    public String category;
    public String pinyin;
    public String description;
    public int follow_total;
    public boolean is_follow;
    public String avatar;
}
