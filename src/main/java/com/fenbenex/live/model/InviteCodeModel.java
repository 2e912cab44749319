/*
 * Adds invite code, real-name check and risk check requests, none taking arguments, to getAccount.
 */
package com.fenbenex.live.model;

public interface InviteCodeModel extends AccountModel {

    void getInviteCode();

    void realNameCheck();

    void riskCheck();
}
