package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.LiveRoomDetail;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.LiveRoomDetailModel;
import com.fenbenex.live.model.listener.OnGetLiveRoomDetailListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

/**
 * Binds the listener weakly and keeps the tag; loads a room's detail (castroom/baseinfo).
 */
public class LiveRoomDetailModelImpl extends AbsModel<OnGetLiveRoomDetailListener>
        implements LiveRoomDetailModel {

    public LiveRoomDetailModelImpl(OnGetLiveRoomDetailListener onGetLiveRoomDetailListener,
                                   Object tag) {
        super(onGetLiveRoomDetailListener, tag);
    }

    @Override
    public void getDetail(String castRoomNum) {
        new SStarLiveRequestBuilder<LiveRoomDetail>()
                .url(UrlHelper.getApiUrl(UrlHelper.API_CASTROOM_BASEINFO))
                .tag(mTag)
                .type(new TypeToken<BaseBean<LiveRoomDetail>>() {
                }.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<LiveRoomDetail>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<LiveRoomDetail> result) {
                        if (getListener() != null) {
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
