package com.fenbenex.live.bean;

/**
 * Public newsId, title, shareUrl and ctime strings for one item.
 */
public class H5More {
    public String newsId;
    public String title;
    public String shareUrl;
    public String ctime;
}
