/*
 * Loads a recommended list of ask-stock cast rooms and posts a user's stock question to a cast
 * room. Each action is one asynchronous request built with SStarLiveRequestBuilder and answered on
 * an anonymous SStarLiveRequestListener. Both requests are tagged with the inherited mTag and pass
 * their outcomes to the listener held by AbsModel. Every callback first checks getListener(), so
 * nothing is delivered when it returns null. The list call reports only success or error, while
 * ask also reports its start.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.AskStockCastRoom;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.AskStockModel;
import com.fenbenex.live.model.listener.OnAskStockListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

public class AskStockModelImpl extends AbsModel<OnAskStockListener> implements AskStockModel {

    public AskStockModelImpl(OnAskStockListener listener, Object tag) {
        super(listener, tag);
    }

    /**
     * Builds a request without post(), unlike ask, and sends only the IP and source parameters, so
     * no session is attached. The TypeToken makes the response parse as a BaseBean wrapping a list
     * of AskStockCastRoom.
     */
    @Override
    public void getAskList() {
        new SStarLiveRequestBuilder<List<AskStockCastRoom>>()
                .url(UrlHelper.getApiUrl("cms/recommend_ask_stockcode"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<AskStockCastRoom>>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarLiveRequestListener<List<AskStockCastRoom>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<List<AskStockCastRoom>> result) {
                        // The unwrapped data goes out as it is, so a null or empty list reaches
                        // onGetListSuccess unchanged.
                        if (getListener() != null) {
                            getListener().onGetListSuccess(result.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errorNo, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onGetListError(code, errorNo, error);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    /**
     * Posts the room number, the question text and the related stock info under the server's field
     * names cast_room_num, ask_content and ask_relation_stockinfo, plus IP, source and session
     * parameters. The body is typed as Object because only success or failure is used.
     */
    @Override
    public void ask(String castRoomNum, String content, String stockInfo) {
        new SStarLiveRequestBuilder<Object>()
                .url(UrlHelper.getApiUrl("castroom/ask_scrip"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParams("ask_content", content)
                .addParams("ask_relation_stockinfo", stockInfo)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<Object>() {
                    @Override
                    public void onStart() {
                        // onAskStart comes before the outcome and is followed by either
                        // onAskSuccess or onAskError. The end callback notifies nothing.
                        if (getListener() != null) {
                            getListener().onAskStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<Object> result) {
                        if (getListener() != null) {
                            getListener().onAskSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errorNo, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onAskError(code, errorNo, error);
                        }
                    }

                    @Override
                    public void onEnd() {
                    }
                });
    }
}
