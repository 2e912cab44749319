/*
 * Fluent builder that collects the URL, the method (GET by default), a Gson type, a tag, headers,
 * params and an optional JSON body for an SStarLiveRequest. build() first rewrites the URL,
 * appending the encoded params for GET. It then passes itself to the request constructor, which
 * copies every value through the getters. Params live in a HashMap, so their order in a query or
 * form body is not fixed. JSON() takes a snapshot of params when it is called, so it belongs after
 * every params change.
 */
package com.fenbenex.live.net.sstar;

import android.text.TextUtils;

import com.android.volley.Request;
import com.fenbenex.live.LiveApplication;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SStarLiveRequestBuilder<T> {

    public static final String TAG = "SStarLiveRequestBuilder";

    private String url;// 相对地址
    private int method = Request.Method.GET;// 请求方法
    private Type type;// 解析成json的格式
    private Object tag;// 请求标志
    private Map<String, String> headers;
    private Map<String, String> params;
    private String requestBody;


    public SStarLiveRequestBuilder() {
    }

    public SStarLiveRequestBuilder<T> url(String url) {
        this.url = url;
        return this;
    }

    public SStarLiveRequestBuilder<T> type(Type type) {
        this.type = type;
        return this;
    }

    public SStarLiveRequestBuilder<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * The form Content-Type header goes out with the request, since SStarLiveRequest uses the
     * builder's headers in place of Volley's defaults.
     */
    public SStarLiveRequestBuilder<T> post() {
        this.method = Request.Method.POST;
        addHeader("Content-Type", "application/x-www-form-urlencoded");
        return this;
    }

    public SStarLiveRequestBuilder<T> method(int method) {
        this.method = method;
        return this;
    }

    public SStarLiveRequestBuilder<T> addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(key, value);
        return this;
    }

    /**
     * Replaces the map and drops earlier headers, including post()'s Content-Type. The caller's
     * map is kept as is, so later addHeader calls write into it.
     */
    public SStarLiveRequestBuilder<T> headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    /**
     * Replaces any params added before; later addParams calls write into the caller's map.
     */
    public SStarLiveRequestBuilder<T> params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public SStarLiveRequestBuilder<T> addParams(String key, String value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return this;
    }

    /*
     * 添加请求来源
     */
    public SStarLiveRequestBuilder<T> addParamsSource() {
        if (params == null) {
            params = new HashMap<>();
        }
        // Overwrites any earlier "source" value.
        params.put("source", "3");
        return this;
    }

    /**
     * 添加session
     */
    public SStarLiveRequestBuilder<T> addParamsSession() {
        // Any exception while reading the session, such as a null user, returns early with params
        // unchanged; an empty session is skipped too. The map is still created in both cases.
        if (params == null) {
            params = new HashMap<>();
        }
        String session = "";
        try {
            session = LiveApplication.getInstance().getUserInfo().getSession_id();
        } catch (Exception e) {
            return this;
        }
        if (!TextUtils.isEmpty(session)) {
            params.put("sessionid", session);
        }

        return this;
    }

    public SStarLiveRequestBuilder<T> addParamsIP() {

        return this;
    }

    public SStarLiveRequestBuilder<T> JSON() {
        // Params added after this call miss the JSON body. Null params leave requestBody null, so
        // the request stays form-encoded.
        JSONObject jsonObject = params == null ? null : new JSONObject(params);
        requestBody = jsonObject == null ? null : jsonObject.toString();
        return this;
    }

    /**
     * Mutates url, so a second build() on the same builder appends the query string again.
     */
    public SStarLiveRequest<T> build() {
        appendParams2Url();
        return new SStarLiveRequest<T>(this);
    }

    /**
     * GET请求将参数拼接到url上
     */
    private void appendParams2Url() {
        // Only GET gets a query string. e.g. "/x" with {a=1} becomes "/x?a=1&", keeping the
        // trailing ampersand.
        if (method == Request.Method.GET && (params != null && params.size() > 0)) {
            url += "?" + parseParams2String(params, "UTF-8");
        }
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Type getType() {
        return type;
    }

    public Object getTag() {
        return tag;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getRequestBody() {
        return requestBody;
    }

    private String parseParams2String(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }
}
