/*
 * Identifies a security by a six-character code and a market byte, and converts it to and from an
 * 8-byte form: code bytes, a zero byte, then the market. Static helpers map a code's prefix to a
 * sub-market of MARKET_SH or MARKET_SZ, and the decimal-place count, isZS and isAGu build on that
 * mapping. Equality treats MARKET_UNKNOWN as matching any market, and hashCode uses the code alone
 * to stay consistent with that.
 */
package com.fenbenex.live.stock.bean;

import com.fenbenex.live.stock.utils.Utility;

import java.io.Serializable;

public class StockCode implements Serializable {

    /**
     * Several names share a value: MARKET_SZ and MARKET_HK are both 2, and MARKET_UNKNOWN_HK and
     * MARKET_GLOBAL are both 0, so a byte of 2 matches both MARKET_SZ and MARKET_HK.
     */
    public final static byte MARKET_SH = 1;
    public final static byte MARKET_SZ = 2;
    public final static byte MARKET_ZSH = 20; // for HQ use only,a_zs
    public final static byte MARKET_HK = 2;
    public final static byte MARKET_HK_MAIN_BOARD = 11; // HK main board 香港主板市场
    public final static byte MARKET_HK_CARVE_OUT_BOARD = 12; // HK GEM 香港中小板市场-孔雀
    public final static byte MARKET_HK_NASDAQ = 13; // HK NASDAQ 香港纳斯达克市场-nasd
    public final static byte MARKET_HK_ETS = 14; // 香港 ETS 创新板
    public final static byte MARKET_UNKNOWN = 99;
    public final static byte MARKET_UNKNOWN_HK = 0;
    public final static byte MARKET_GLOBAL = MARKET_UNKNOWN_HK;

    public final static byte MARKET_ML = 1;
    /**
     * Sub-market bytes from the prefix lookups: SH values run 0 to 6 plus 20, SZ values 30 to 38,
     * and 127 means neither market.
     */
    public final static byte STOCK_SUB_MARKET_UNKNOWN = 127;
    public final static byte STOCK_SUB_MARKET_SH_UNKNOWN = 0;
    public final static byte STOCK_SUB_MARKET_SH_ZS = 1;
    public final static byte STOCK_SUB_MARKET_SH_AG = 2;
    public final static byte STOCK_SUB_MARKET_SH_BG = 3;
    public final static byte STOCK_SUB_MARKET_SH_QZ = 4;
    public final static byte STOCK_SUB_MARKET_SH_JJ = 5;
    public final static byte STOCK_SUB_MARKET_SH_ZQ = 6;
    public final static byte STOCK_SUB_MARKET_SH_ZSHZS = 20;
    public final static byte STOCK_SUB_MARKET_SZ_UNKNOWN = 30;
    public final static byte STOCK_SUB_MARKET_SZ_ZS = 31;
    public final static byte STOCK_SUB_MARKET_SZ_AG = 32;
    public static final byte STOCK_SUB_MARKET_SZ_BG = 33;
    public final static byte STOCK_SUB_MARKET_SZ_QZ = 34;
    public final static byte STOCK_SUB_MARKET_SZ_JJ = 35;
    public final static byte STOCK_SUB_MARKET_SZ_ZQ = 36;
    public final static byte STOCK_SUB_MARKET_SZ_ZX = 37;//中小板,002
    public final static byte STOCK_SUB_MARKET_SZ_CYB = 38;//创业板
    public final static int MARKET_LENGTH = 1;
    public final static int CODE_LENGTH = 6;
    /**
     * 8 bytes: six code bytes, one zero byte, one market byte.
     */
    public final static int LENGTH = MARKET_LENGTH + CODE_LENGTH + 1;
    public String code; //数字
    public byte market;
    public int AddDeleteFlag;

    @Override
    public String toString() {
        return "StockCode [AddDeleteFlag=" + AddDeleteFlag + ", code=" + code
                + ", market=" + market + "]";
    }

    public int getAddDeleteFlag() {
        return AddDeleteFlag;
    }

