/*
 * Declares one paged recharge record fetch that takes skip, size and a request tag.
 */
package com.fenbenex.live.model;

public interface MyRechargeRecordModel {

    void getRechargeRecord(int skip, int size, Object tag);

}
