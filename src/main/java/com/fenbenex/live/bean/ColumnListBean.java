/*
 * Plain data holder for one hot column: category, name and avatar are read-only through getters,
 * while is_follow is a public field any caller may change.
 */
package com.fenbenex.live.bean;

/**
 * 热门专栏
 */
public class ColumnListBean {
    private String category;
    private String name;
    private String avatar;
    public boolean is_follow;

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