    /**
     * Stores the byte widened into the int field.
     */
    public void setAddDeleteFlag(byte addDeleteFlag) {
        AddDeleteFlag = addDeleteFlag;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public byte getMarket() {
        return market;
    }

    public void setMarket(byte market) {
        this.market = market;
    }

    /**
     * No code and MARKET_UNKNOWN, so it equals any StockCode whose code is also null.
     */
    public StockCode() {
        code = null;
        market = MARKET_UNKNOWN;
    }

    public StockCode(String code, byte market) {
        this.code = code;
        this.market = market;
    }

    /**
     * Codes match when both are null or equal; markets must match unless either side is
     * MARKET_UNKNOWN. Example: ("600000", 99) equals ("600000", 1), but ("600000", 1) does not
     * equal ("600000", 2).
     */
    public boolean equals(Object that) {
        if (!(that instanceof StockCode)) {
            return false;
        }
        StockCode thatCode = (StockCode) that;
        if (thatCode == null) {
            return false;
        }
        boolean sameCode = this.code == null ? thatCode.code == null : this.code.equals(thatCode.code);

        //判断为相同股票
        if ((sameCode && this.market == thatCode.market) ||
                ((this.market == MARKET_UNKNOWN || thatCode.market == MARKET_UNKNOWN)
                        && sameCode)){
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The code only, since a MARKET_UNKNOWN side equals the same code in any market.
        return code == null ? 0 : code.hashCode();
    }

    /**
     * Rejects null, a negative offset or fewer than 8 remaining bytes; reads six code bytes with
     * the platform default charset and the market from offset + 7, skipping the byte between.
     */
    public boolean parse(byte[] braw, int offset) {

        if (braw == null || offset < 0
                || braw.length - offset < LENGTH) {
            return false;
        }

        code = new String(braw, offset, 6);
        market = braw[offset + 6 + 1];

        return true;
    }

    /**
     * Checks for 8 bytes of room, then writes a zero at offset + 6 and the market at offset + 7
     * after the code.
     */
    public boolean copyBytes(byte[] braw, int offset) {
        if (braw == null) {
            return false;
        }
        if (braw.length - offset < LENGTH) {
            return false;
        }

        Utility.utilFuncByteCopyByte(braw, offset, this.code.getBytes(), 0, 6);
        offset += 6;
        braw[offset] = 0;
        offset++;
        braw[offset] = market;

        return true;
    }

    /**
     * Copies every byte of the code from index 0, then sets index 6 to zero and index 7 to the
     * market; a shorter code leaves zeros after it.
     */
    public byte[] getBytes() {
        byte[] des = new byte[LENGTH];
        byte[] src = this.code.getBytes();
        for (int i = 0; i < src.length; i++) {
            des[i] = src[i];
        }
        des[CODE_LENGTH] = 0x00;
        des[MARKET_LENGTH + CODE_LENGTH] = market;
        return des;
    }

    /**
     * Prefixes are tested in order and the first match wins; a code not exactly six characters
     * long is SH_UNKNOWN. Examples: "600000" is SH_AG, "000300" is SH_ZS through "0003", "510300"
     * is SH_JJ.
     */
    public static byte getShStockSubMarket(String code) {
        if (code.length() != CODE_LENGTH) {
            return STOCK_SUB_MARKET_SH_UNKNOWN;
        }

        if (code.startsWith("60")) {
            return STOCK_SUB_MARKET_SH_AG;
        }

        if (code.startsWith("900")) //booth b
        {
            return STOCK_SUB_MARKET_SH_BG;
        }

        if (code.startsWith("0000") || code.startsWith("0003") ||
                code.startsWith("0009")) {

            return STOCK_SUB_MARKET_SH_ZS;
        }

        if (code.startsWith("58")) {
            return STOCK_SUB_MARKET_SH_QZ;
        }

        if (code.startsWith("500") || code.startsWith("510")) {
            return STOCK_SUB_MARKET_SH_JJ;
        }

        if (code.startsWith("009") || code.startsWith("010") ||
                code.startsWith("0006")) {
            return STOCK_SUB_MARKET_SH_ZQ;
        }
        return STOCK_SUB_MARKET_SH_UNKNOWN;
    }

    /**
     * Same first-match order for SZ: "000001" is SZ_AG, "399001" SZ_ZS, "159915" SZ_JJ, "300750"
     * SZ_CYB; other lengths give SZ_UNKNOWN.
     */
    public static byte getSzStockSubMarket(String code) {
        if (code.length() != CODE_LENGTH) {
            return STOCK_SUB_MARKET_SZ_UNKNOWN;
        }
        if (code.startsWith("00")) {
            return STOCK_SUB_MARKET_SZ_AG;
        }
        if (code.startsWith("20")) {
            return STOCK_SUB_MARKET_SZ_BG;
        }
        if (code.startsWith("399")) {
            return STOCK_SUB_MARKET_SZ_ZS;
        }
        if (code.startsWith("03")) {
            return STOCK_SUB_MARKET_SZ_QZ;
        }
        if (code.startsWith("18") || code.startsWith("17") ||
                code.startsWith("16") ||
                code.startsWith("15")) {
            return STOCK_SUB_MARKET_SZ_JJ;
        }
        if (code.startsWith("002")) {
            return STOCK_SUB_MARKET_SZ_ZQ;
        }
        if (code.startsWith("10") || code.startsWith("11") ||
                code.startsWith("12") ||
                code.startsWith("13")) {
            return STOCK_SUB_MARKET_SZ_ZQ;
        }
        if (code.startsWith("300")){
            return STOCK_SUB_MARKET_SZ_CYB;
        }
        return STOCK_SUB_MARKET_SZ_UNKNOWN;
    }

    /**
     * Only market bytes 1 and 2 are looked up; MARKET_HK shares the value 2 and so goes through
     * the SZ rules.
     */
    public static byte getStockSubMarket(String code, byte market) {
        if (market == MARKET_SH) {
            return getShStockSubMarket(code);
        }
        if (market == MARKET_SZ) {
            return getSzStockSubMarket(code);
        }
        return STOCK_SUB_MARKET_UNKNOWN;
    }

    /**
     * 获取当前股票价格的小数位数。
     * <li>A股中基金B股小数位数为三
     * <li>港股小数位为3
     *
     * @return 股价小数位数。
     */
    public int getDecimalFractionNumOfStockPrice() {
        // Markets accepted by Utility.isHKMarket and market 0 get 3 decimals before any sub-market
        // lookup; other markets defer to the static overload.
        if (Utility.isHKMarket(market)) {
            return 3;
        } else if (market == MARKET_UNKNOWN_HK) {
            return 3;
        } else {
            return getDecimalFractionNumOfStockPrice(getStockSubMarket(code,
                    market));
        }
    }

    /**
     * @param code 证券代码。
     * @return 包含市场类别的StockCode对象。
     */
    public static StockCode parseFromString(String code) {
        // Expects two decimal market digits then six code characters: "01600000" gives market 1
        // and code "600000". Null, short or non-numeric input returns null through the catch, and
        // characters after the eighth are ignored.
        try {
            StockCode sc = new StockCode();
            sc.market = Byte.parseByte(code.substring(0, 2));
            sc.code = code.substring(2, 8);

            return sc;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True for the SZ_ZS or SH_ZS sub-market, or for market 20 (MARKET_ZSH) whatever the code.
     */
    public boolean isZS() {
        byte subMarket = StockCode.getStockSubMarket(code, market);
        return (subMarket == StockCode.STOCK_SUB_MARKET_SZ_ZS
                || subMarket == StockCode.STOCK_SUB_MARKET_SH_ZS ||
                StockCode.MARKET_ZSH == market);
    }

    /**
     * Besides the AG sub-markets it counts the ZS and QZ ones of both markets, plus SZ_ZX and
     * SZ_CYB.
     */
    public boolean isAGu() {
        byte subMarket = StockCode.getStockSubMarket(code, market);
        return (
                subMarket == StockCode.STOCK_SUB_MARKET_SH_AG ||
                subMarket == StockCode.STOCK_SUB_MARKET_SH_ZS ||
                subMarket == StockCode.STOCK_SUB_MARKET_SH_QZ ||
                subMarket == StockCode.STOCK_SUB_MARKET_SZ_QZ ||
                subMarket == StockCode.STOCK_SUB_MARKET_SZ_ZS ||
                subMarket == StockCode.STOCK_SUB_MARKET_SZ_AG ||
                subMarket == StockCode.STOCK_SUB_MARKET_SZ_ZX ||
                subMarket == StockCode.STOCK_SUB_MARKET_SZ_CYB
        );
    }

    /**
     * 根据其子市场类型，获取当前股票价格的小数位数。
     * <li>A股中基金B股小数位数为三
     *
     * @param subMarket 位于StockCode.getStockSubMarket获得。
     * @return 股价小数位数。
     */
    public static int getDecimalFractionNumOfStockPrice(byte subMarket) {
        // JJ and QZ of both markets and SH_BG get 3 decimals, everything else 2, SZ_BG included.
        // Example: "510300" in market 1 maps to SH_JJ and 3; "600000" maps to SH_AG and 2.
        if (subMarket == StockCode.STOCK_SUB_MARKET_SH_JJ ||
                subMarket == StockCode.STOCK_SUB_MARKET_SH_QZ ||
                subMarket == StockCode.STOCK_SUB_MARKET_SH_BG ||
                subMarket == StockCode.STOCK_SUB_MARKET_SZ_JJ ||
                subMarket == StockCode.STOCK_SUB_MARKET_SZ_QZ) {
            return 3;
        }
        return 2;
    }

}
