package com.fenbenex.live.stock.bean;

/**
 * One entry of a stock's notice, news or research list. date is "yyyy-MM-dd..." (at least 10
 * characters).
 */
public class StockNews {
    private String news_id;
    private String title;
    private String date;

    public String getNews_id() {
        return news_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}
