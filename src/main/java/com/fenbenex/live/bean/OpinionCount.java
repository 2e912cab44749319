/*
 * Wraps a single boxed message count that stays null until setMsg_count runs.
 */
package com.fenbenex.live.bean;

public class OpinionCount {
    private Integer msg_count;

    public Integer getMsg_count() {
        return msg_count;
    }

    public void setMsg_count(Integer msg_count) {
        this.msg_count = msg_count;
    }
}
