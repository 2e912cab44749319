/*
 * Holds one ask-and-reply pair: the ask side (related stock info, content, nickname) and the reply
 * side (content, nickname, time). Each is a private field with a plain getter and setter and no
 * logic.
 */
package com.fenbenex.live.bean;

public class LiveNote {
    /**
     * msg_id is the only non-string field; as a Long it stays null until setMsg_id runs.
     */
    private Long msg_id;
    /**
     * Kept as one unparsed string; nothing here splits or checks it.
     */
    private String ask_relation_stockinfo;
    private String ask_content;
    private String ask_nick_name;
    /**
     * The reply fields do not depend on the ask fields; nothing requires a reply to be set, so all
     * three can stay null.
     */
    private String reply_content;
    private String reply_nick_name;
    private String reply_time;

    public Long getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(Long msg_id) {
        this.msg_id = msg_id;
    }

    public String getAsk_relation_stockinfo() {
        return ask_relation_stockinfo;
    }

    public void setAsk_relation_stockinfo(String ask_relation_stockinfo) {
        this.ask_relation_stockinfo = ask_relation_stockinfo;
    }

    public String getAsk_content() {
        return ask_content;
    }

    public void setAsk_content(String ask_content) {
        this.ask_content = ask_content;
    }

    public String getAsk_nick_name() {
        return ask_nick_name;
    }

    public void setAsk_nick_name(String ask_nick_name) {
        this.ask_nick_name = ask_nick_name;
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
}
