/*
 * Requests the payment gateway information for a coin recharge and forwards the decoded PayInfo or
 * the error to the OnGetPayInfoListener from the base class.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.PayInfo;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.PayModel;
import com.fenbenex.live.model.listener.OnGetPayInfoListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

public class PayModelImpl extends AbsModel<OnGetPayInfoListener> implements PayModel {

    public PayModelImpl(OnGetPayInfoListener listener, Object tag) {
        super(listener, tag);
    }

    public void pay(String inmoney, String chargeType) {
        // A POST to the main API, not the CRM API used by NewPayModelImpl. inmoney is sent as coin
        // and chargeType as chargetype without any parsing, and servicetype is fixed at "1".
        new SStarLiveRequestBuilder<PayInfo>()
                .url(UrlHelper.getApiUrl("coin/recharge_gateway_url"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<PayInfo>>() {
                }.getType())
                .addParams("coin", inmoney)
                .addParams("chargetype", chargeType)
                .addParams("servicetype", "1")
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build().execute(new SStarLiveRequestListener<PayInfo>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseBean<PayInfo> bean) {
                // Only success and failure reach the listener: unlike NewPayModelImpl, no start
                // callback is forwarded, and nothing is sent when getListener returns null.
                if (getListener() != null) {
                    getListener().onGetPayInfoSuccess(bean.getData());
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg, VolleyError error) {
                if (getListener() != null) {
                    getListener().onGetPayInfoError(errorCode, errorMsg, error);
                }
            }

            @Override
            public void onEnd() {
            }
        });
    }
}
