/*
 * Builds a URL with a query string in fluent steps. url and the add methods fill a base URL and a
 * parameter map, and build joins them as percent-encoded key=value pairs. The map is a HashMap, so
 * a repeated key keeps its last value, and pair order in the output need not match insertion
 * order.
 */
package com.fenbenex.live.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * @描述 构建参数URL
 */
public class UrlBuilder {

    public static final String TAG = "UrlBuilder";

    private String url;
    private Map<String, String> params = new HashMap<>();

    public UrlBuilder url(String url) {
        this.url = url;
        return this;
    }

    public UrlBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public UrlBuilder addUv() {
        params.put("uv", PhoneUtils.getUniqueDeviceId());
        return this;
    }

    public UrlBuilder addSource() {
        params.put("from", "android");
        return this;
    }

    /**
     * Any exception while reading the session, such as user info not yet available, leaves the
     * parameters unchanged; an empty id is skipped as well.
     */
    public UrlBuilder addSession(){
        String sessionId;
        try {
            sessionId = LiveApplication.getInstance().getUserInfo().getSessionid();
        } catch (Exception e){
            return this;
        }
        if(!TextUtils.isEmpty(sessionId)){
            params.put("SessionId", sessionId);
        }
        return this;
    }

    public UrlBuilder addPageUrl(String pageUrl){
        // Base64.DEFAULT wraps lines and ends with a newline; those characters get percent-encoded
        // with the rest when the URL is built.
        params.put("PageUrl", Base64.encodeToString(pageUrl.getBytes(), Base64.DEFAULT));
        return this;
    }

    public String build() {
        return appendParams2Url();
    }

    /**
     * Overwrites url with the full result, so a second build on the same builder appends the query
     * again. The logged copy masks the SessionId value up to the next "&", while the returned URL
     * keeps it.
     */
    private String appendParams2Url() {
        if (params.size() > 0) {
            // E.g. url "/api/list" with only addSource gives "/api/list?from=android&", and the
            // trailing "&" is then cut. With no params, the url comes back unchanged.
            url = url + "?" + parseParams2String(params, "UTF-8");
            if (url.endsWith("&")) {
                url = url.substring(0, url.length() - 1);
            }
        }
        //会话ID不写入日志
        Logger.debug(TAG, "url = " + url.replaceAll("SessionId=[^&]*", "SessionId=***"));
        return url;
    }

    private String parseParams2String(Map<String, String> params, String encoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), encoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), encoding));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            // UTF-8 is a charset every Java platform must support, so this only turns the checked
            // exception into an unchecked one.
            throw new RuntimeException("Encoding not supported: " + encoding, uee);
        }
    }

}
