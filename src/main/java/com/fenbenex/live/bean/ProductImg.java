/*
 * Read-only holder for one image URL string, img3, reached through its getter.
 */
package com.fenbenex.live.bean;

/**
 * 菜单图标地址 (ProductMenu.product_img)
 */
public class ProductImg {
    private String img3;

    public String getImg3() {
        return img3;
    }
}
