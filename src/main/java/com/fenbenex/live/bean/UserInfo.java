/*
 * Holds the signed-in user's profile: id, user name, nickname, both session values, phone, email,
 * birthday and sex. Each of these has a getter and a setter. There is also a public
 * need_bind_phone flag with no accessor, which callers read or set directly.
 */
package com.fenbenex.live.bean;

/**
 * The signed-in user. sessionid (from the login reply) and session_id (from user/zbs/info) are two
 * separate sessions: the first goes with SStarRequestBuilder requests, the second with
 * SStarLiveRequestBuilder requests, and each is stored under its own key.
 */
public class UserInfo {
    /**
     * Public and also given accessors, so callers can bypass setUser_id and write the field
     * directly.
     */
    public String user_id;
    public boolean need_bind_phone;
    private String user_name;
    private String nick_name;
    private String sessionid;
    private String session_id;
    private String phone;
    private String email;
    private String birthday;
    /**
     * Boxed Integer, so it can stay null when the value is not given. Unboxing a null to int
     * throws NullPointerException, so check for null first.
     */
    private Integer sex;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }
}
