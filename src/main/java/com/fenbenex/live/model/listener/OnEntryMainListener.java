/*
 * Gathers the results of several loads: an AdvJson, a live count, recommended CastRoom lists and
 * Advertisement lists, plus a shared error callback and an end callback.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.AdvJson;
import com.fenbenex.live.bean.Advertisement;
import com.fenbenex.live.bean.CastRoom;

import java.util.List;

/**
 * Description:进入主界面监听
 */

public interface OnEntryMainListener extends IListener {
    void onGetAdv(AdvJson advJson);

    void onGetLiveCount(Integer count);

    /**
     * Each recommended list arrives with a tag string.
     */
    void onGetRecommendedCastRoomSuccess(List<CastRoom> list, String tag);

    void onGetAdvertisementSuccess(List<Advertisement> list);

    /**
     * Shared by every load in this interface; nothing in the signature names which load failed.
     */
    void onError(Integer code, String msg, VolleyError error);

    void onEnd();
}
