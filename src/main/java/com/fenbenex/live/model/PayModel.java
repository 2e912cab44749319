/*
 * Declares pay, which takes a tradeNum and a password string and returns nothing.
 */
package com.fenbenex.live.model;

public interface PayModel {

    void pay(String tradeNum, String password);

}
