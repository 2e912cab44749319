/*
 * Requests the pnote list of a live room, identified by its room number. It passes the
 * deserialized list to the listener, or forwards the failure. The request is tagged with the tag
 * given per call and carries the session, IP and source parameters.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.PNoteListBean;
import com.fenbenex.live.model.KitBoxLiveListModel;
import com.fenbenex.live.model.listener.OnGetKitBoxLiveListListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 锦囊列表
 */
public class KitBoxLiveListModelImpl extends CheckKitBoxModelImpl<OnGetKitBoxLiveListListener>
        implements KitBoxLiveListModel {

    /**
     * Only the listener is passed up; this class takes no tag at construction and uses the tag
     * argument of getKitBoxList instead.
     */
    public KitBoxLiveListModelImpl(OnGetKitBoxLiveListListener listener) {
        super(listener);
    }

    @Override
    public void getKitBoxList(String castRoomNum, int page, int size, Object tag) {
        SStarLiveRequestBuilder
                builder = new SStarLiveRequestBuilder<>();

        Type type = new TypeToken<BaseBean<List<PNoteListBean>>>() {
        }.getType();

        // castRoomNum is sent as given, without conversion, and the response is read as a list of
        // PNoteListBean.
        builder.url(UrlHelper.getApiUrl("castroom/pnote/list"))
                .tag(tag)
                .type(type)
                .addParams("cast_room_num", castRoomNum)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<List<PNoteListBean>>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean<List<PNoteListBean>> response) {
                if (getListener() != null) {
                    // Success hands over the list, and failure hands over the code, message and
                    // Volley error; both are skipped when no listener is set.
                    getListener().onGetSuccess(response.getData());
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
