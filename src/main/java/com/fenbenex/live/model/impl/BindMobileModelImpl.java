/*
 * Extends the verification-code model with a call that binds a mobile number to the current
 * session's account. It posts the number, the code and the code type, then passes the start,
 * success and error of that request to OnBindMobileListener. The request is tagged with the
 * inherited mTag.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.model.BindMobileModel;
import com.fenbenex.live.model.listener.OnBindMobileListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

public class BindMobileModelImpl extends VCodeModelImpl<OnBindMobileListener> implements BindMobileModel {

    public BindMobileModelImpl(OnBindMobileListener listener, Object tag) {
        super(listener, tag);
    }

    /**
     * The arguments map to the mobile, vcode and vtype fields. Session parameters are attached, so
     * the bind applies to the logged-in session. The body is typed as Object and dropped, so
     * onBindSuccess carries no data.
     */
    @Override
    public void bind(String vType, String mobile, String vCode) {
        new SStarLiveRequestBuilder<Object>()
                .url(UrlHelper.getApiUrl("user/mobile/bind"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("mobile", mobile)
                .addParams("vcode", vCode)
                .addParams("vtype", vType)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<Object>() {
                    @Override
                    public void onStart() {
                        // onBindStart fires before the outcome. Each callback does nothing when
                        // getListener() returns null, and the end callback reports nothing.
                        if (getListener() != null) {
                            getListener().onBindStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<Object> result) {
                        if (getListener() != null) {
                            getListener().onBindSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errorNo, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onBindError(code, errorNo, error);
                        }
                    }

                    @Override
                    public void onEnd() {
                    }
                });
    }
}
