/*
 * Declares paged kit box and PNote fetches by type, and a contract lookup by orderId.
 */
package com.fenbenex.live.model;

public interface MyKitBoxModel {

    void getKitBox(int type, int skip, int size, Object tag);

    void getContract(String orderId, Object mTag);

    void getPNote(int type, int skip, int size, Object mTag);

}
