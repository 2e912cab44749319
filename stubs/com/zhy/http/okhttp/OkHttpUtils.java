package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

/**
 * Small replacement of zhy's okhttputils entry point, holding only what this app calls: a GET
 * request built by get().url(..).build() and run by execute(FileCallBack). The work is handed on
 * to OkHttp; callbacks are delivered on the main thread.
 */
public class OkHttpUtils {

    private static OkHttpUtils instance;

    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler delivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Runs the runnable on the main thread. */
    public void runOnMainThread(Runnable runnable) {
        delivery.post(runnable);
    }
}
