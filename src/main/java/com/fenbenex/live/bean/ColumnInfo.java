/*
 * Holds one column's details. is_subscribe is read through isIs_subscribe, while is_follow,
 * follow_total and is_sell are public fields read directly.
 */
package com.fenbenex.live.bean;

/**
 * 栏目信息: type 1 会员, 2 专栏
 */
public class ColumnInfo {
    private int type;
    private String category;
    private String name;
    private String avatar;
    private String description;
    private String cast_room_num;
    private boolean is_subscribe;
    /**
     * These fields are public and mutable, so the follow state, the follow count and the sell flag
     * can be changed on the object without a setter.
     */
    public boolean is_follow;
    public int follow_total;
    public boolean is_sell;

    public int getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    public String getCast_room_num() {
        return cast_room_num;
    }

    public boolean isIs_subscribe() {
        return is_subscribe;
    }
}
