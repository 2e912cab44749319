/*
 * Volley request that builds itself from an SStarLiveRequestBuilder and receives the response as a
 * UTF-8 string. It sends the builder's JSON string as the body when JSON() made one, and
 * form-encoded params otherwise. execute() wraps a typed listener: the string is parsed with Gson
 * into a BaseBean<T> of the builder's type, and success depends on ret being 0. executeString()
 * passes the raw string through instead. Both methods must run before the request is dispatched,
 * because they install the success and error listeners and only then queue the request through
 * RequestUtils.
 */
package com.fenbenex.live.net.sstar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.exception.NetworkException;
import com.fenbenex.live.net.RequestLiveListener;
import com.fenbenex.live.utils.RequestUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

public class SStarLiveRequest<T> extends Request<String> {

    public static final String TAG = "SStarLiveRequest";
    /**
     * deliverResponse calls this without a null check, so execute or executeString must set it
     * before the request runs.
     */
    private Response.Listener<String> successListener;
    /**
     * The constructor gives super a null listener; deliverError and getErrorListener read this
     * field instead.
     */
    private Response.ErrorListener errorListener;
    private Map<String, String> params;
    private Map<String, String> headers;
    /**
     * Non-null only when the builder's JSON() serialised params; its presence switches both the
     * content type and the body.
     */
    private String requestBody;
    /**
     * Handed to Gson in execute, and the result is assigned to BaseBean<T> unchecked.
     */
    private Type mType;

    protected static final String PROTOCOL_CHARSET = "utf-8";
    private static final String PROTOCOL_CONTENT_TYPE = String.format(
            "application/x-www-form-urlencoded; charset=%s", PROTOCOL_CHARSET);
    private static final String PROTOCOL_CONTENT_TYPE_JSON = String.format(
            "application/json; charset=%s", PROTOCOL_CHARSET);

    /**
     * build() has already appended GET params to the URL before this runs.
     */
    public SStarLiveRequest(SStarLiveRequestBuilder<T> builder) {
        super(builder.getMethod(), builder.getUrl(), null);
        headers = builder.getHeaders();
        mType = builder.getType();
        params = builder.getParams();
        requestBody = builder.getRequestBody();
        setTag(builder.getTag());
    }

    @Override
    public String getBodyContentType() {
        if (requestBody != null) {
            return PROTOCOL_CONTENT_TYPE_JSON;
        }
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The builder's JSON body, if JSON() made one, else the form-encoded params.
        try {
            if (requestBody != null) {
                return requestBody.getBytes(PROTOCOL_CHARSET);
            }
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + PROTOCOL_CHARSET, uee);
        }
        // getParams() falls back to Volley's default when the builder set none; a null or empty
        // map gives a null body.
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            return encodeParameters(params, getParamsEncoding());
        }
        return null;
    }

    /**
     * Joins pairs as key=value&, keeping the trailing ampersand; e.g. {a="1 2"} gives "a=1+2&".
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Builder headers replace Volley's defaults entirely rather than merging with them.
        return headers == null ? super.getHeaders() : headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params == null ? super.getParams() : params;
    }

    @Override
    protected void deliverResponse(String response) {
        successListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // Without execute or executeString there is no listener, and the error is dropped.
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    @Override
    public Response.ErrorListener getErrorListener() {
        return errorListener;
    }

    protected void onFinish() {
        // Volley 1.2.1's Request has no onFinish hook, so nothing calls this.
        errorListener = null;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body = null;
        try {
            // Decodes as UTF-8 whatever charset the response declares; the cache entry is built
            // from the response headers.
            body = new String(response.data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }

        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @SuppressWarnings("unchecked")
    public void execute(final SStarLiveRequestListener<T> listener) {
        this.successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                if (listener != null) {
                    Gson gson = new Gson();
                    BaseBean<T> bean = null;
                    try {
                        // Gson's target is mType; a mismatch with the JSON shape throws and is
                        // reported below.
                        bean = gson.fromJson(body, mType);
                    } catch (Exception e) {
                        // A JSON parse failure goes to onFailure with ret -1 and a ParseError
                        // carrying the URL, then onEnd runs.
                        listener.onFailure(-1, null, new ParseError(
                                new NetworkException("url = " + getUrl() + "  message:" + e.getMessage())));
                        listener.onEnd();
                        return;
                    }
                    // Gson gives null for an empty body, which becomes a ParseError with no cause.
                    if (bean == null) {
                        listener.onFailure(-1, null, new ParseError());
                        listener.onEnd();
                        return;
                    }
                    // Only ret exactly 0 succeeds. e.g. ret 401 leads to onFailure(401, msg, null)
                    // with no VolleyError, and a null ret reaches onFailure as null.
                    if (bean.getRet() != null && bean.getRet() == 0) {
                        // 成功
                        listener.onSuccess(bean);
                    } else {
                        // 错误码
                        listener.onFailure(bean.getRet(), bean.getMsg(), null);
                    }
                    listener.onEnd();
                }
            }
        };
        this.errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    // Transport errors report ret -1 and no message, so the VolleyError is the
                    // only detail.
                    listener.onFailure(-1, null, error);
                    listener.onEnd();
                }
            }
        };
        RequestUtils.getInstance().addRequest(this);
        if (listener != null)
            listener.onStart();
    }

    /**
     * Same listener-then-queue-then-onStart order as execute, but the body reaches the listener
     * unparsed and never goes through BaseBean.
     */
    public void executeString(final RequestLiveListener listener) {
        this.successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                if (listener != null) {
                    listener.onSuccess(body);
                    listener.onEnd();
                }
            }
        };
        this.errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onFailure(error);
                    listener.onEnd();
                }
            }
        };
        RequestUtils.getInstance().addRequest(this);
        if (listener != null)
            listener.onStart();
    }

}
