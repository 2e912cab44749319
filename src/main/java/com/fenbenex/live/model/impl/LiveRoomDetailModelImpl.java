/*
 * Each method sends one request keyed by cast_room_num with IP, source and session parameters and
 * routes the reply through the weakly held OnGetLiveRoomDetailListener. getDetail reports through
 * onGetSuccess or onGetError, while checkFavorite, addDeleteFavorite and sign share onError for
 * failures. addDeleteFavorite and sign are sent as POST, and addDeleteFavorite is the only request
 * that signals its start.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.FavFollow;
import com.fenbenex.live.bean.LiveRoomDetail;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.LiveRoomDetailModel;
import com.fenbenex.live.model.listener.OnGetLiveRoomDetailListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

/**
 * Binds the listener weakly and keeps the tag; loads a room's detail (castroom/baseinfo),
 * checks, adds and deletes the room among the user's favourite rooms, and signs the viewer in.
 */
public class LiveRoomDetailModelImpl extends AbsModel<OnGetLiveRoomDetailListener>
        implements LiveRoomDetailModel {

    public LiveRoomDetailModelImpl(OnGetLiveRoomDetailListener onGetLiveRoomDetailListener,
                                   Object tag) {
        super(onGetLiveRoomDetailListener, tag);
    }

    @Override
    public void getDetail(String castRoomNum) {
        // No post() call here or in checkFavorite, so both use the builder's default method.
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
                            // The parsed LiveRoomDetail is forwarded without a null check.
                            getListener().onGetSuccess(result.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errorNo, VolleyError error) {
                        // Detail failures have their own callback, separate from the shared
                        // onError used by the other three requests.
                        if (getListener() != null) {
                            getListener().onGetError(code, errorNo, error);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    @Override
    public void checkFavorite(String castRoomNum) {
        new SStarLiveRequestBuilder<FavFollow>()
                .url(UrlHelper.getApiUrl(UrlHelper.API_USER_CHECK_FAVORITE_CAST_ROOM))
                .tag(mTag)
                .type(new TypeToken<BaseBean<FavFollow>>() {
                }.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<FavFollow>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<FavFollow> result) {
                        if (getListener() != null) {
                            // Forwards the reply's is_fav field as the liked state.
                            getListener().onCheckSuccess(result.getData().is_fav);
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errorNo, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onError(code, errorNo, error);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    /**
     * Adds (add true) or deletes the room among the user's favourites.
     */
    @Override
    public void addDeleteFavorite(String castRoomNum, final boolean add) {
        // The endpoint is chosen by add; for example, add false posts to
        // API_USER_DEL_FAVORITE_CAST_ROOM. add is final so the anonymous listener can read it.
        new SStarLiveRequestBuilder<Object>()
                .url(UrlHelper.getApiUrl(add ? UrlHelper.API_USER_ADD_FAVORITE_CAST_ROOM : UrlHelper.API_USER_DEL_FAVORITE_CAST_ROOM))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<Object>() {
                    @Override
                    public void onStart() {
                        // Fires before any reply, so the listener learns that an add or delete is
                        // pending.
                        if (getListener() != null) {
                            getListener().onAddDeleteStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<Object> result) {
                        if (getListener() != null) {
                            // The same captured add picks the success callback, matching the
                            // endpoint chosen above.
                            if (add) {
                                getListener().onAddSuccess();
                            } else {
                                getListener().onDeleteSuccess();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errorNo, VolleyError error) {
                        // Shared with checkFavorite and sign, so the callback alone does not tell
                        // which request failed.
                        if (getListener() != null) {
                            getListener().onError(code, errorNo, error);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    /**
     * The viewer's sign-in to the room (the support button).
     */
    @Override
    public void sign(String castRoomNum) {
        // Posted like addDeleteFavorite, but with no start callback.
        new SStarLiveRequestBuilder<Object>()
                .url(UrlHelper.getApiUrl(UrlHelper.API_CASTROOM_SIGN))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<Object>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<Object> result) {
                        // The reply body is not read; any success reply counts as signed in.
                        if (getListener() != null) {
                            getListener().onSignSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errorNo, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onError(code, errorNo, error);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }
}
