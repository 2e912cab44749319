/*
 * Declares getAccount, a void request whose result AccountModelImpl delivers through a listener.
 */
package com.fenbenex.live.model;

public interface AccountModel {

    void getAccount();

}
