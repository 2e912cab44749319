/*
 * Adds a PNote purchase with payType and couponId, a cast room reward, and a cast room gift send
 * to getAccount.
 */
package com.fenbenex.live.model;

public interface NewPayModel extends AccountModel {

    void buyPNote(String priceId, int payType, int couponId);

    void reward(String castRoomNum, String content, int amount);

    void sendGift(String castRoomNum, String giftId, int count);
}
