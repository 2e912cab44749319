/*
 * Delivers AllCastRoomTable rows from the database package, plus an error callback and onSaveEtag,
 * which hands over an eTag string.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.database.livedatabase.AllCastRoomTable;

import java.util.List;

public interface OnGetLiveRoomListListener extends IListener{
    void onGetSuccess(List<AllCastRoomTable> list);

    void onGetError(Integer code, String msg, VolleyError error);

    void onSaveEtag(String eTag);
}
