/*
 * Holds the single type string returned for a like.
 */
package com.fenbenex.live.bean;

/**
 * 点赞结果
 */
public class BlogSetGood {
    private String type;

    public String getType() {
        return type;
    }
}
