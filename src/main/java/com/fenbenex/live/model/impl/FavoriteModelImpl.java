/*
 * Manages the user's favorite cast rooms: it lists them, deletes one by room number, and saves a
 * new order. Each of the three requests carries session parameters and is tagged with mTag.
 * Results go to OnFavoriteListener, with start callbacks for delete and sort, and every callback
 * is skipped when getListener() returns null.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.FavoriteCastRoom;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.FavoriteModel;
import com.fenbenex.live.model.listener.OnFavoriteListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

public class FavoriteModelImpl extends AbsModel<OnFavoriteListener> implements FavoriteModel {

    public FavoriteModelImpl(OnFavoriteListener listener, Object tag) {
        super(listener, tag);
    }

    /**
     * Asks for a single page from the beginning, with skip 0 and size 50. No further pages are
     * requested.
     */
    @Override
    public void getFavoriteList() {
        new SStarLiveRequestBuilder<List<FavoriteCastRoom>>()
                .url(UrlHelper.getApiUrl("user/favorite_cast_room_list"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<FavoriteCastRoom>>>() {
                }.getType())
                .addParams("skip", "0")
                .addParams("size", "50")
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<List<FavoriteCastRoom>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<List<FavoriteCastRoom>> result) {
                        if (getListener() != null) {
                            // The list goes out without a null or empty check.
                            getListener().onGetFavoriteListSuccess(result.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errorNo, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onGetFavoriteError(code, errorNo, error);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    /**
     * Posts the room number to remove. The body is typed as Object and ignored, so success only
     * means the server accepted the request.
     */
    @Override
    public void deleteFavorite(String castRoomNum) {
        new SStarLiveRequestBuilder<Object>()
                .url(UrlHelper.getApiUrl("user/del_favorite_cast_room"))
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
                        if (getListener() != null) {
                            getListener().onDeleteStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<Object> result) {
                        if (getListener() != null) {
                            getListener().onDeleteSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errorNo, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onDeleteError(code, errorNo, error);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    /**
     * Posts sortStr as the sort_str field, built by the caller in whatever format the server
     * reads. The listener gets onSortStart, then onSortSuccess, then onSortEnd from the end
     * callback, so onSortEnd is where any progress state can be cleared.
     */
    @Override
    public void sort(String sortStr) {
        new SStarLiveRequestBuilder<Object>()
                .url(UrlHelper.getApiUrl("user/sort_favorite_cast_room"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("sort_str", sortStr)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<Object>() {
                    @Override
                    public void onStart() {
                        if (getListener() != null) {
                            getListener().onSortStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<Object> result) {
                        if (getListener() != null) {
                            getListener().onSortSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errorNo, VolleyError error) {

                    }

                    @Override
                    public void onEnd() {
                        // Only the sort request forwards its end callback; the list and delete
                        // requests do nothing at their end.
                        if (getListener() != null) {
                            getListener().onSortEnd();
                        }
                    }
                });
    }
}
