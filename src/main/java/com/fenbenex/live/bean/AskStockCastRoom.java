/*
 * Holds one selectable live room: its live flag, the host's nick name, head image and room number.
 * Only the live flag has a setter, and its getter is named is_live().
 */
package com.fenbenex.live.bean;

/**
 * 问股可选的直播室
 */
public class AskStockCastRoom {
    private boolean is_live;
    private String nick_name;
    private String head_img;
    private String cast_room_num;

    public boolean is_live() {
        return is_live;
    }

    public void setIs_live(boolean is_live) {
        this.is_live = is_live;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getCast_room_num() {
        return cast_room_num;
    }
}
