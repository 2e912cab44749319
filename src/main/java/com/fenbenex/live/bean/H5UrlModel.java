/*
 * Read-only holder for a single url string, reached through its getter.
 */
package com.fenbenex.live.bean;

/**
 * H5 AppBrowser 参数
 */
public class H5UrlModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
