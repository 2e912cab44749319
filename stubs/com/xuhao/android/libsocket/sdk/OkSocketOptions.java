/*
 * Replacement of OkSocket 1.x's OkSocketOptions (com.xuhao.android.libsocket), which no registry
 * serves: the settings of a connection, changed through a Builder that starts from a copy.
 */
package com.xuhao.android.libsocket.sdk;

import com.xuhao.android.libsocket.sdk.protocol.IHeaderProtocol;

import java.nio.ByteOrder;

public class OkSocketOptions {
    /**
     * Frames the reads; there is no default, the caller sets one before connect().
     */
    private IHeaderProtocol headerProtocol;
    private int connectTimeoutSecond = 3;
    private int writePackageBytes = 100;
    private long pulseFrequency = 5 * 1000;
    private int pulseFeedLoseTimes = 5;

    private OkSocketOptions() {
    }

    public static OkSocketOptions getDefault() {
        return new OkSocketOptions();
    }

    public IHeaderProtocol getHeaderProtocol() {
        return headerProtocol;
    }

    public int getConnectTimeoutSecond() {
        return connectTimeoutSecond;
    }

    public int getWritePackageBytes() {
        return writePackageBytes;
    }

    public long getPulseFrequency() {
        return pulseFrequency;
    }

    public int getPulseFeedLoseTimes() {
        return pulseFeedLoseTimes;
    }

    /**
     * Byte order handed to the header protocol when it reads the body length.
     */
    public ByteOrder getReadByteOrder() {
        // Always big-endian in this stub, whereas OkSocket's Builder lets the read byte order be
        // set.
        return ByteOrder.BIG_ENDIAN;
    }

    public static class Builder {
        private final OkSocketOptions options = new OkSocketOptions();

        public Builder(OkSocketOptions from) {
            options.headerProtocol = from.headerProtocol;
            options.connectTimeoutSecond = from.connectTimeoutSecond;
            options.writePackageBytes = from.writePackageBytes;
            options.pulseFrequency = from.pulseFrequency;
            options.pulseFeedLoseTimes = from.pulseFeedLoseTimes;
        }

        public Builder setHeaderProtocol(IHeaderProtocol headerProtocol) {
            options.headerProtocol = headerProtocol;
            return this;
        }

        public Builder setConnectTimeoutSecond(int connectTimeoutSecond) {
            options.connectTimeoutSecond = connectTimeoutSecond;
            return this;
        }

        public Builder setWritePackageBytes(int writePackageBytes) {
            options.writePackageBytes = writePackageBytes;
            return this;
        }

        public Builder setPulseFrequency(long pulseFrequency) {
            options.pulseFrequency = pulseFrequency;
            return this;
        }

        public Builder setPulseFeedLoseTimes(int pulseFeedLoseTimes) {
            options.pulseFeedLoseTimes = pulseFeedLoseTimes;
            return this;
        }

        public OkSocketOptions build() {
            return options;
        }
    }
}
