/*
 * Fetches two lists of cast rooms from the server: a fixed first page of VIP rooms, and a
 * recommended list for one category. Both go to the same success callback, so the callback alone
 * does not tell the caller which request produced a list. Failures of either request go to the
 * listener's onError.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.CastRoom;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.LiverRankModel;
import com.fenbenex.live.model.listener.OnLiverRankListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

public class LiverRankModelImpl extends AbsModel<OnLiverRankListener>
        implements LiverRankModel {
    public LiverRankModelImpl(OnLiverRankListener l, Object tag) {
        super(l, tag);
    }

    @Override
    public void getVipRoom() {
        // Always asks for the first 20 entries (skip 0, size 20). The session parameters are added
        // here but not for the recommended list.
        new SStarLiveRequestBuilder<List<CastRoom>>()
                .url(UrlHelper.getApiUrl("user/cast_vip_room_list"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<CastRoom>>>() {
                }.getType()).addParams("skip", "0")
                .addParams("size", "20").addParamsIP().addParamsSource()
                .addParamsSession().build()
                .execute(new SStarLiveRequestListener<List<CastRoom>>() {
                    @Override
                    public void onEnd() {

                    }

                    @Override
                    public void onFailure(Integer errCode, String errMsg,
                                          VolleyError error) {
                        if (getListener() != null) {
                            getListener().onError(errCode, errMsg, error);
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<List<CastRoom>> t) {
                        if (getListener() != null) {
                            // The data is passed on as returned, including null or an empty list,
                            // unlike getCastRoomList, which filters those out.
                            getListener().onGetCastRoomSuccess(t.getData());
                        }
                    }

                });
    }

    @Override
    public void getCastRoomList(String category) {
        // Sends the category string unchanged, together with a fixed version value of 2.
        new SStarLiveRequestBuilder<List<CastRoom>>()
                .url(UrlHelper.getApiUrl("cms/recommend"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<CastRoom>>>() {
                }.getType()).addParams("category", category)
                .addParams("version", "2").addParamsIP().addParamsSource()
                .build().execute(new SStarLiveRequestListener<List<CastRoom>>() {
            @Override
            public void onEnd() {

            }

            @Override
            public void onFailure(Integer errCode, String errMsg,
                                  VolleyError error) {
                if (getListener() != null) {
                    getListener().onError(errCode, errMsg, error);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean<List<CastRoom>> t) {
                if (getListener() != null) {
                    List<CastRoom> castRooms = t
                            .getData();
                    // A null or empty reply produces no callback at all, so the listener hears
                    // neither success nor error and keeps whatever it showed before.
                    if (castRooms != null && castRooms.size() > 0) {
                        getListener().onGetCastRoomSuccess(castRooms);
                    }
                }
            }

        });
    }
}
