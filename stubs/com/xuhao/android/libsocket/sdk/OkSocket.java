/*
 * Replacement of OkSocket 1.x's entry point (com.xuhao.android.libsocket), which no registry
 * serves: opens a connection manager for one host and port; nothing connects until connect().
 */
package com.xuhao.android.libsocket.sdk;

import com.xuhao.android.libsocket.impl.ConnectionManagerImpl;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;

public class OkSocket {

    public static IConnectionManager open(ConnectionInfo info) {
        return new ConnectionManagerImpl(info);
    }
}
