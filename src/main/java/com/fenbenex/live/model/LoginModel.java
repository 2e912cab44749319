/*
 * Declares a single login request that takes a mobile number and a password.
 */
package com.fenbenex.live.model;

/**
 * 功能：登录
 */
public interface LoginModel {

    void login(String mobile, String password);

}
