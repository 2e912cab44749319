/*
 * Replacement of OkSocket 1.x's ISendable (com.xuhao.android.libsocket), which no registry
 * serves: something that can be written to the socket as bytes.
 */
package com.xuhao.android.libsocket.sdk.bean;

public interface ISendable {

    byte[] parse();
}
