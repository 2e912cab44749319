/*
 * Changes the user's nickname by posting it, with the session parameters, to the user info
 * endpoint, and forwards start, success and failure to the listener. Only the nickname is sent, so
 * no other profile field is changed by this class.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.ModifyUserInfoModel;
import com.fenbenex.live.model.listener.OnModifyUserInfoListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

public class ModifyUserInfoModelImpl extends
        AbsModel<OnModifyUserInfoListener> implements ModifyUserInfoModel {

    public ModifyUserInfoModelImpl(OnModifyUserInfoListener l, Object tag) {
        super(l, tag);
    }

    @Override
    public void modifyNickName(String nickname) {
        new SStarLiveRequestBuilder<Object>() //
                .url(UrlHelper.getApiUrl("user/info/modify"))//
                .post()//
                .tag(mTag)//
                .type(new TypeToken<BaseBean<Object>>() {}.getType())//
                .addParams("nickname", nickname)//
                .addParamsIP()//
                .addParamsSource()//
                .addParamsSession()//
                .build()//
                .execute(new SStarLiveRequestListener<Object>() {

                    @Override
                    public void onEnd() {

                    }

                    @Override
                    public void onFailure(Integer errCode, String errMsg,
                                          VolleyError error) {
                        if (getListener() != null) {
                            getListener().onModifyError(errCode, errMsg, error);
                        }
                    }

                    @Override
                    public void onStart() {
                        // onStart is forwarded so the caller can show progress. onEnd is empty, so
                        // success and error are the only places to end that progress.
                        if (getListener() != null) {
                            getListener().onModifyStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<Object> t) {
                        if (getListener() != null) {
                            // The new nickname is not echoed back to the listener; the caller
                            // still holds the value it passed in if it needs to show it.
                            getListener().onModifySuccess();
                        }
                    }
                });
    }
}
