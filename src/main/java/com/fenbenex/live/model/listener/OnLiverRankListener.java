/*
 * Success and error callbacks for a request whose result is a list of CastRoom entries.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.CastRoom;

import java.util.List;

/**
 * Description:获取主播排行直播间监听
 */
public interface OnLiverRankListener extends IListener{
    void onGetCastRoomSuccess(List<CastRoom> list);

    void onError(Integer code, String msg, VolleyError error);
}
