/*
 * Adds register, which also takes invitedCode and recommendSource, to VCodeModel's sendVCode
 * request.
 */
package com.fenbenex.live.model;

/**
 * 功能：注册
 */
public interface RegisterModel extends VCodeModel {

    void register(String mobile, String vCode, String password, String userName, String invitedCode, String recommendSource);

}
