/*
 * Describes one live room: identity and owner display data, text settings such as the introduction
 * and the announcement, running totals, and a set of boolean switches. Almost all state sits in
 * private fields behind plain accessors that store and return values unchanged; column_category
 * alone is public and has no accessors. Booleans default to false and boxed Integers to null, so a
 * new instance reads as inactive and not live, with every count null.
 */
package com.fenbenex.live.bean;

/**
 * 直播间详情Bean
 *
 */
public class LiveRoomDetail {

    /**
     * cast_room_num is a String, not a number, so leading zeros and non-digit characters are kept
     * exactly as given.
     */
    private String cast_room_num;
    private String cast_room_name;
    /**
     * cast_room_type is read through isCast_room_type(), not a get-prefixed accessor. It returns
     * the Integer itself, which is null when never set.
     */
    private Integer cast_room_type;
    private String nick_name;
    private String head_img;

    private String blog_address;
    private String introduction;
    private String start_time;
    private String keyword;
    private String announcement;        // 公告内容
    private String medal_type;        // 直播间类型 (专家认证/特邀专家/待认证)
    /**
     * This flag and the boolean switches below are primitives, so each reads false until its
     * setter is called with true.
     */
    private boolean cast_room_active;
    /**
     * current_id and previous_current_id are two separate Integers. No code here copies one into
     * the other, so a caller that records a change must set both.
     */
    private Integer current_id;
    private Integer previous_current_id;

    /**
     * The totals are boxed and unchecked: nothing keeps them non-negative or consistent with each
     * other or with current_people_count.
     */
    private Integer total_cast;
    private Integer total_uv;
    private Integer total_ans;        // 总问答
    private Integer total_well_comment;
    /**
     * hidden is an Integer, not a boolean, so any value including null is kept; no code here reads
     * it as a flag.
     */
    private Integer hidden;

    private Integer current_people_count;

    /**
     * is_live is read through is_live(), not isIs_live(), unlike is_gift, is_reward and is_pnote,
     * which use the isIs_ prefix.
     */
    private boolean is_live;

    private boolean has_databank;

    private boolean forbid;

    private boolean chat_close;

    private boolean add_free_user;

    private String securities_qualification_number;

    /**
     * column_category is a public int that defaults to 0 and has no getter or setter, so other
     * code reads and writes it directly.
     */
    public int column_category;
    private boolean is_gift;
    private boolean is_reward;
    private boolean is_pnote;


    public boolean isCast_room_active() {
        return cast_room_active;
    }

    public void setCast_room_active(boolean cast_room_active) {
        this.cast_room_active = cast_room_active;
    }

    public boolean is_live() {
        return is_live;
    }

    public void setIs_live(boolean is_live) {
        this.is_live = is_live;
    }

    public boolean isHas_databank() {
        return has_databank;
    }

    public void setHas_databank(boolean has_databank) {
        this.has_databank = has_databank;
    }

    public boolean isForbid() {
        return forbid;
    }

    public void setForbid(boolean forbid) {
        this.forbid = forbid;
    }

    public boolean isChat_close() {
        return chat_close;
    }

    public void setChat_close(boolean chat_close) {
        this.chat_close = chat_close;
    }


    public boolean isAdd_free_user() {
        return add_free_user;
    }

    public void setAdd_free_user(boolean add_free_user) {
        this.add_free_user = add_free_user;
    }

    /**
     * Despite the is prefix, this returns the stored Integer value, possibly null, not a boolean
     * test.
     */
    public Integer isCast_room_type() {
        return cast_room_type;
    }

    public void setCast_room_type(Integer cast_room_type) {
        this.cast_room_type = cast_room_type;
    }

    /**
     * Returns null until setCurrent_id runs; unbox only after a null check.
     */
    public Integer getCurrent_id() {
        return current_id;
    }

    public void setCurrent_id(Integer current_id) {
        this.current_id = current_id;
    }

    public Integer getTotal_cast() {
        return total_cast;
    }

    public void setTotal_cast(Integer total_cast) {
        this.total_cast = total_cast;
    }

    public Integer getTotal_uv() {
        return total_uv;
    }

    public void setTotal_uv(Integer total_uv) {
        this.total_uv = total_uv;
    }

    public Integer getTotal_ans() {
        return total_ans;
    }

    public void setTotal_ans(Integer total_ans) {
        this.total_ans = total_ans;
    }

    public Integer getTotal_well_comment() {
        return total_well_comment;
    }

    public void setTotal_well_comment(Integer total_well_comment) {
        this.total_well_comment = total_well_comment;
    }

    public Integer getHidden() {
        return hidden;
    }

    public void setHidden(Integer hidden) {
        this.hidden = hidden;
    }

    public Integer getCurrent_people_count() {
        return current_people_count;
    }

    public void setCurrent_people_count(Integer current_people_count) {
        this.current_people_count = current_people_count;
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

    public String getBlog_address() {
        return blog_address;
    }

    public void setBlog_address(String blog_address) {
        this.blog_address = blog_address;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getMedal_type() {
        return medal_type;
    }

    public void setMedal_type(String medal_type) {
        this.medal_type = medal_type;
    }

    public Integer getPrevious_current_id() {
        return previous_current_id;
    }

    public void setPrevious_current_id(Integer previous_current_id) {
        this.previous_current_id = previous_current_id;
    }

    public String getSecurities_qualification_number() {
        return securities_qualification_number;
    }

    public void setSecurities_qualification_number(String securities_qualification_number) {
        this.securities_qualification_number = securities_qualification_number;
    }

    /**
     * The isIs_ accessors for is_pnote, is_gift and is_reward store and return the flag unchanged,
     * with false as the starting value.
     */
    public boolean isIs_pnote() {
        return is_pnote;
    }

    public void setIs_pnote(boolean is_pnote) {
        this.is_pnote = is_pnote;
    }

    public boolean isIs_gift() {
        return is_gift;
    }

    public void setIs_gift(boolean is_gift) {
        this.is_gift = is_gift;
    }

    public boolean isIs_reward() {
        return is_reward;
    }

    public void setIs_reward(boolean is_reward) {
        this.is_reward = is_reward;
    }
}
