/*
 * Holds one row of the block trade list: stock code and name, trade date, and the d_close and
 * volume figures. All are read through getters, and there are no setters.
 */
package com.fenbenex.live.bean;

/**
 * 大宗交易列表项
 */
public class BlockTradeList {
    private String stock_code;
    private String stock_name;
    private double d_close;
    private double volume;
    private String tradedate;

    public String getStock_code() {
        return stock_code;
    }

    public String getStock_name() {
        return stock_name;
    }

    public double getD_close() {
        return d_close;
    }

    public double getVolume() {
        return volume;
    }

    public String getTradedate() {
        return tradedate;
    }
}
