/*
 * Checks for an app update by sending fixed app and platform parameters, taking the reply as a raw
 * string and parsing it with Gson into UpdateInfo. A result code of 0 goes to onCheckSuccess; any
 * other or null code, a parse failure, or a network error goes to onCheckError. The listener is
 * looked up through AbsModel's weak reference at each callback, so replies arriving after it is
 * gone are dropped.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.fenbenex.live.bean.UpdateInfo;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.CheckVersionModel;
import com.fenbenex.live.model.listener.OnCheckVersionListener;
import com.fenbenex.live.net.RequestLiveListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;

/**
 * T is left open; EntryModelImpl extends this with OnEntryListener and inherits checkVersion
 * unchanged.
 */
public class CheckVersionModelImpl<T extends OnCheckVersionListener> extends AbsModel<T> implements CheckVersionModel {

    public CheckVersionModelImpl(T t, Object tag) {
        super(t, tag);
    }

    @Override
    public void checkVersion() {
        // No type() is set, so executeString hands back the raw body and the parsing happens in
        // onSuccess below.
        new SStarLiveRequestBuilder<UpdateInfo>()
                .url("http://updates.example/update")
                .tag(mTag)
                .addParams("app", "SSLiveApp")
                .addParams("plat", "1")
                .build()
                .executeString(new RequestLiveListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        if (getListener() != null) {
                            Gson gson = new Gson();
                            try {
                                UpdateInfo updateInfo = gson.fromJson(result, UpdateInfo.class);
                                // A null or empty body makes fromJson return null, so this call
                                // throws and the catch reports code -1; malformed JSON ends up
                                // there too.
                                Integer code = updateInfo.getResult();
                                // code is an Integer, so a null code takes the else branch and is
                                // passed on as null; a result of 3 gives onCheckError(3, ...).
                                if (code != null && code == 0) {
                                    getListener().onCheckSuccess(updateInfo);
                                } else {
                                    getListener().onCheckError(code, "更新失败", null);
                                }
                            } catch (Exception e) {
                                // Checked again because the weak reference can be cleared between
                                // the two lookups.
                                if (getListener() != null) {
                                    getListener().onCheckError(-1, "更新失败", null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        if (getListener() != null) {
                            // Network failures carry code -1 and no message; the VolleyError holds
                            // the cause.
                            getListener().onCheckError(-1, null, error);
                        }
                    }

                    @Override
                    public void onEnd() {
                    }
                });
    }
}
