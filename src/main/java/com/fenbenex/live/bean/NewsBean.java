/*
 * Holds one news detail. The id, title, digest, content and creation time are reached through
 * getters. A larger set of public fields covers the author, sharing, subscription and sale state,
 * and video playback, and any caller can read or change those without accessors.
 */
package com.fenbenex.live.bean;

/**
 * 资讯详情 (免费与付费详情页). type 0 普通, 1 会员, 2 专栏.
 */
public class NewsBean {
    private String news_id;
    private String title;
    private String digest;
    private String content;
    private String ctime;
    public int type;
    public String category;
    public String name;
    public String avatar;
    public String news_from;
    public String share_url;
    public String keywords;
    public boolean is_show_adv;
    public boolean is_subscribe_column;
    public boolean is_subscribe_article;
    public boolean is_sell;
    public boolean is_sell_alone;
    /**
     * Price kept as a double, so rounding for display follows floating-point rules.
     */
    public double sell_alone_price;
    public boolean is_vod;
    public String vod_player_url;
    public String vod_cover_image;
    public String course_name;
    public boolean is_course_charge;

    public String getNews_id() {
        return news_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDigest() {
        return digest;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }
}
