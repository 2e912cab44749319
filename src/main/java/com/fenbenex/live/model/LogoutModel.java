/*
 * Adds a no-argument logout request to the contract inherited from CheckVersionModel.
 */
package com.fenbenex.live.model;

/**
 * 功能：退出登录
 */
public interface LogoutModel extends CheckVersionModel {

    void logout();

}
