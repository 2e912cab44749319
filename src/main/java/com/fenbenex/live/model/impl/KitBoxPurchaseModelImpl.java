/*
 * Handles buying a databank item: checking the account password, making the purchase with an
 * optional coupon, and counting the coupons usable for an item. The password check and the
 * purchase are sent with post(). All three calls carry session, IP and source parameters and use
 * the tag given at construction. The password check and the purchase read the payload as a plain
 * Object and report only success or failure. The coupon request reports only the total record
 * count. The code imposes no order between the password check and the purchase, so any order is up
 * to the caller.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.Coupon;
import com.fenbenex.live.model.KitBoxPurchaseModel;
import com.fenbenex.live.model.listener.OnPurchaseKitBoxListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 购买锦囊相关接口
 */
public class KitBoxPurchaseModelImpl extends AccountModelImpl<OnPurchaseKitBoxListener>
        implements KitBoxPurchaseModel {

    public KitBoxPurchaseModelImpl(OnPurchaseKitBoxListener listener, Object tag) {
        super(listener, tag);
    }

    /**
     * onStart is forwarded as onCheckStart so a caller can react before the response arrives; the
     * other two methods here leave onStart empty.
     */
    @Override
    public void checkPassword(String password) {
        SStarLiveRequestBuilder builder = new SStarLiveRequestBuilder<>();
        // BaseBean<Object> is enough here because the payload is never read; only whether the
        // request succeeded is reported.
        Type type = new TypeToken<BaseBean<Object>>() {
        }.getType();

        builder.url(UrlHelper.getApiUrl("user/check_password"))
                .post()
                .tag(mTag)
                .type(type)
                .addParams("password", password)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<Object>() {
            @Override
            public void onStart() {
                if (getListener() != null) {
                    getListener().onCheckStart();
                }
            }

            @Override
            public void onSuccess(BaseBean<Object> response) {
                if (getListener() != null) {
                    getListener().onCheckSuccess();
                }
            }

            @Override
            public void onFailure(Integer code, String msg, VolleyError error) {
                if (getListener() != null) {
                    getListener().onError(code, msg, error);
                }
            }

            @Override
            public void onEnd() {

            }
        });
    }

    @Override
    public void buyDatabank(long databankId, int couponUserId) {
        SStarLiveRequestBuilder builder = new SStarLiveRequestBuilder<>();
        Type type = new TypeToken<BaseBean<Object>>() {
        }.getType();
        // A couponUserId of 0 means no coupon, and the parameter is then left out. For example, 57
        // adds coupon_user_id=57, while 0 sends only databankid and version besides the common
        // parameters.
        if (couponUserId != 0) {
            builder.addParams("coupon_user_id", String.valueOf(couponUserId));
        }
        // The coupon parameter is added to this same builder before the URL is set, and the chain
        // below also runs on this builder, so the coupon is part of the same purchase request.
        builder.url(UrlHelper.getApiUrl("coin/buy_databank"));
        builder.post()
                .tag(mTag)
                .type(type)
                .addParams("databankid", String.valueOf(databankId))
                .addParams("version", "1")
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<Object>() {
            @Override
            public void onSuccess(BaseBean<Object> response) {
                if (getListener() != null) {
                    getListener().onPurchaseSuccess();
                }
            }

            @Override
            public void onFailure(Integer code, String msg, VolleyError error) {
                if (getListener() != null) {
                    getListener().onError(code, msg, error);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {

            }
        });
    }

    @Override
    public void getEffectiveCouponList(long productData) {
        SStarLiveRequestBuilder builder = new SStarLiveRequestBuilder<>();
        Type type = new TypeToken<BaseBean<List<Coupon>>>() {
        }.getType();

        // product_type is a fixed value and product_data carries the item id passed in; success
        // reports response.getTotal_records(), not the coupon list itself.
        builder.url(UrlHelper.getApiUrl("user/coupon/get_effective_coupon_list"))
                .tag(mTag)
                .type(type)
                .addParams("product_type", "11")
                .addParams("product_data", String.valueOf(productData))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<List<Coupon>>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean<List<Coupon>> response) {
                if (getListener() != null) {
                    getListener().onGetCouponListSuccess(response.getTotal_records());
                }
            }

            @Override
            public void onFailure(Integer code, String msg, VolleyError error) {

            }

            @Override
            public void onEnd() {
                // This is the only end callback in this model that reaches the listener, while the
                // failure callback above stays empty.
                if (getListener() != null) {
                    getListener().onEnd();
                }
            }
        });
    }
}
