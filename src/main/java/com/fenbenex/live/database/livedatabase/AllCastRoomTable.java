/*
 * Holds one live-broadcast room row for a DBFlow table: a long key, room number and name, host
 * nickname and its pinyin, head image, a live flag and a category id. The fields are
 * package-private so AllCastRoomTable_Table in the same package reads and writes them directly,
 * while other code goes through the getters and setters.
 */
package com.fenbenex.live.database.livedatabase;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class AllCastRoomTable extends BaseModel {
    /**
     * Zero means the row has no key yet, and the adapter's exists() returns false for any id that
     * is not above zero; after an insert, updateAutoIncrement writes the new key here.
     */
    long id;

    String cast_room_num;//直播房间号
    String cast_room_name;//直播房间名：如某某的直播室
    String cast_name_pinyin;//主播名字拼音
    String nick_name;//主播名字
    String head_img;//主播头像
    /**
     * Stored as INTEGER 1 or 0, and on load only an exact 1 becomes true.
     */
    boolean is_live;//是否在直播（0丶未直播，1已直播）
    /**
     * Boxed so a missing category can be kept as null, which is written and read back as SQL NULL.
     */
    Integer column_category;//栏目类别ID

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCast_room_num() {
        return cast_room_num;
    }

    public void setCast_room_num(String cast_room_num) {
        this.cast_room_num = cast_room_num;
    }

    public String getCast_room_name() {
        return cast_room_name;
    }

    public void setCast_room_name(String cast_room_name) {
        this.cast_room_name = cast_room_name;
    }

    public String getCast_name_pinyin() {
        return cast_name_pinyin;
    }

    public void setCast_name_pinyin(String cast_name_pinyin) {
        this.cast_name_pinyin = cast_name_pinyin;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public boolean is_live() {
        return is_live;
    }

    public void setIs_live(boolean is_live) {
        this.is_live = is_live;
    }

    public Integer getColumn_category() {
        return column_category;
    }

    public void setColumn_category(Integer column_category) {
        this.column_category = column_category;
    }
}
