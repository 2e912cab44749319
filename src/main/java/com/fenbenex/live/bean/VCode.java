/*
 * Wraps expire_time as a raw String, and its accessors drop the underscore as getExpiretime and
 * setExpiretime.
 */
package com.fenbenex.live.bean;

public class VCode {
    private String expire_time;

    public String getExpiretime() {
        return expire_time;
    }

    public void setExpiretime(String expire_time) {
        this.expire_time = expire_time;
    }
}
