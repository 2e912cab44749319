package com.fenbenex.live.stock.utils;

import com.fenbenex.live.stock.bean.StockCode;

import java.nio.charset.Charset;

/**
 * Byte helpers for the fixed-size quote records. Numbers are little-endian, like the rest of the
 * quote protocol; "Unicode" text is UTF-16LE and ends at the first zero character.
 */
public class Utility {

    private static final Charset UNICODE = Charset.forName("UTF-16LE");
    private static final Charset ASCII = Charset.forName("US-ASCII");

    public static int utilFuncByte2int(byte[] b, int offset) {
        return (b[offset] & 0xFF)
                | (b[offset + 1] & 0xFF) << 8
                | (b[offset + 2] & 0xFF) << 16
                | (b[offset + 3] & 0xFF) << 24;
    }

    public static long utilFuncByte2long(byte[] b, int offset) {
        return (utilFuncByte2int(b, offset) & 0xFFFFFFFFL)
                | (long) utilFuncByte2int(b, offset + 4) << 32;
    }

    /**
     * len is in bytes; the text stops at the first zero character.
     */
    public static String utilFuncUnicodeByte2String(byte[] b, int offset, int len) {
        int end = offset;
        while (end + 1 < offset + len && (b[end] != 0 || b[end + 1] != 0)) {
            end += 2;
        }
        return new String(b, offset, end - offset, UNICODE);
    }

    public static String utilFuncBytes2AsciiString(byte[] b, int offset, int len) {
        int end = offset;
        while (end < offset + len && b[end] != 0) {
            end++;
        }
        return new String(b, offset, end - offset, ASCII);
    }

    public static void utilFuncByteCopyByte(byte[] dest, int destOffset, byte[] src, int srcOffset, int len) {
        System.arraycopy(src, srcOffset, dest, destOffset, len);
    }

    /**
     * Writes str as UTF-16LE into len bytes at offset, cut at len and padded with zeros.
     */
    public static void utilFuncString2UnicodeByte(byte[] dest, int offset, String str, int len) {
        byte[] src = str == null ? new byte[0] : str.getBytes(UNICODE);
        int n = Math.min(src.length, len);
        System.arraycopy(src, 0, dest, offset, n);
        for (int i = n; i < len; i++) {
            dest[offset + i] = 0;
        }
    }

    /**
     * The Hong Kong boards (main board, GEM, NASDAQ, ETS). StockCode.MARKET_HK has the value of
     * MARKET_SZ, so it is not tested here.
     */
    public static boolean isHKMarket(byte market) {
        return market >= StockCode.MARKET_HK_MAIN_BOARD && market <= StockCode.MARKET_HK_ETS;
    }
}
