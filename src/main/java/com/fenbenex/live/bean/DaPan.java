/*
 * Holds a title, a category, a run of int counters with df and zf style names and an is_trade_date
 * flag; counters default to 0.
 */
package com.fenbenex.live.bean;

public class DaPan {

    public int type;
    public String news_id;
    public String title;
    public int tp;
    public int df10;
    public int df57;
    public int szjs;
    public int xdjs;
    public int df25;
    public int zf0;
    public int zf25;
    public int df02;
    public int zf02;
    public int df7;
    public int zf7;
    public int zf10;
    public int zf57;
    public String category;
    public boolean is_trade_date;
}
