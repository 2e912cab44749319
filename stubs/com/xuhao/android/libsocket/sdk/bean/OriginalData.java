/*
 * Replacement of OkSocket 1.x's OriginalData (com.xuhao.android.libsocket), which no registry
 * serves: one frame read from the socket; the body is what follows the header.
 */
package com.xuhao.android.libsocket.sdk.bean;

public class OriginalData {
    private final byte[] bodyBytes;

    public OriginalData(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }
}
