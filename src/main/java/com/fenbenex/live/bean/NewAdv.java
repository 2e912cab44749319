/*
 * Holds one ad slot: type, image, link, news id and category are reached through getters, while
 * course_id, alias and title are public fields read or written directly.
 */
package com.fenbenex.live.bean;

/**
 * 广告位, 跳转见 AdvNavigator
 */
public class NewAdv {
    private int type;
    private String img;
    private String link;
    private String news_id;
    private String category;
    public String course_id;
    public String alias;
    public String title;

    public int getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getNews_id() {
        return news_id;
    }

    public String getCategory() {
        return category;
    }
}
