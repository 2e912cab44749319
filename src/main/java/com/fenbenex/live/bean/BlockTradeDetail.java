/*
 * Holds one block trade record with read-only getters: a trade date string, five double figures,
 * and the buyer and seller names. The figures are doubles, so volume and value may carry
 * fractions, and nothing here formats or checks them.
 */
package com.fenbenex.live.bean;

/**
 * 个股大宗交易明细
 */
public class BlockTradeDetail {
    private String tradedate;
    private double close;
    private double d_close;
    private double pr;
    private double volume;
    private double value;
    private String buyer;
    private String seller;

    public String getTradedate() {
        return tradedate;
    }

    public double getClose() {
        return close;
    }

    public double getD_close() {
        return d_close;
    }

    public double getPr() {
        return pr;
    }

    public double getVolume() {
        return volume;
    }

    public double getValue() {
        return value;
    }

    public String getBuyer() {
        return buyer;
    }

    public String getSeller() {
        return seller;
    }
}
