/*
 * Holds one question and its reply for display. The ask side has time, text, stock code and stock
 * name; the reply side has the replier's header image, nickname, time and text; the owner's header
 * image and nickname are also kept. Every field is private with a plain getter and setter and no
 * logic.
 */
package com.fenbenex.live.bean;

public class Note {
    /**
     * msg_id is the only Long; every other field is a String, and all of them are null until set.
     */
    private Long msg_id;

    /**
     * ask_time and reply_time are unparsed strings, so comparing or ordering them needs parsing by
     * the caller.
     */
    private String ask_time;
    private String ask_content;
    /**
     * The stock code and stock name are separate strings; nothing here checks that they belong
     * together.
     */
    private String ask_stockcode;
    private String ask_stockname;

    /**
     * The header image fields hold strings as given; nothing here loads or validates them.
     */
    private String reply_header_img;
    private String reply_nick_name;
    private String reply_time;

    private String reply_content;

    private String owner_header_img;
    private String owner_nick_name;

    public Long getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(Long msg_id) {
        this.msg_id = msg_id;
    }

    public String getAsk_content() {
        return ask_content;
    }

    public void setAsk_content(String ask_content) {
        this.ask_content = ask_content;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getReply_nick_name() {
        return reply_nick_name;
    }

    public void setReply_nick_name(String reply_nick_name) {
        this.reply_nick_name = reply_nick_name;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public String getAsk_time() {
        return ask_time;
    }

    public void setAsk_time(String ask_time) {
        this.ask_time = ask_time;
    }

    public String getReply_header_img() {
        return reply_header_img;
    }

    public void setReply_header_img(String reply_header_img) {
        this.reply_header_img = reply_header_img;
    }

    public String getOwner_header_img() {
        return owner_header_img;
    }

    public void setOwner_header_img(String owner_header_img) {
        this.owner_header_img = owner_header_img;
    }

    public String getOwner_nick_name() {
        return owner_nick_name;
    }

    public void setOwner_nick_name(String owner_nick_name) {
        this.owner_nick_name = owner_nick_name;
    }

    public String getAsk_stockcode() {
        return ask_stockcode;
    }

    public void setAsk_stockcode(String ask_stockcode) {
        this.ask_stockcode = ask_stockcode;
    }

    public String getAsk_stockname() {
        return ask_stockname;
    }

    public void setAsk_stockname(String ask_stockname) {
        this.ask_stockname = ask_stockname;
    }
}
