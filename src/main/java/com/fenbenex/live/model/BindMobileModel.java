/*
 * Adds bind, which takes mobile, vCode and password, to VCodeModel's sendVCode request.
 */
package com.fenbenex.live.model;

/**
 * 功能：设置密码
 */
public interface BindMobileModel extends VCodeModel {

    void bind(String mobile, String vCode, String password);

}
