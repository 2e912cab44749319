package com.fenbenex.live.bean;

/**
 * Reply of the update check. result 0 means success; version_config is itself a JSON string.
 */
public class UpdateInfo {
    private Integer result;
    private Integer version;
    private String version_config;
    private String app_url;
    private String update_note;

    public Integer getResult() {
        return result;
    }

    public Integer getVersion() {
        return version;
    }

    public String getVersion_config() {
        return version_config;
    }

    public String getApp_url() {
        return app_url;
    }

    public String getUpdate_note() {
        return update_note;
    }
}
