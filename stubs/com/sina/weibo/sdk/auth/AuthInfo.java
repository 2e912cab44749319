package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's AuthInfo: the app key, redirect url and scope an app registers
 * with. Sign-in is not rebuilt, so they are only kept.
 */
public class AuthInfo {

    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    @Override
    public String toString() {
        return "AuthInfo{appKey='" + appKey + "', redirectUrl='" + redirectUrl + "', scope='" + scope + "'}";
    }
}
