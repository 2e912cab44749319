/*
 * Callbacks for loading the interaction list: the Interaction items, or code, message and
 * VolleyError on failure.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.Interaction;

import java.util.List;

public interface OnGetInteractionListener extends IListener {

    /**
     * 获取互动列表成功的回调
     */
    void onGetSuccess(List<Interaction> result);

    /**
     * 获取互动列表失败的回调
     */
    void onGetError(Integer code, String errMsg, VolleyError error);
}
