/*
 * Fetches a paged list of notes for one cast room, either the public list or the caller's own. It
 * forwards the decoded list or the error to the OnGetNoteListener from the base class.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.LiveNote;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.NoteModel;
import com.fenbenex.live.model.listener.OnGetNoteListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

public class NoteModelImpl extends AbsModel<OnGetNoteListener> implements NoteModel {

    public NoteModelImpl(OnGetNoteListener listener) {
        super(listener);
    }

    public void getNoteList(String castRoomNum, boolean isSelfNote, int page,
                            int size, Object tag) {
        SStarLiveRequestBuilder<List<LiveNote>> builder = new SStarLiveRequestBuilder<>();
        // Both cases use the same endpoint; the only difference in the request is that the session
        // parameters are added when isSelfNote is true.
        if (isSelfNote) {
            builder.addParamsSession();
        }
        // castRoomNum is sent as given, and skip = page * size, e.g. page 1 with size 30 gives
        // skip 30.
        builder.url(UrlHelper.getApiUrl("castroom/scrip_list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<LiveNote>>>() {
                }.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParams("skip", String.valueOf(page * size))
                .addParams("size", String.valueOf(size))
                .addParamsIP()
                .addParamsSource()
                .build().execute(new SStarLiveRequestListener<List<LiveNote>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseBean<List<LiveNote>> bean) {
                // Nothing is delivered when getListener returns null, and onStart and onEnd are
                // empty.
                if (getListener() != null) {
                    getListener().onGetSuccess(bean.getData());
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
            }
        });
    }

}
