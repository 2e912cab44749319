/*
 * Holds an int version, an is_update flag and the content text as public fields.
 */
package com.fenbenex.live.bean;

/**
 * @name: UserPrivacy 隐私政策
 */
public class UserPrivacy {
    public int version;
    public boolean is_update;
    public String privacy_content;
}
