/*
 * Extends the KitBox check callbacks with three requests: the opinion list, the announcement, and
 * the newest opinions.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.Announcement;
import com.fenbenex.live.bean.Opinion;

import java.util.List;

/**
 * Description:直播界面请求结果监听，获取观点列表、公告，刷新最新观点
 */

public interface OnLiveListener extends OnCheckKitBoxListener{

    void onGetOpinionListSuccess(List<Opinion> opinions);

    void onGetOpinionListError(Integer code, String msg, VolleyError error);

    void onGetAnnouncementSuccess(Announcement ret);

    void onGetAnnouncementError(Integer code,String msg, VolleyError error);

    /**
     * Only the newest-opinion request has a start callback; the full opinion list and the
     * announcement report just success or error.
     */
    void onGetNewestOpinionListStart();

    void onGetNewestOpinionListSuccess(List<Opinion> opinions);

    void onGetNewestOpinionListError(Integer code,String msg,VolleyError error);

}
