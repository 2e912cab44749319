/*
 * Callbacks for a live room screen covering detail load, favourite check, add and delete, sign-in
 * and sign info. Failures are split between onGetError for the detail and onError for the rest.
 * LiveRoomDetailModelImpl calls every callback here except onHasSign.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.HasSign;
import com.fenbenex.live.bean.LiveRoomDetail;

public interface OnGetLiveRoomDetailListener extends IListener {

    /**
     * 获取直播间详情成功的回调
     */
    void onGetSuccess(LiveRoomDetail result);

    /**
     * 获取直播间详情失败的回调
     */
    void onGetError(Integer code, String errMsg, VolleyError error);

    /**
     * 通用错误回调
     */
    void onError(Integer code, String errMsg, VolleyError error);

    /**
     * 获取禁言信息
     */
    void onHasSign(HasSign result);

    /**
     * 签到
     */
    void onSignSuccess();

    /**
     * 喜欢或取消喜欢准备开始回调
     */
    void onAddDeleteStart();

    /**
     * 喜欢直播间回调
     */
    void onAddSuccess();

    /**
     * 取消喜欢直播间回调
     */
    void onDeleteSuccess();

    /**
     * 判断是否已经喜欢的回调
     */
    void onCheckSuccess(boolean isLike);

}
