package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.UpdateInfo;

/**
 * 版本检测回调
 */
public interface OnCheckVersionListener extends IListener {

    /**
     * 版本检测成功回调
     */
    void onCheckSuccess(UpdateInfo result);

    /**
     * 版本检测失败回调
     */
    void onCheckError(Integer code, String errMsg, VolleyError error);
}
