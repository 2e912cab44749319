/*
 * Replacement of OkSocket 1.x's ConnectionInfo (com.xuhao.android.libsocket), which no registry
 * serves: the host and port of one connection.
 */
package com.xuhao.android.libsocket.sdk;

public class ConnectionInfo {
    private final String ip;
    private final int port;

    public ConnectionInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
