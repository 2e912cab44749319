/*
 * Replacement of OkSocket 1.x's SocketActionAdapter (com.xuhao.android.libsocket), which no
 * registry serves: the receiver of connection events, called on the main thread. This
 * replacement has no application Context to hand on and passes null.
 */
package com.xuhao.android.libsocket.sdk;

import android.content.Context;

import com.xuhao.android.libsocket.sdk.bean.OriginalData;

public abstract class SocketActionAdapter {

    public static final String ACTION_CONNECTION_SUCCESS = "action_connection_success";
    public static final String ACTION_READ_THREAD_RESPONSE = "action_read_thread_response";

    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {
    }

    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
    }
}
