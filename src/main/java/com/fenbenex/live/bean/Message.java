/*
 * Holds one message row: a numeric id, title, sender, send time and memo, all read-only. The
 * checked flag is the only field with a setter, so it is the only one the shown code changes after
 * creation.
 */
package com.fenbenex.live.bean;

/**
 * 消息; checked is the edit-mode selection
 */
public class Message {
    private int msg_id;
    private String title;
    private String sender;
    private String send_time;
    private String memo;
    private boolean checked;

    public int getMsg_id() {
        return msg_id;
    }

    public String getTitle() {
        return title;
    }

    public String getSender() {
        return sender;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getMemo() {
        return memo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
