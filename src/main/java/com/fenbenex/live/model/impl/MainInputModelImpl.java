/*
 * Sends a text typed in a live room, either as a question or as a chat line depending on the send
 * type, and reports start, success and failure to the listener. The endpoint and the name of the
 * content parameter are chosen first. The shared POST settings, the room number and the session
 * parameters are then added to the same builder.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.MainInputModel;
import com.fenbenex.live.model.listener.OnMainInputListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

public class MainInputModelImpl extends AbsModel<OnMainInputListener>
        implements MainInputModel {
    public MainInputModelImpl(OnMainInputListener l, Object tag) {
        super(l, tag);
    }

    @Override
    public void send(String castRoomNum, String content, int sendType) {
        SStarLiveRequestBuilder<Object> requestBuilder = new SStarLiveRequestBuilder<Object>();
        // Only 0 selects a question. Every other value, for example 1, is sent as chat, with the
        // text under the content key instead of ask_content.
        if (sendType == 0) {// 提问
            requestBuilder
                    .url(UrlHelper.getApiUrl("castroom/ask_scrip"));
            requestBuilder.addParams("ask_content", content);
        } else {// 聊天
            requestBuilder
                    .url(UrlHelper.getApiUrl("castroom/send_chat"));
            requestBuilder.addParams("content", content);
        }
        requestBuilder//
        	.post()
            .tag(mTag)
            .type(new TypeToken<BaseBean<Object>>() {
        	}.getType())
            .addParams("cast_room_num", castRoomNum)
            .addParamsIP()
            .addParamsSource()
            .addParamsSession()
            .build()//
            .execute(new SStarLiveRequestListener<Object>() {

            @Override
            public void onStart() {
                if (getListener() != null) {
                    getListener().onSendStart();
                }
            }

            @Override
            public void onFailure(Integer errCode, String errMsg,
                    				VolleyError error) {
                if (getListener() != null) {
                    getListener()
                            .onSendError(errCode, errMsg, error);
                }
            }

            @Override
            public void onSuccess(BaseBean<Object> t) {
                if (getListener() != null) {
                    // Success carries no data; the listener only learns that the server accepted
                    // the message.
                    getListener().onSendSuccess();
                }
            }

            @Override
            public void onEnd() {

            }
        });
    }
}
