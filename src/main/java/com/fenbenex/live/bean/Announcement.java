/*
 * Holds one announcement. Only the id can be read back; content and publish_date have setters but
 * no getters, so nothing reads them through this class.
 */
package com.fenbenex.live.bean;

/**
 * 直播公告
 */
public class Announcement {
    private String announcement_id;
    private String content;
    private String publish_date;

    public String getAnnouncement_id() {
        return announcement_id;
    }

    public void setAnnouncement_id(String announcement_id) {
        this.announcement_id = announcement_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }
}
