/*
 * Holds the full detail of one pnote record in private fields, each behind a plain getter and
 * setter, with no checks, conversion or logic between them. Field names keep their snake_case
 * form, and every time value stays the raw String it was given, so any parsing or ordering of
 * times happens outside this class. Compared with PNoteListBean, it adds the room number, user
 * name, summary, content, sale time, type, two prices, limit, status and the astime and aetime
 * fields.
 */
package com.fenbenex.live.bean;

public class PNoteDetail {

    /**
     * The id is a boxed Long, so it stays null until set rather than defaulting to 0.
     */
    private Long pnote_id;
    private String cast_room_num;
    private String user_name;
    private String pnote_name;
    private String pnote_summary;
    private String pnote_content;
    /**
     * The server, sale, astime and aetime values are all plain Strings, and this class checks
     * neither their format nor their order.
     */
    private String pnote_server_time;
    private String pnote_sale_time;
    private String pnote_type;
    /**
     * Both price fields are primitive int, so an unset price reads as 0 and looks the same as a
     * real zero, and fractional amounts cannot be held.
     */
    private int pnote_oprice;
    private int pnote_price;
    private String pnote_astime; //有效时间
    /**
     * Unlike the prices, the limit is a boxed Integer, so it must be checked for null before it is
     * unboxed.
     */
    private Integer pnote_limit; //限制次数
    private String pnote_status; //状态
    private String pnote_aetime;

    public Long getPnote_id() {
        return pnote_id;
    }

    public void setPnote_id(Long pnote_id) {
        this.pnote_id = pnote_id;
    }

    public String getCast_room_num() {
        return cast_room_num;
    }

    public void setCast_room_num(String cast_room_num) {
        this.cast_room_num = cast_room_num;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPnote_name() {
        return pnote_name;
    }

    public void setPnote_name(String pnote_name) {
        this.pnote_name = pnote_name;
    }

    public String getPnote_summary() {
        return pnote_summary;
    }

    public void setPnote_summary(String pnote_summary) {
        this.pnote_summary = pnote_summary;
    }

    public String getPnote_content() {
        return pnote_content;
    }

    public void setPnote_content(String pnote_content) {
        this.pnote_content = pnote_content;
    }

    public String getPnote_server_time() {
        return pnote_server_time;
    }

    public void setPnote_server_time(String pnote_server_time) {
        this.pnote_server_time = pnote_server_time;
    }

    public String getPnote_sale_time() {
        return pnote_sale_time;
    }

    public void setPnote_sale_time(String pnote_sale_time) {
        this.pnote_sale_time = pnote_sale_time;
    }

    public String getPnote_type() {
        return pnote_type;
    }

    public void setPnote_type(String pnote_type) {
        this.pnote_type = pnote_type;
    }

    public int getPnote_oprice() {
        return pnote_oprice;
    }

    public void setPnote_oprice(int pnote_oprice) {
        this.pnote_oprice = pnote_oprice;
    }

    public int getPnote_price() {
        return pnote_price;
    }

    public void setPnote_price(int pnote_price) {
        this.pnote_price = pnote_price;
    }

    public String getPnote_astime() {
        return pnote_astime;
    }

    public void setPnote_astime(String pnote_astime) {
        this.pnote_astime = pnote_astime;
    }

    public Integer getPnote_limit() {
        return pnote_limit;
    }

    public void setPnote_limit(Integer pnote_limit) {
        this.pnote_limit = pnote_limit;
    }

    public String getPnote_status() {
        return pnote_status;
    }

    public void setPnote_status(String pnote_status) {
        this.pnote_status = pnote_status;
    }

    public String getPnote_aetime() {
        return pnote_aetime;
    }

    public void setPnote_aetime(String pnote_aetime) {
        this.pnote_aetime = pnote_aetime;
    }
}
