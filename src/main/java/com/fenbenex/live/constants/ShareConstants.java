/*
 * Holds the QQ and WeChat app ids and the Sina Weibo app key as string constants.
 */
package com.fenbenex.live.constants;

public class ShareConstants {


    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    /**
     * 新浪的appkey
     */
    public static final String SINA_WEIBO_APP_KEY = "YOUR_SINA_WEIBO_APP_KEY";
}
