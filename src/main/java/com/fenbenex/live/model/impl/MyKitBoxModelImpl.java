/*
 * Loads two paged lists for the user, kit boxes and pnotes, and looks up a contract by its number
 * on the CRM API. The list methods map a zero or non-zero type to a status value, turn page and
 * size into a skip offset, and report through onGetSuccess with the data and the bean's total
 * record count. They also forward the request's end callback to onEnd. getContract uses the CRM
 * base URL and sends no session parameters. It reports success through its own callback, but its
 * failures go to the same onGetError as the lists.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.ContractNo;
import com.fenbenex.live.bean.MyKitBox;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.MyKitBoxModel;
import com.fenbenex.live.model.listener.OnGetMyKitBoxListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

/**
 * 我的礼物Model
 *
 */
public class MyKitBoxModelImpl extends AbsModel<OnGetMyKitBoxListener> implements MyKitBoxModel {

    /**
     * Unlike the coupon and pay models, no tag is passed to the base class; each request takes its
     * tag from the caller.
     */
    public MyKitBoxModelImpl(OnGetMyKitBoxListener listener) {
        super(listener);
    }

    public void getKitBox(int type, int page, int size, Object tag) {
        SStarLiveRequestBuilder<List<MyKitBox>> builder = new SStarLiveRequestBuilder<>();
        String status;
        // Only 0 selects status "2"; every other type, negative values included, selects "3".
        if (type == 0) {
            status = "2";
        } else {
            status = "3";
        }
        // skip is page times size, so page is zero-based: page 0 with size 20 sends skip 0, and
        // page 3 sends skip 60.
        builder.url(UrlHelper.getApiUrl("user/subscription_kit_box_list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<MyKitBox>>>() {
                }.getType())
                .addParams("skip", String.valueOf(page * size))
                .addParams("size", String.valueOf(size))
                .addParams("status", status)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build().execute(new SStarLiveRequestListener<List<MyKitBox>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseBean<List<MyKitBox>> bean) {
                if (getListener() != null) {
                    // The total record count travels with the page, so the caller gets both from
                    // one callback.
                    getListener().onGetSuccess(bean.getData(), bean.getTotal_records());
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg, VolleyError error) {
                if (getListener() != null) {
                    getListener().onGetError(errorCode, errorMsg, error);
                }
            }

            @Override
            public void onEnd() {
                // The request's end callback is forwarded here, unlike in getContract, which
                // leaves onEnd empty.
                if (getListener() != null) {
                    getListener().onEnd();
                }
            }
        });
    }

    public void getPNote(int type, int page, int size, Object tag) {
        SStarLiveRequestBuilder<List<MyKitBox>> builder = new SStarLiveRequestBuilder<>();
        String status;
        // The same mapping as getKitBox but with other values: type 0 sends status "1", and any
        // other type sends "2".
        if (type == 0) {
            status = "1";
        } else {
            status = "2";
        }
        // Apart from the URL and the status values, this request matches getKitBox, including
        // paging and callbacks.
        builder.url(UrlHelper.getApiUrl("user/pnote/list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<MyKitBox>>>() {
                }.getType())
                .addParams("skip", String.valueOf(page * size))
                .addParams("size", String.valueOf(size))
                .addParams("status", status)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build().execute(new SStarLiveRequestListener<List<MyKitBox>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseBean<List<MyKitBox>> bean) {
                if (getListener() != null) {
                    getListener().onGetSuccess(bean.getData(), bean.getTotal_records());
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg, VolleyError error) {
                if (getListener() != null) {
                    getListener().onGetError(errorCode, errorMsg, error);
                }
            }

            @Override
            public void onEnd() {
                if (getListener() != null) {
                    getListener().onEnd();
                }
            }
        });
    }

    public void getContract(String contractNo, Object tag) {
        // The contract number is sent as given, with no session parameters, unlike the other
        // requests in this class.
        new SStarLiveRequestBuilder<ContractNo>()
                .url(UrlHelper.getCrmApiUrl("crm/get_contracturi"))
                .tag(tag)
                .type(new TypeToken<BaseBean<ContractNo>>() {
                }.getType())
                .addParams("contract", contractNo)
                .addParamsIP()
                .addParamsSource()
                .build().execute(new SStarLiveRequestListener<ContractNo>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseBean<ContractNo> bean) {
                if (getListener() != null) {
                    getListener().onGetContractSuccess(bean.getData());
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg, VolleyError error) {
                // Contract failures reach the same onGetError as the list requests, so a listener
                // running both cannot tell them apart by callback.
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
