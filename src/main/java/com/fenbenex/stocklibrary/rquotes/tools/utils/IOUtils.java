/*
 * Decodes little-endian integers from a stream or a byte array, decodes strings from byte slices,
 * and encodes an int as four little-endian bytes. Stream readers always call read() four or eight
 * times. The array readers rely only on Java's own bounds checks.
 */
package com.fenbenex.stocklibrary.rquotes.tools.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class IOUtils
{

    /**
     * Little-endian, with the first byte read lowest. The end of the stream throws EOFException.
     */
    public static int readSmallInt(InputStream in) throws IOException
    {
        int b0 = in.read(), b1 = in.read(), b2 = in.read(), b3 = in.read();
        // read() returns -1 at end of stream, so the OR of the results is negative if any byte was
        // missing.
        if ((b0 | b1 | b2 | b3) < 0)
            throw new java.io.EOFException();
        int ret = (b0 << 0) + (b1 << 8) + (b2 << 16) + (b3 << 24);
        return ret;
    }

    public static long readSmallLong(InputStream in) throws IOException
    {
        int b0 = in.read(), b1 = in.read(), b2 = in.read(), b3 = in.read();
        int b4 = in.read(), b5 = in.read(), b6 = in.read(), b7 = in.read();
        // The end of the stream throws EOFException, as in readSmallInt.
        if ((b0 | b1 | b2 | b3 | b4 | b5 | b6 | b7) < 0)
            throw new java.io.EOFException();
        // Each byte is widened to long before shifting, because an int shift of 32 or more wraps
        // its distance.
        return ((long) b0) << 0
                | ((long) b1) << 8
                | ((long) b2) << 16
                | ((long) b3) << 24
                | ((long) b4) << 32
                | ((long) b5) << 40
                | ((long) b6) << 48
                | ((long) b7) << 56;

    }

    public static int readSmallInt(byte[] data, int offset) throws IOException
    {
        int ret = 0;
        for (int i = 0; i < 4; ++i)
        {
            // Masking with 0xff stops sign extension. Bytes 01 00 00 80 give 0x80000001, which is
            // a negative int.
            ret |= (data[offset + i] & 0xff) << (i * 8);
        }
        return ret;
    }

    public static long readSmallUnInt(byte[] data, int offset) throws IOException
    {
        long ret = 0;
        for (int i = 0; i < 4; ++i)
        {
            // The layout matches readSmallInt but stays in a long, so bytes 01 00 00 80 give
            // 2147483649 instead of a negative value.
            ret |= ((long) data[offset + i] & 0xff) << (i * 8);
        }
        return ret;
    }

    public static long readSmallLong(byte[] data, int offset) throws IOException
    {
        long ret = 0;
        for (int i = 0; i < 8; ++i)
        {
            ret |= ((long) data[offset + i] & 0xff) << (i * 8);
        }
        return ret;
    }

    public static String readString(byte[] data, int offset, int len)
    {
        // Decodes with the platform default charset, so the result depends on the runtime. The
        // overload below takes an explicit charset.
        return new String(data, offset, len);
    }

    public static String readString(byte[] data, int offset, int len, String charsetName) throws UnsupportedEncodingException
    {
        return new String(data, offset, len, charsetName);
    }

    public static byte[] toSmallByte(int val)
    {
        // The inverse of readSmallInt(byte[], int): 0x12345678 becomes the bytes 78 56 34 12.
        return new byte[] { (byte) (val & 0xff), (byte) ((val >> 8) & 0xff), (byte) ((val >> 16) & 0xff), (byte) ((val >> 24) & 0xff) };
    }
}
