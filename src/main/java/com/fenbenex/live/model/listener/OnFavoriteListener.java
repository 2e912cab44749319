/*
 * Covers three operations on FavoriteCastRoom entries: fetching the list, deleting with start,
 * success and error, and sorting, which reports start, success and end but has no error callback.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.FavoriteCastRoom;

import java.util.List;

/**
 * Description:获取用户关注成功的监听
 */

public interface OnFavoriteListener extends IListener {
    void onGetFavoriteListSuccess(List<FavoriteCastRoom> favoriteCastRooms);

    void onGetFavoriteError(Integer code, String msg, VolleyError error);

    void onDeleteStart();

    void onDeleteSuccess();

    void onDeleteError(Integer code, String msg, VolleyError error);

    void onSortStart();

    void onSortSuccess();

    void onSortEnd();
}
