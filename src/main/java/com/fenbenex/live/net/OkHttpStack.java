/*
 * Turns each Volley request into an OkHttp call and turns the reply back into a Volley
 * HttpResponse. A client derived from one shared OkHttpClient carries the per-request timeouts.
 * Headers are merged with the request's own headers winning, and only GET and POST are supported.
 * The response body is handed back as an unread stream.
 */
package com.fenbenex.live.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley transport over OkHttp. Each request gets the timeout its retry policy asks for; headers of
 * the request override Volley's cache headers of the same name.
 */
public class OkHttpStack extends BaseHttpStack {

    /**
     * Shared base client. newBuilder reuses its connection pool and dispatcher, so building a
     * client per request stays cheap.
     */
    private final OkHttpClient mClient = new OkHttpClient();

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // One value is used for connect, read and write; for example, a retry policy reporting
        // 2500 gives 2500 ms for each.
        int timeoutMs = request.getTimeoutMs();
        OkHttpClient client = mClient.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        // Copied first and then overwritten, so a request header wins over an additional header of
        // the same name.
        Map<String, String> headers = new HashMap<>(additionalHeaders);
        headers.putAll(request.getHeaders());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // header() replaces any earlier value, so each name ends up with exactly one value.
            builder.header(entry.getKey(), entry.getValue());
        }
        switch (request.getMethod()) {
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.POST:
                byte[] body = request.getBody();
                builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()),
                        body == null ? new byte[0] : body));
                break;
            default:
                // PUT, DELETE and every other method end here with an IllegalStateException.
                throw new IllegalStateException("Unknown method type: " + request.getMethod());
        }

        Response response = client.newCall(builder.build()).execute();
        List<Header> responseHeaders = new ArrayList<>();
        for (int i = 0; i < response.headers().size(); i++) {
            responseHeaders.add(new Header(response.headers().name(i), response.headers().value(i)));
        }
        ResponseBody responseBody = response.body();
        // A reply without a body becomes an HttpResponse with only the status and headers.
        if (responseBody == null) {
            return new HttpResponse(response.code(), responseHeaders);
        }
        return new HttpResponse(response.code(), responseHeaders,
                (int) responseBody.contentLength(), responseBody.byteStream());
    }
}
