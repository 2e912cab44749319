/*
 * Holds one result of pattern-based stock picking: an id and a name, the stock's code, name and
 * market type, its close price and change percentage, a date range, a match value and the matched
 * date range.
 */
package com.fenbenex.live.bean;

/**
 * 形态选股结果
 */
public class QuoteSnap {
    private int id;
    private String name;
    private String stock_code;
    private String stock_name;
    private int market_type;
    /**
     * Prices and percentages are doubles, so display code must round them itself.
     */
    private double close;
    private double updown_per;
    /**
     * All dates are plain strings, so comparing or sorting them needs parsing first.
     */
    private String start_date;
    private String end_date;
    private double match_per;
    private String match_start_date;
    private String match_end_date;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStock_code() {
        return stock_code;
    }

    public String getStock_name() {
        return stock_name;
    }

    public int getMarket_type() {
        return market_type;
    }

    public double getClose() {
        return close;
    }

    public double getUpdown_per() {
        return updown_per;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public double getMatch_per() {
        return match_per;
    }

    public String getMatch_start_date() {
        return match_start_date;
    }

    public String getMatch_end_date() {
        return match_end_date;
    }
}
