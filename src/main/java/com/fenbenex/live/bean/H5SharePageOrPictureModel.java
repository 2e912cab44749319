/*
 * Read-only holder for a share request: an int type, a title, a description, and page, image and
 * thumbnail URLs, all reached only through getters.
 */
package com.fenbenex.live.bean;

/**
 * H5 AppSharePageOrPicture 参数: type 2 分享图片, 其他分享网页
 */
public class H5SharePageOrPictureModel {
    /**
     * Compared against 2 to pick a picture share; every other value, including the default 0,
     * means a page share.
     */
    private int type;
    private String title;
    private String description;
    private String pageurl;
    private String imgurl;
    private String thumburl;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPageurl() {
        return pageurl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getThumburl() {
        return thumburl;
    }
}
