/*
 * Fetches one page of the user's kit box orders and forwards the decoded list or the error to the
 * OnGetMyOrderListener from the base class.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.KitBoxOrder;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.MyOrderModel;
import com.fenbenex.live.model.listener.OnGetMyOrderListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

public class MyOrderModelImpl extends AbsModel<OnGetMyOrderListener> implements MyOrderModel {

    public MyOrderModelImpl(OnGetMyOrderListener listener) {
        super(listener);
    }

    public void getOrder(int page, int size, Object tag) {
        // Paging works as skip = page * size, so page 0 with size 15 asks from offset 0, and page
        // 1 starts at offset 15.
        new SStarLiveRequestBuilder<List<KitBoxOrder>>()
                .url(UrlHelper.getApiUrl("user/kit_box_list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<KitBoxOrder>>>() {
                }.getType())
                .addParams("skip", String.valueOf(page * size))
                .addParams("size", String.valueOf(size))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build().execute(new SStarLiveRequestListener<List<KitBoxOrder>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseBean<List<KitBoxOrder>> bean) {
                // Callbacks are skipped when getListener returns null. onStart and onEnd are
                // empty, so the caller learns the request is done only through success or error.
                if (getListener() != null) {
                    getListener().onGetSuccess(bean.getData());
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg, VolleyError error) {
                if (getListener() != null) {
                    // The error code, message and VolleyError are passed on unchanged.
                    getListener().onGetError(errorCode, errorMsg, error);
                }
            }

            @Override
            public void onEnd() {
            }
        });
    }

}
