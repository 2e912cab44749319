/*
 * Places three kinds of paid orders on the CRM pay endpoints: a gift to a cast room, a reward to a
 * cast room, and a pnote purchase with an optional coupon. Each method builds a POST request with
 * the IP, source and session parameters and the mTag tag. It routes the request's start, success
 * and failure to onPayStart, onPaySuccess and onPayError on the OnNewPayListener. All three
 * methods share those callbacks, so a listener that starts two payments at once cannot match
 * results to requests.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.PayBean;
import com.fenbenex.live.model.NewPayModel;
import com.fenbenex.live.model.listener.OnNewPayListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

/**
 * The base class is AccountModelImpl rather than AbsModel, and the getListener and mTag used below
 * come from that chain.
 */
public class NewPayModelImpl extends AccountModelImpl<OnNewPayListener> implements NewPayModel {

    public NewPayModelImpl(OnNewPayListener listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void sendGift(String castRoomCode, String chargeType, int kitId) {
        // gift_id carries kitId as a decimal string; castRoomCode and chargeType are sent as
        // given.
        new SStarLiveRequestBuilder<PayBean>()
                .url(UrlHelper.getCrmApiUrl("crm/pay/gift"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<PayBean>>() {
                }.getType())
                .addParams("cast_room_num", castRoomCode)
                .addParams("gift_id", String.valueOf(kitId))
                .addParams("charge_type", chargeType)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build().execute(new SStarLiveRequestListener<PayBean>() {
            // onStart is forwarded here, unlike in the query models, so the listener gets a start
            // signal as well as the outcome.
            @Override
            public void onStart() {
                if (getListener() != null) {
                    getListener().onPayStart();
                }
            }

            @Override
            public void onSuccess(BaseBean<PayBean> bean) {
                if (getListener() != null) {
                    getListener().onPaySuccess(bean.getData());
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg, VolleyError error) {
                if (getListener() != null) {
                    getListener().onPayError(errorCode, errorMsg, error);
                }
            }

            // onEnd is empty, so anything set up in onPayStart must be undone in onPaySuccess or
            // onPayError.
            @Override
            public void onEnd() {
            }
        });
    }

    @Override
    public void reward(String castRoomNum, String chargeType, int money) {
        // money goes out as reward_count, e.g. 50 is sent as "50"; the amount is sent as passed,
        // zero and negative values included.
        new SStarLiveRequestBuilder<PayBean>()
                .url(UrlHelper.getCrmApiUrl("crm/pay/reward"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<PayBean>>() {
                }.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParams("reward_count", String.valueOf(money))
                .addParams("charge_type", chargeType)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build().execute(new SStarLiveRequestListener<PayBean>() {

            @Override
            public void onStart() {
                if (getListener() != null) {
                    getListener().onPayStart();
                }
            }

            @Override
            public void onSuccess(BaseBean<PayBean> bean) {
                if (getListener() != null) {
                    getListener().onPaySuccess(bean.getData());
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg, VolleyError error) {
                if (getListener() != null) {
                    getListener().onPayError(errorCode, errorMsg, error);
                }
            }

            @Override
            public void onEnd() {
            }
        });
    }

    @Override
    public void buyPNote(String chargeType, int pnoteId, int couponUserId) {
        SStarLiveRequestBuilder<PayBean> builder = new SStarLiveRequestBuilder<>();
        // A couponUserId of 0 means no coupon: the coupon_user_id parameter is left out entirely
        // rather than sent as "0".
        if (couponUserId != 0) {
            builder.addParams("coupon_user_id", String.valueOf(couponUserId));
        }
        // The coupon parameter is added before the URL and the other parameters; the rest of the
        // chain is the same as for gifts and rewards.
        builder.url(UrlHelper.getCrmApiUrl("crm/pay/pnote"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<PayBean>>() {
                }.getType())
                .addParams("pnote_id", String.valueOf(pnoteId))
                .addParams("charge_type", chargeType)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build().execute(new SStarLiveRequestListener<PayBean>() {

            @Override
            public void onStart() {
                if (getListener() != null) {
                    getListener().onPayStart();
                }
            }

            @Override
            public void onSuccess(BaseBean<PayBean> bean) {
                if (getListener() != null) {
                    getListener().onPaySuccess(bean.getData());
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg, VolleyError error) {
                // Failure details reach onPayError unchanged.
                if (getListener() != null) {
                    getListener().onPayError(errorCode, errorMsg, error);
                }
            }

            @Override
            public void onEnd() {
            }
        });
    }
}
