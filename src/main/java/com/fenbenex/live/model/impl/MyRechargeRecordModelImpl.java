/*
 * Fetches one page of the user's recharge records from the CRM API rather than the main API. It
 * forwards the decoded list or the error to the OnGetMyRechargeRecordListener from the base class.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.RechargeRecord;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.MyRechargeRecordModel;
import com.fenbenex.live.model.listener.OnGetMyRechargeRecordListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

public class MyRechargeRecordModelImpl extends AbsModel<OnGetMyRechargeRecordListener> implements MyRechargeRecordModel {

    public MyRechargeRecordModelImpl(OnGetMyRechargeRecordListener listener) {
        super(listener);
    }

    public void getRechargeRecord(int page, int size, Object tag) {
        // Uses getCrmApiUrl, so this request follows the CRM base URL; paging is skip = page *
        // size, e.g. page 4 with size 20 gives skip 80.
        new SStarLiveRequestBuilder<List<RechargeRecord>>()
                .url(UrlHelper.getCrmApiUrl("crm/bill/list_order"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<RechargeRecord>>>() {
                }.getType())
                .addParams("skip", String.valueOf(page * size))
                .addParams("size", String.valueOf(size))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build().execute(new SStarLiveRequestListener<List<RechargeRecord>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseBean<List<RechargeRecord>> bean) {
                // Only the list is forwarded, not the total record count, and nothing is delivered
                // when getListener returns null.
                if (getListener() != null) {
                    getListener().onGetSuccess(bean.getData());
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg, VolleyError error) {
                // Failures are passed on with their code, message and VolleyError; onStart and
                // onEnd do nothing.
                if (getListener() != null) {
                    getListener().onGetError(errorCode, errorMsg, error);
                }
            }

            @Override
            public void onEnd() {
            }
        });
    }

}
