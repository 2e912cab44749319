/*
 * Adds sendGift, which takes a gift id and a boxed count, to AccountModel's getAccount.
 */
package com.fenbenex.live.model;

/**
 * 功能：送礼
 */
public interface GiftSendModel extends AccountModel {

    void sendGift(String giftId, Integer count);

}
