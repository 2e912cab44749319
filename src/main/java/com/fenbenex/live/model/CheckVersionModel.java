/*
 * Contract for a model that starts an app version check.
 */
package com.fenbenex.live.model;

public interface CheckVersionModel {

    void checkVersion();
}
