/*
 * Fetches the invite code and runs the real-name and risk checks for the current user. Each method
 * builds a fresh request builder and adds the session, IP and source parameters. It names the Gson
 * target type with an anonymous TypeToken so that the generic payload inside BaseBean can be
 * deserialized. It then hands only the unwrapped payload to the listener held by the superclass.
 * All three requests carry the tag given at construction. The two checks report failures through
 * one shared onCheckError callback, so that callback alone does not say which check failed.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.InviteCode;
import com.fenbenex.live.bean.RealNameCheck;
import com.fenbenex.live.bean.RiskCheck;
import com.fenbenex.live.model.InviteCodeModel;
import com.fenbenex.live.model.listener.OnGetInviteCodeListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.lang.reflect.Type;

/**
 * 邀请码相关接口
 */
public class InviteCodeModelImpl extends AccountModelImpl<OnGetInviteCodeListener>
        implements InviteCodeModel {

    /**
     * The listener and tag are passed to the superclass, and the tag kept there as mTag is the one
     * attached to every request this class sends.
     */
    public InviteCodeModelImpl(OnGetInviteCodeListener listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void getInviteCode() {
        SStarLiveRequestBuilder
                builder = new SStarLiveRequestBuilder<>();

        // The anonymous subclass keeps the full generic type BaseBean<InviteCode> at runtime; a
        // plain class literal would lose the InviteCode argument, and Gson would not build an
        // InviteCode for the data field.
        Type type = new TypeToken<BaseBean<InviteCode>>() {
        }.getType();

        builder.url(UrlHelper.getApiUrl("user/invitecode"))
                .tag(mTag)
                .type(type)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<InviteCode>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean<InviteCode> response) {
                // Every callback in these models checks the listener first, so a response that
                // arrives while no listener is set is dropped; only getData() is passed on, and
                // the rest of the envelope is discarded.
                if (getListener() != null) {
                    getListener().onGetInviteCode(response.getData());
                }
            }

            // A failed invite-code request produces no listener callback, so a caller waiting on
            // onGetInviteCode receives nothing in that case.
            @Override
            public void onFailure(Integer code, String msg, VolleyError error) {

            }

            @Override
            public void onEnd() {

            }
        });
    }

    @Override
    public void realNameCheck() {
        SStarLiveRequestBuilder
                builder = new SStarLiveRequestBuilder<>();

        Type type = new TypeToken<BaseBean<RealNameCheck>>() {
        }.getType();

        builder.url(UrlHelper.getApiUrl("user/real_name/check"))
                .tag(mTag)
                .type(type)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<RealNameCheck>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean<RealNameCheck> response) {
                if (getListener() != null) {
                    getListener().onRealNameCheck(response.getData());
                }
            }

            @Override
            public void onFailure(Integer code, String msg, VolleyError error) {
                if (getListener() != null) {
                    // The code, message and Volley error are forwarded unchanged to the same
                    // onCheckError that riskCheck uses.
                    getListener().onCheckError(code, msg, error);
                }
            }

            @Override
            public void onEnd() {

            }
        });
    }

    @Override
    public void riskCheck() {
        SStarLiveRequestBuilder
                builder = new SStarLiveRequestBuilder<>();

        Type type = new TypeToken<BaseBean<RiskCheck>>() {
        }.getType();

        // This call uses the same parameters and tag as the other two; only the endpoint and the
        // RiskCheck payload type differ.
        builder.url(UrlHelper.getApiUrl("user/fxcp/check"))
                .tag(mTag)
                .type(type)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<RiskCheck>() {


            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean<RiskCheck> response) {
                if (getListener() != null) {
                    getListener().onRiskCheck(response.getData());
                }
            }

            @Override
            public void onFailure(Integer code, String msg, VolleyError error) {
                if (getListener() != null) {
                    getListener().onCheckError(code, msg, error);
                }
            }

            @Override
            public void onEnd() {

            }

        });
    }
}
