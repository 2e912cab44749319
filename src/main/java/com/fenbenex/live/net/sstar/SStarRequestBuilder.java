/*
 * Fluent builder that collects the URL, the method (GET by default), a Gson type, a tag, headers
 * and params for an SStarRequest. It can also hold a raw byte body, a JSON string body and any
 * IListener, and build() hands the builder to the SStarRequest constructor. Before that, build()
 * rewrites url: for GET it appends the encoded params with the final ampersand trimmed, and for
 * other methods it only logs the URL. Params live in a HashMap, so their order in the query is not
 * fixed. JSON() takes a snapshot of params when it is called, so it must follow every params
 * change.
 */
package com.fenbenex.live.net.sstar;

import android.text.TextUtils;

import com.android.volley.Request;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.log.Logger;
import com.fenbenex.live.net.IListener;
import com.fenbenex.live.stock.net.ByteArrayRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SStarRequestBuilder<T> {

    public static final String TAG = "SStarRequestBuilder";

    private String url;// 相对地址
    private int method = Request.Method.GET;// 请求方法
    private Type type;// 解析成json的格式
    private Object tag;// 请求标志
    private Map<String, String> headers;
    private Map<String, String> params;
    /**
     * Raw bytes set by addBody and read through getBody; null unless set.
     */
    private byte[] body = null;
    private String requestBody;
    /**
     * Any IListener, such as an SStarRequestListener; stored here and read through getListener.
     */
    private IListener<T> listener;

    public SStarRequestBuilder() {
    }

    public SStarRequestBuilder<T> url(String url) {
        this.url = url;
        return this;
    }

    public SStarRequestBuilder<T> type(Type type) {
        this.type = type;
        return this;
    }

    public SStarRequestBuilder<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Also adds a form Content-Type header; JSON() does not change it.
     */
    public SStarRequestBuilder<T> post() {
        this.method = Request.Method.POST;
        addHeader("Content-Type", "application/x-www-form-urlencoded");
        return this;
    }

    public SStarRequestBuilder<T> method(int method) {
        this.method = method;
        return this;
    }

    public SStarRequestBuilder<T> addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(key, value);
        return this;
    }

    /**
     * Replaces the map and drops earlier headers, including post()'s Content-Type. The caller's
     * map is kept, so later addHeader calls write into it.
     */
    public SStarRequestBuilder<T> headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    /**
     * Replaces any params added before; later addParams calls write into the caller's map.
     */
    public SStarRequestBuilder<T> params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public SStarRequestBuilder<T> addParams(String key, String value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return this;
    }

    /*
     * 添加请求来源
     */
    public SStarRequestBuilder<T> addParamsSource() {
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
    public SStarRequestBuilder<T> addParamsSession() {
        // Reads getSessionid, unlike the live builder's getSession_id. Any exception returns early
        // with params unchanged, and an empty session adds nothing.
        if (params == null) {
            params = new HashMap<>();
        }
        String session = "";
        try {
            session = LiveApplication.getInstance().getUserInfo().getSessionid();
        } catch (Exception e) {
            return this;
        }

        if (!TextUtils.isEmpty(session)) {
            params.put("sessionid", session);
        }
        return this;
    }

    public SStarRequestBuilder<T> addParamsIP() {

        return this;
    }

    public SStarRequestBuilder<T> addParamsIPLogin() {

        return this;
    }

    public SStarRequestBuilder<T> addBody(byte[] body) {
        this.body = body;
        return this;
    }

    public SStarRequestBuilder<T> JSON() {
        // Params added after this call miss the JSON body; null params leave requestBody null.
        JSONObject jsonObject = params == null ? null : new JSONObject(params);
        requestBody = jsonObject == null ? null : jsonObject.toString();
        return this;
    }

    public SStarRequestBuilder<T> setListener(IListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Mutates url, so calling build() twice appends the query string twice.
     */
    public SStarRequest<T> build() {
        appendParams2Url();
        return new SStarRequest<T>(this);
    }

    /**
     * GET请求将参数拼接到url上
     */
    public void appendParams2Url() {
        if (method == Request.Method.GET) {
            if (params != null && params.size() > 0) {
                url += "?" + parseParams2String(params, "UTF-8");
                // Trims the single trailing ampersand that parseParams2String leaves; e.g. {a=1}
                // gives "?a=1".
                if (url.endsWith("&")) {
                    url = url.substring(0, url.length() - 1);
                }
            }
        } else {
            // Non-GET URLs stay as given; their params are only logged here and never appended.
            Logger.debug(TAG, "post = " + url);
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

    public byte[] getBody() {
        return body;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public IListener<T> getListener() {
        return listener;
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

    public ByteArrayRequest bodyArrayBuild() {
        return null;
    }
}
