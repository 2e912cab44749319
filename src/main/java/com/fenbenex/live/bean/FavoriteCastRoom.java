/*
 * Holds one favourited live room: its room number, nickname, head image, whether it is live, and a
 * selection flag. Only is_live and checked have setters, so they are the only fields the shown
 * code can change after creation.
 */
package com.fenbenex.live.bean;

/**
 * 收藏的直播室; checked is the edit-mode selection
 */
public class FavoriteCastRoom {
    private String cast_room_num;
    private String nick_name;
    private String head_img;
    private boolean is_live;
    private boolean checked;

    public String getCast_room_num() {
        return cast_room_num;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public boolean is_live() {
        return is_live;
    }

    public void setIs_live(boolean is_live) {
        this.is_live = is_live;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
