/*
 * Declares a full coupon list fetch and an effective coupon fetch for one kitBoxId.
 */
package com.fenbenex.live.model;

public interface MyCouponModel {

    void getCouponList();

    void getEffectiveCouponList(long kitBoxId);
}
