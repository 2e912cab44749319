package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.UserInfo;
import com.fenbenex.live.model.EntryModel;
import com.fenbenex.live.model.listener.OnEntryListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

/**
 * Inherits checkVersion. OnEntryListener extends OnCheckVersionListener, so one listener receives
 * both kinds of result.
 */
public class EntryModelImpl extends CheckVersionModelImpl<OnEntryListener> implements EntryModel {

    public EntryModelImpl(OnEntryListener onEntryListener, Object tag) {
        super(onEntryListener, tag);
    }

    @Override
    public void readUserInfo() {
        // The reply is a BaseBean wrapping UserInfo. The type token lets the builder parse the
        // wrapper together with its generic data.
        new SStarLiveRequestBuilder<UserInfo>()
                .url(UrlHelper.getNewApiUrl("v2/user/info"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<UserInfo>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<UserInfo>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<UserInfo> result) {
                        if (getListener() != null) {
                            // getData is passed on as is, so a missing data field reaches the
                            // listener as null.
                            getListener().onReadUserInfoSuccess(result.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errMsg, VolleyError error) {
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    @Override
    public void uploadFavorite(String codeList) {

    }

    @Override
    public void getAndroidConfig() {
    }

    @Override
    public void getAskStockCodeList() {
    }

    @Override
    public void getGiftList() {
    }
}
