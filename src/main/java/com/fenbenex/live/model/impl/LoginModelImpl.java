/*
 * Sends the user's phone number, password and a device id as a POST login request. It reports
 * start, success with the returned user info, or failure to the listener, and skips each callback
 * when the listener is not available.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.UserInfo;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.LoginModel;
import com.fenbenex.live.model.listener.OnLoginListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.PhoneUtils;
import com.fenbenex.live.utils.UrlHelper;

/**
 * 登录数据获取
 */
public class LoginModelImpl extends AbsModel<OnLoginListener> implements
        LoginModel {

    public LoginModelImpl(OnLoginListener l, Object tag) {
        super(l, tag);
    }

    @Override
    public void login(String phoneNum, String psw) {
        // The device id comes from PhoneUtils and is sent with every login, alongside the IP and
        // source parameters that the builder adds.
        new SStarLiveRequestBuilder<UserInfo>() //
                .url(UrlHelper.getApiUrl("user/login"))//
                .post()//
                .tag(mTag)//
                .type(new TypeToken<BaseBean<UserInfo>>() {
                }.getType())//
                .addParams("username", phoneNum)//
                .addParams("password", psw)//
                .addParams("deviceid", PhoneUtils.getUniqueDeviceId())//
                .addParamsIP()//
                .addParamsSource()//
                .build()//
                .execute(new SStarLiveRequestListener<UserInfo>() {

                    @Override
                    public void onEnd() {
                    }

                    @Override
                    public void onFailure(Integer errCode, String errMsg,
                                          VolleyError error) {
                        if (getListener() != null) {
                            getListener().onLoginError(errCode, errMsg, error);
                        }
                    }

                    @Override
                    public void onStart() {
                        // Only the start, success and failure callbacks are forwarded. onEnd does
                        // nothing, so any waiting state has to be ended in the success or error
                        // handler.
                        if (getListener() != null) {
                            getListener().onLoginStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<UserInfo> t) {
                        if (getListener() != null) {
                            // The user info is passed on unchecked, so the listener may receive
                            // null if the reply carried no data.
                            getListener().onLoginSuccess(t.getData());
                        }
                    }
                });
    }
}
