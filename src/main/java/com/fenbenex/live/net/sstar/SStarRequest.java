/*
 * Carries one request through Volley and routes the result to a listener. The constructor copies
 * the method, URL, headers, params, raw and JSON bodies, parse type, listener and tag from the
 * builder. execute or executeString then installs the success and error listeners and queues the
 * request. Volley calls getBody and getHeaders when sending, parseNetworkResponse turns the reply
 * bytes into a UTF-8 string, and deliverResponse passes that string to whichever success listener
 * was installed.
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
import com.fenbenex.live.net.IListener;
import com.fenbenex.live.net.RequestListener;
import com.fenbenex.live.utils.RequestUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Request built by SStarRequestBuilder. Unlike SStarLiveRequest it takes its listener from the
 * builder: execute() needs an SStarRequestListener and parses the BaseBean, executeString() needs a
 * RequestListener and hands over the raw body. The POST body is the builder's raw body, else its
 * JSON body, else the form-encoded params.
 */
public class SStarRequest<T> extends Request<String> {

    public static final String TAG = "SStarRequest";
    /**
     * Null until execute or executeString runs. deliverResponse uses it without a null check, so
     * the request must be queued only through those two methods.
     */
    private Response.Listener<String> successListener;
    /**
     * Also null until execute or executeString runs. deliverError checks for null and drops the
     * error when none is set.
     */
    private Response.ErrorListener errorListener;
    private Map<String, String> params;
    private Map<String, String> headers;
    private byte[] body;
    private String requestBody;
    /**
     * Full generic type handed to Gson. It must describe BaseBean of T, because execute assigns
     * the parse result to a BaseBean<T>.
     */
    private Type mType;
    /**
     * Held as IListener and cast later. It must be the subtype that matches the method called, or
     * the cast throws ClassCastException.
     */
    private IListener<T> listener;

    protected static final String PROTOCOL_CHARSET = "utf-8";
    /**
     * Resolves to application/x-www-form-urlencoded; charset=utf-8.
     */
    private static final String PROTOCOL_CONTENT_TYPE = String.format(
            "application/x-www-form-urlencoded; charset=%s", PROTOCOL_CHARSET);
    private static final String PROTOCOL_CONTENT_TYPE_JSON = String.format(
            "application/json; charset=%s", PROTOCOL_CHARSET);

    public SStarRequest(SStarRequestBuilder<T> builder) {
        // The real error listener is set by execute or executeString.
        super(builder.getMethod(), builder.getUrl(), null);
        headers = builder.getHeaders();
        mType = builder.getType();
        params = builder.getParams();
        body = builder.getBody();
        requestBody = builder.getRequestBody();
        listener = builder.getListener();
        // The tag is copied from the builder, so queued requests can be found or cancelled by tag
        // through Volley.
        setTag(builder.getTag());
    }

    @Override
    public String getBodyContentType() {
        // Reports the JSON type only when there is a JSON string and no raw body. A raw body, form
        // params or no body at all all report form-encoded, which matches the order getBody uses.
        if (body == null && requestBody != null) {
            return PROTOCOL_CONTENT_TYPE_JSON;
        }
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Raw bytes take priority over everything else and are sent as they are.
        if (body != null) {
            return body;
        }
        try {
            // The JSON string comes next, encoded as UTF-8.
            if (requestBody != null) {
                return requestBody.getBytes(PROTOCOL_CHARSET);
            }
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + PROTOCOL_CHARSET, uee);
        }
        // Params come last. This calls the overridden getParams, so builder params are used when
        // present and the code falls back to Volley's default otherwise.
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            return encodeParameters(params, getParamsEncoding());
        }
        // Nothing to send, so this returns null; OkHttpStack then posts an empty byte array.
        return null;
    }

    /**
     * Same encoding as SStarLiveRequest: every pair ends with '&'.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        // Pairs are written in the map's iteration order. For example, a=1 and b=x y give
        // a=1&b=x+y&, because URLEncoder turns spaces into plus signs.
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
        // Builder headers replace Volley's default headers entirely instead of merging with them.
        // A null map falls back to super, which is empty.
        return headers == null ? super.getHeaders() : headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley's default returns null, so with no builder params getBody falls through to null.
        return params == null ? super.getParams() : params;
    }

    @Override
    protected void deliverResponse(String response) {
        // Runs on Volley's delivery thread (the main thread by default) with the string from
        // parseNetworkResponse.
        successListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    @Override
    public Response.ErrorListener getErrorListener() {
        // Returns the installed listener, or null before execute or executeString has run.
        return errorListener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // Always decoded as UTF-8, whatever charset the response declares.
            body = new String(response.data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
        // The cache entry is built from the response headers, so Volley's cache follows the
        // server's cache headers.
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Parses the reply into BaseBean with the builder's type. ret 0 goes to onSuccess, any other
     * ret to onFailure with a null error; transport errors give ret -1 and the VolleyError.
     */
    @SuppressWarnings("unchecked")
    public void execute() {
        // Unchecked cast. If the builder's listener is not an SStarRequestListener, this throws
        // ClassCastException here, before the request is queued.
        final SStarRequestListener<T> listener = (SStarRequestListener<T>) this.listener;
        this.successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                if (listener != null) {
                    BaseBean<T> bean;
                    try {
                        // Parses with the builder's type. Malformed JSON throws, and the catch
                        // reports it as ret -1 with a ParseError that carries the URL and the
                        // message.
                        bean = new Gson().fromJson(body, mType);
                    } catch (Exception e) {
                        listener.onFailure(-1, null, new ParseError(new NetworkException("url = " + getUrl() + "  message:" + e.getMessage())));
                        listener.onEnd();
                        return;
                    }
                    // An empty body makes Gson return null, which is reported as ret -1 with a
                    // bare ParseError.
                    if (bean == null) {
                        listener.onFailure(-1, null, new ParseError());
                        listener.onEnd();
                        return;
                    }
                    // A missing ret is treated as failure too. For example, {"ret":0} succeeds,
                    // while {"ret":3,"msg":"x"} fails with 3 and x.
                    if (bean.getRet() != null && bean.getRet() == 0) {
                        listener.onSuccess(bean);
                    } else {
                        listener.onFailure(bean.getRet(), bean.getMsg(), null);
                    }
                    // onEnd follows every outcome, success or failure, so callers can put their
                    // cleanup there.
                    listener.onEnd();
                }
            }
        };
        this.errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onFailure(-1, null, error);
                    listener.onEnd();
                }
            }
        };
        // onStart comes after queueing. When execute runs on the main thread, results are
        // delivered in a later main-thread message, so onStart still comes before them.
        RequestUtils.getInstance().addRequest(this);
        if (listener != null)
            listener.onStart();
    }

    /**
     * Same flow as execute but with no parsing. The raw body string goes to onSuccess and any
     * VolleyError goes to onFailure, and each is followed by onEnd.
     */
    public void executeString() {
        // Cast to RequestListener; a builder listener of another type throws ClassCastException
        // here.
        final RequestListener listener = (RequestListener) this.listener;
        this.successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                // With no listener, the response and any error are dropped silently.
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
