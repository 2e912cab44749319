/*
 * Serializable holder for share-picture content: title, body text, time, image, tags, share URL
 * and a flag for showing a QR image. Because it is Serializable it can be put into an Intent or a
 * Bundle. image and tags have only getters; the other fields can also be set.
 */
package com.fenbenex.live.bean;

import java.io.Serializable;

/**
 * 分享图片内容 (H5 AppSharePicture 参数或资讯详情); tags 以逗号分隔
 */
public class H5SharePicture implements Serializable {
    private String title;
    private String content;
    private String time;
    private String image;
    /**
     * All tags sit in one comma-separated string, so splitting it into single tags is left to the
     * reader.
     */
    private String tags;
    private String shareurl;
    private boolean showQrImg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImage() {
        return image;
    }

    public String getTags() {
        return tags;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public boolean isShowQrImg() {
        return showQrImg;
    }

    public void setShowQrImg(boolean showQrImg) {
        this.showQrImg = showQrImg;
    }
}
