/*
 * Holds one advertisement's ext value and picture link, both read-only through getters.
 */
package com.fenbenex.live.bean;

/**
 * 首页广告 (mobile_adv, category 222)
 */
public class AdvJson {
    private String ext;
    private String picture_link;

    public String getExt() {
        return ext;
    }

    public String getPicture_link() {
        return picture_link;
    }
}
