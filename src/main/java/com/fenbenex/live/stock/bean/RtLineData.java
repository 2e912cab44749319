/*
 * Decodes one time-sharing point from a byte buffer, with extra minute and value fields when
 * Utility.isHKMarket accepts the market byte given to the constructor.
 */
package com.fenbenex.live.stock.bean;

import com.fenbenex.live.stock.utils.Utility;

/**
 * 指数、香港的分时结构。
 */
public class RtLineData {
    /**
     * 最近一次解析所占的字节数。
     */
    public static int LENGTH = 0;

    /**
     * 时间轴（仅港股市场解析）。
     */
    public int minute = 0;

    /**
     * 当前价。
     */
    public int price = 0;

    /**
     * 均价。
     */
    public int maPrice = 0;

    /**
     * 成交量。
     */
    public long volume = 0;

    /**
     * 成交金额（仅港股市场解析）。
     */
    public long value = 0;

    /**
     * Set only by the one-argument constructor; otherwise it stays 0.
     */
    private byte market;

    @Override
    public String toString() {
        return "RtLineData [maPrice=" + maPrice + ", market=" + market
                + ", minute=" + minute + ", price=" + price + ", value="
                + value + ", volume=" + volume + "]";
    }

    /**
     * 构造函数。
     */
    public RtLineData() {

    }

    /**
     * 构造函数。
     *
     * @param market 市场。
     */
    public RtLineData(byte market) {
        this.market = market;
    }

    /**
     * 解析分时数据。
     */
    public boolean parse(byte[] braw, int offset) {
        // Only a null buffer returns false, so callers must leave 16 or 28 bytes after offset.
        if (braw == null) {
            return false;
        }

        // LENGTH is static and shared by all instances: it holds the start offset, then the bytes
        // this call consumed, 28 for the HK layout (4+4+4+8+8) or 16 otherwise (4+4+8), until any
        // later parse overwrites it.
        LENGTH = offset;

        if (Utility.isHKMarket(market)) {
            minute = Utility.utilFuncByte2int(braw, offset);
            offset += 4;
        }
        price = Utility.utilFuncByte2int(braw, offset);
        offset += 4;
        maPrice = Utility.utilFuncByte2int(braw, offset);
        offset += 4;
        volume = Utility.utilFuncByte2long(braw, offset);
        offset += 8;
        if (Utility.isHKMarket(market)) {
            value = Utility.utilFuncByte2long(braw, offset);
            offset += 8;
        }
        LENGTH = offset - LENGTH;

        return true;
    }
}
