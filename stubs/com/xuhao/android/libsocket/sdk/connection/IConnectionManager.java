/*
 * Replacement of OkSocket 1.x's IConnectionManager (com.xuhao.android.libsocket), which no
 * registry serves: one TCP connection, its options, receivers and heartbeat.
 */
package com.xuhao.android.libsocket.sdk.connection;

import com.xuhao.android.libsocket.impl.PulseManager;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

public interface IConnectionManager {

    OkSocketOptions getOption();

    void option(OkSocketOptions options);

    void registerReceiver(SocketActionAdapter receiver);

    /**
     * Connects in the background; a lost or failed connection is retried until it succeeds.
     */
    void connect();

    boolean isConnect();

    /**
     * Written in the background; dropped while not connected.
     */
    void send(ISendable sendable);

    PulseManager getPulseManager();
}
