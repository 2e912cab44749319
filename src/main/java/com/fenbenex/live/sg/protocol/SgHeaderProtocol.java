package com.fenbenex.live.sg.protocol;

import com.xuhao.android.libsocket.sdk.protocol.IHeaderProtocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Frames of the SG quote server: a 4-byte body length, then the body (one SgResponser).
 */
public class SgHeaderProtocol implements IHeaderProtocol {

    @Override
    public int getHeaderLength() {
        return 4;
    }

    @Override
    public int getBodyLength(byte[] header, ByteOrder byteOrder) {
        return ByteBuffer.wrap(header).order(byteOrder).getInt();
    }
}
