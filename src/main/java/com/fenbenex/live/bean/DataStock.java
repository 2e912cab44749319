package com.fenbenex.live.bean;

/**
 * One stock reference of mk, stockcode and stockname, held in DataKuaixun.stocks.
 */
public class DataStock {

    public String mk;
    public String stockcode;
    public String stockname;
}
