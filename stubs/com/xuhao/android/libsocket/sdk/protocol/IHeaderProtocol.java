/*
 * Replacement of OkSocket 1.x's IHeaderProtocol (com.xuhao.android.libsocket), which no registry
 * serves: how long a frame's header is and how to read the body length from it.
 */
package com.xuhao.android.libsocket.sdk.protocol;

import java.nio.ByteOrder;

public interface IHeaderProtocol {

    int getHeaderLength();

    int getBodyLength(byte[] header, ByteOrder byteOrder);
}
