/*
 * Holds a tag's int background, category, keywords and image. The three-argument constructor
 * leaves image null, and the empty constructor leaves every field at its default.
 */
package com.fenbenex.live.bean;

public class TopTag {
    public int bg;
    public String category;
    public String keywords;
    public String image;

    public TopTag(String keywords, int bg, String category) {
        this.keywords = keywords;
        this.bg = bg;
        this.category = category;
    }

    public TopTag() {

    }
}
