/*
 * Success and error callbacks for a request whose result is a list of Coupon objects.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.Coupon;

import java.util.List;

/**
 * Description:获取我的优惠券列表
 */

public interface OnGetMyCouponListener extends IListener {
    void onGetCouponListSuccess(List<Coupon> coupons);

    void onGetCouponListError(Integer code, String msg, VolleyError error);
}
