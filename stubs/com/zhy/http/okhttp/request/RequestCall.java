package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Small replacement of zhy's okhttputils RequestCall: runs one built request through OkHttp off
 * the main thread and reports to the callback on the main thread.
 */
public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** A reply other than 2xx, a network failure or a failed write is reported to onError. */
    public void execute(final FileCallBack callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                utils.runOnMainThread(() -> callback.onError(call, e));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is: " + response.code());
                    }
                    final File file = callback.saveFile(response);
                    utils.runOnMainThread(() -> callback.onResponse(file));
                } catch (final Exception e) {
                    utils.runOnMainThread(() -> callback.onError(call, e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
