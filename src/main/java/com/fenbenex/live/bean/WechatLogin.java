/*
 * Holds only the openid String as a public field, with no accessors.
 */
package com.fenbenex.live.bean;

public class WechatLogin {
    public String openid;
}
