/*
 * Fetches the current user's coupons from the API in two ways: the full list filtered by a fixed
 * status value, or the coupons usable for one product. Each method builds a request with
 * SStarLiveRequestBuilder, adds the IP, source and session parameters, and runs it with a listener
 * that forwards the decoded list or the error to the OnGetMyCouponListener from the base class.
 * Both methods report through the same success and error callbacks, so the listener cannot tell
 * from the callback which request answered; callers that need to know should not run both at once.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.Coupon;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.MyCouponModel;
import com.fenbenex.live.model.listener.OnGetMyCouponListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

/**
 * 我的优惠券Model
 *
 */
public class MyCouponModelImpl extends AbsModel<OnGetMyCouponListener> implements MyCouponModel {

    /**
     * The tag goes to the base class and is read back as mTag by both requests, so every request
     * from one instance carries the same tag.
     */
    public MyCouponModelImpl(OnGetMyCouponListener listener, Object tag) {
        super(listener, tag);
    }

    /*
     * 获取用户优惠券列表
     */
    public void getCouponList() {
        // Sends status fixed at "0" and no skip or size parameters, unlike the paged queries in
        // this package.
        new SStarLiveRequestBuilder<List<Coupon>>()
                .url(UrlHelper.getApiUrl("user/coupon/get_coupon_list"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<Coupon>>>() {
                }.getType())
                .addParams("status", "0")
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build().execute(new SStarLiveRequestListener<List<Coupon>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseBean<List<Coupon>> bean) {
                // Results are dropped whenever getListener returns null, and onStart and onEnd do
                // nothing here.
                if (getListener() != null) {
                    getListener().onGetCouponListSuccess(bean.getData());
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg, VolleyError error) {
                if (getListener() != null) {
                    getListener().onGetCouponListError(errorCode, errorMsg, error);
                }
            }

            @Override
            public void onEnd() {
            }
        });
    }

    /*
     * 获取特定产品可用优惠券列表
     */
    public void getEffectiveCouponList(long productData) {
        // productData is sent as its decimal string next to product_type fixed at "11", e.g. 1024
        // becomes product_data=1024.
        new SStarLiveRequestBuilder<List<Coupon>>()
                .url(UrlHelper.getApiUrl("user/coupon/get_effective_coupon_list"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<Coupon>>>() {
                }.getType())
                .addParams("product_type", "11")
                .addParams("product_data", String.valueOf(productData))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build().execute(new SStarLiveRequestListener<List<Coupon>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseBean<List<Coupon>> bean) {
                if (getListener() != null) {
                    getListener().onGetCouponListSuccess(bean.getData());
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg, VolleyError error) {
                if (getListener() != null) {
                    getListener().onGetCouponListError(errorCode, errorMsg, error);
                }
            }

            @Override
            public void onEnd() {
            }
        });
    }
}
