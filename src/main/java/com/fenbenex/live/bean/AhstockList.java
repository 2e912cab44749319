/*
 * Carries one paired record of two listings, with fields prefixed a_ and h_, each with its own
 * code, trade date, price and change figure, plus ah_prc and a_prcrate. Every field is private
 * with a plain getter and setter that stores the value as given.
 */
package com.fenbenex.live.bean;

public class AhstockList {

    /**
     * Numeric fields are primitive doubles, so an unset value reads as 0.0 and cannot be told
     * apart from a real zero.
     */
    private double a_chng_pct;
    private double a_prc;
    private double a_prcrate;
    private String a_stock_code;
    private String a_stock_name;
    private String a_trade_date;
    private double ah_prc;
    private double h_chng_pct;
    /**
     * The h_ side keeps two prices, h_prc_cny and h_prc_hkd, set separately; nothing here converts
     * one into the other or keeps them in step.
     */
    private double h_prc_cny;
    private double h_prc_hkd;
    private String h_stockcode;
    private String h_trade_date;

    /**
     * Accessors for a_trade_date are spelled geta_Trade_date and seta_Trade_date, unlike the getA_
     * and setA_ pattern of the other a_ fields; callers must use them exactly as spelled.
     */
    public String geta_Trade_date() {
        return a_trade_date;
    }

    public String getH_trade_date() {
        return h_trade_date;
    }

    public void setH_trade_date(String h_trade_date) {
        this.h_trade_date = h_trade_date;
    }

    public void seta_Trade_date(String a_trade_date) {
        this.a_trade_date = a_trade_date;
    }

    public String getA_stock_code() {
        return a_stock_code;
    }

    public void setA_stock_code(String a_stock_code) {
        this.a_stock_code = a_stock_code;
    }

    public String getA_stock_name() {
        return a_stock_name;
    }

    public void setA_stock_name(String a_stock_name) {
        this.a_stock_name = a_stock_name;
    }

    public double getAh_prc() {
        return ah_prc;
    }

    public void setAh_prc(double ah_prc) {
        this.ah_prc = ah_prc;
    }

    public double getA_prcrate() {
        return a_prcrate;
    }

    public void setA_prcrate(double a_prcrate) {
        this.a_prcrate = a_prcrate;
    }

    public double getA_prc() {
        return a_prc;
    }

    public void setA_prc(double a_prc) {
        this.a_prc = a_prc;
    }

    public double getA_chng_pct() {
        return a_chng_pct;
    }

    public void setA_chng_pct(double a_chng_pct) {
        this.a_chng_pct = a_chng_pct;
    }

    public double getH_prc_cny() {
        return h_prc_cny;
    }

    public void setH_prc_cny(double h_prc_cny) {
        this.h_prc_cny = h_prc_cny;
    }

    public double getH_chng_pct() {
        return h_chng_pct;
    }

    public void setH_chng_pct(double h_chng_pct) {
        this.h_chng_pct = h_chng_pct;
    }

    public String getH_stockcode() {
        return h_stockcode;
    }

    public void setH_stockcode(String h_stockcode) {
        this.h_stockcode = h_stockcode;
    }

    public double getH_prc_hkd() {
        return h_prc_hkd;
    }

    public void setH_prc_hkd(double h_prc_hkd) {
        this.h_prc_hkd = h_prc_hkd;
    }
}
