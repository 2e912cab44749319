/*
 * Loads one page of a cast room's chat list through a single request and passes the parsed
 * Interaction list, or the error, to OnGetInteractionListener. The caller supplies the request tag
 * and chooses whether the user's session is sent. This lets the same model fetch with or without a
 * session.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.Interaction;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.InteractionModel;
import com.fenbenex.live.model.listener.OnGetInteractionListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

public class InteractionModelImpl extends AbsModel<OnGetInteractionListener> implements InteractionModel {

    /**
     * Only a listener is taken here, because each getInteractionList call supplies its own tag.
     */
    public InteractionModelImpl(OnGetInteractionListener listener) {
        super(listener);
    }

    @Override
    public void getInteractionList(String castRoomNum, boolean withSession, int page, int pageSize, Object tag) {
        SStarLiveRequestBuilder<List<Interaction>> builder = new SStarLiveRequestBuilder<>();
        // Session parameters are added only when withSession is true; without it the request
        // carries just the room, paging, IP and source parameters.
        if (withSession) {
            builder.addParamsSession();
        }
        builder.url(UrlHelper.getApiUrl("castroom/chat_list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<Interaction>>>() {
                }.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParams("skip", String.valueOf(page * pageSize))
                .addParams("size", String.valueOf(pageSize))
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarLiveRequestListener<List<Interaction>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<List<Interaction>> result) {
                        if (getListener() != null) {
                            // The list goes out without a null or empty check, so the listener
                            // decides how to treat an empty page.
                            getListener().onGetSuccess(result.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errorNo, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onGetError(code, errorNo, error);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }
}
