/*
 * Adds a password check, a databank purchase by payType and an effective coupon lookup to
 * AccountModel's getAccount.
 */
package com.fenbenex.live.model;

/**
 * 功能：知识盒购买界面涉及的逻辑
 */
public interface KitBoxPurchaseModel extends AccountModel {

    void checkPassword(String avoidPassword);

    void buyDatabank(long databankId, int payType);

    void getEffectiveCouponList(long castRommNum);
}
