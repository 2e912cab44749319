/*
 * Declares a single password change request that takes the new password and an smsCode.
 */
package com.fenbenex.live.model;

public interface ModifyPasswordModel {

    void modifyPassword(String password, String smsCode);

}
