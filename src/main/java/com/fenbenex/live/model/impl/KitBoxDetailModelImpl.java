/*
 * Loads the base info of one kit box or of one pnote and reports it to a listener whose type is a
 * parameter. Subclasses can therefore widen the listener while reusing these two calls. Both
 * requests carry the construction-time tag and only the IP and source parameters, without the
 * session parameters the other models add. Success goes to a callback specific to each type, while
 * failures from both calls go to the shared onGetError.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.KitBoxDetail;
import com.fenbenex.live.bean.PNoteDetail;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.KitBoxDetailModel;
import com.fenbenex.live.model.listener.OnGetKitBoxInfoListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.lang.reflect.Type;

/**
 * 获取锦囊信息
 */
public class KitBoxDetailModelImpl<T extends OnGetKitBoxInfoListener> extends AbsModel<T>
        implements KitBoxDetailModel {

    /**
     * T is bound to OnGetKitBoxInfoListener, so the listener of every subclass also receives
     * onGetKitBoxSuccess, onGetPNoteSuccess and onGetError.
     */
    public KitBoxDetailModelImpl(T listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void getKitBoxInfo(Long kitBoxId) {
        SStarLiveRequestBuilder
                builder = new SStarLiveRequestBuilder<>();

        Type type = new TypeToken<BaseBean<KitBoxDetail>>() {
        }.getType();

        // kitBoxId is a boxed Long, so String.valueOf picks its Object overload, and a null id is
        // sent as the text "null" rather than throwing.
        builder.url(UrlHelper.getApiUrl("castroom/kit_box_baseinfo"))
                .tag(mTag)
                .type(type)
                .addParams("kit_box_id", String.valueOf(kitBoxId))
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarLiveRequestListener<KitBoxDetail>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean<KitBoxDetail> response) {
                if (getListener() != null) {
                    getListener().onGetKitBoxSuccess(response.getData());
                }
            }

            @Override
            public void onFailure(Integer code, String msg, VolleyError error) {
                if (getListener() != null) {
                    // The failure is handed on as code, message and Volley error to onGetError,
                    // which getPNoteInfo shares.
                    getListener().onGetError(code, msg, error);
                }
            }

            @Override
            public void onEnd() {

            }
        });
    }

    @Override
    public void getPNoteInfo(Long pnoteId) {
        SStarLiveRequestBuilder
                builder = new SStarLiveRequestBuilder<>();

        Type type = new TypeToken<BaseBean<PNoteDetail>>() {
        }.getType();

        // This mirrors getKitBoxInfo with pnote_id on the pnote endpoint; because pnoteId is also
        // a Long, a null value is sent in the same way.
        builder.url(UrlHelper.getApiUrl("castroom/pnote/info"))
                .tag(mTag)
                .type(type)
                .addParams("pnote_id", String.valueOf(pnoteId))
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarLiveRequestListener<PNoteDetail>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean<PNoteDetail> response) {
                if (getListener() != null) {
                    getListener().onGetPNoteSuccess(response.getData());
                }
            }

            @Override
            public void onFailure(Integer code, String msg, VolleyError error) {
                if (getListener() != null) {
                    getListener().onGetError(code, msg, error);
                }
            }

            @Override
            public void onEnd() {

            }
        });
    }
}
