/*
 * Declares sendVCode, which takes a type and a mobile; BindMobileModel and RegisterModel both
 * extend this interface.
 */
package com.fenbenex.live.model;

public interface VCodeModel {
    void sendVCode(String type, String mobile);

}
