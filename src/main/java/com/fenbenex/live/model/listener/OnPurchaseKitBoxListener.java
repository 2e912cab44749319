/*
 * Adds purchase, coupon check and coupon count callbacks to the account callbacks, all sharing one
 * onError.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;

public interface OnPurchaseKitBoxListener extends OnGetAccountListener {

    //直接购买
    void onPurchaseSuccess();

    void onError(Integer code, String msg, VolleyError error);

    //验证选择的优惠券是否有效
    void onCheckSuccess();

    void onCheckStart();

    /**
     * Receives only the list size, not the coupons themselves.
     */
    void onGetCouponListSuccess(int size);

}
