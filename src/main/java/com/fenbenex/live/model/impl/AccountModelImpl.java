/*
 * Fetches the account from the CRM API path crm/account and hands the parsed UserAccount to an
 * OnGetAccountListener. getAccount tags the request with the inherited mTag, parses it as
 * BaseBean<UserAccount>, and adds IP, source and session parameters. Results arrive
 * asynchronously: success, failure and end are each forwarded, while start is ignored.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.UserAccount;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.AccountModel;
import com.fenbenex.live.model.listener.OnGetAccountListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

/**
 * T is bounded by OnGetAccountListener, so a subclass can use a richer listener type while
 * getAccount still calls its account callbacks.
 */
public class AccountModelImpl<T extends OnGetAccountListener> extends AbsModel<T> implements AccountModel {

    public AccountModelImpl(T listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void getAccount() {
        SStarLiveRequestBuilder<UserAccount> builder = new SStarLiveRequestBuilder<>();
        // An anonymous TypeToken subclass keeps the full generic type BaseBean<UserAccount> at
        // runtime, which a plain class literal would lose to erasure.
        builder.url(UrlHelper.getCrmApiUrl("crm/account"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<UserAccount>>() {}.getType())
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<UserAccount>() {
                    @Override
                    public void onSuccess(BaseBean<UserAccount> userAccountBaseBean) {
                        // Only the data inside the BaseBean is passed on. With no listener
                        // present, the callback is dropped rather than throwing.
                        if (getListener() != null) {
                            getListener().onGetAccountSuccess(userAccountBaseBean.getData());
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(Integer integer, String msg, VolleyError volleyError) {
                        if (getListener() != null) {
                            getListener().onGetAccountError(integer, msg, volleyError);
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


}
