package com.fenbenex.live.bean;

/**
 * Query of an app link, read as JSON. type 3 is a paid article.
 */
public class LinkBean {
    private String news_id;
    private String category;
    private int type;

    public String getNews_id() {
        return news_id;
    }

    public String getCategory() {
        return category;
    }

    public int getType() {
        return type;
    }
}
