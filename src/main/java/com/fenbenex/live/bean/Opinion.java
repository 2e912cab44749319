/*
 * Holds one live message: a long id, an int category, a creation time, text content, and an
 * OpinionData with extra details, all read-only through getters.
 */
package com.fenbenex.live.bean;

/**
 * 直播消息
 */
public class Opinion {
    private long msg_id;
    private int category;
    private String create_time;
    private String content;
    private OpinionData data;

    public long getMsg_id() {
        return msg_id;
    }

    public int getCategory() {
        return category;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public OpinionData getData() {
        return data;
    }
}
