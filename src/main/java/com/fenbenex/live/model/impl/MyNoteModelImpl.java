/*
 * Fetches a paged list of the user's notes, choosing one of two API endpoints by a type flag. It
 * passes the decoded list or the error to the OnGetMyNoteListener from the base class.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.Note;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.MyNoteModel;
import com.fenbenex.live.model.listener.OnGetMyNoteListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

public class MyNoteModelImpl extends AbsModel<OnGetMyNoteListener> implements MyNoteModel {

    public MyNoteModelImpl(OnGetMyNoteListener listener) {
        super(listener);
    }

    public void getNote(int type, int page, int size, Object tag) {
        SStarLiveRequestBuilder<List<Note>> builder = new SStarLiveRequestBuilder<>();
        String url;
        // type 0 selects the reply list, and any other value selects the ask list; both use one
        // request shape and one set of callbacks.
        if (type == 0) {
            url = UrlHelper.getApiUrl("user/scrip_reply_list");
        } else {
            url = UrlHelper.getApiUrl("user/scrip_ask_list");
        }
        builder.url(url)
                .tag(tag)
                .type(new TypeToken<BaseBean<List<Note>>>() {
                }.getType())
                .addParams("skip", String.valueOf(page * size))
                .addParams("size", String.valueOf(size))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build().execute(new SStarLiveRequestListener<List<Note>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseBean<List<Note>> bean) {
                // Only the data is forwarded, not the bean's total record count as in the kit box
                // lists, and nothing is sent when getListener returns null.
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
