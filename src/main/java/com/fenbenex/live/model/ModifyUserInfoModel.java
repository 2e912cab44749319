/*
 * Declares a single request that changes the nickname to the given name string.
 */
package com.fenbenex.live.model;

public interface ModifyUserInfoModel {

    void modifyNickName(String name);

}
