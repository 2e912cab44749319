/*
 * Declares resetPassword, which takes the mobile, the vCode and the new password string.
 */
package com.fenbenex.live.model;

/**
 * 功能：找回密码model
 */
public interface ResetPasswordModel {

    void resetPassword(String mobile, String vCode, String password);

}
