package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * Stand-in for the Weibo SDK's WBAPIFactory. Its IWBAPI has no Weibo client to hand on to: it
 * answers that Weibo is not installed, and a share is reported as failed ("Weibo is not
 * installed") to the activity when that activity is a WbShareCallback.
 */
public class WBAPIFactory {

    private static final String TAG = "WBAPI";

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            private AuthInfo authInfo;
            private boolean loggerEnabled;

            @Override
            public void registerApp(Context context, AuthInfo authInfo) {
                this.authInfo = authInfo;
                log("registerApp " + authInfo);
            }

            @Override
            public void setLoggerEnable(boolean enable) {
                loggerEnabled = enable;
            }

            @Override
            public boolean isWBAppInstalled() {
                return false;
            }

            @Override
            public void shareMessage(final Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                log("shareMessage: Weibo is not installed (registered: " + (authInfo != null) + ")");
                if (activity instanceof WbShareCallback) {
                    new Handler(Looper.getMainLooper()).post(() -> ((WbShareCallback) activity)
                            .onError(new UiError(-1, "Weibo is not installed", null)));
                }
            }

            private void log(String msg) {
                if (loggerEnabled) {
                    Log.d(TAG, msg);
                }
            }
        };
    }
}
