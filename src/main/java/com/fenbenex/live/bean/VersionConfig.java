/*
 * Wraps min_version as a boxed Integer, which is null until set, so check it before comparing or
 * unboxing.
 */
package com.fenbenex.live.bean;

public class VersionConfig {
    private Integer min_version;

    public Integer getMin_version() {
        return min_version;
    }

    public void setMin_version(Integer min_version) {
        this.min_version = min_version;
    }
}
