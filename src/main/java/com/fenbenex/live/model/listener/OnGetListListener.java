/*
 * Generic list-loading callbacks typed by element T: the loaded list, or an error code, message
 * and VolleyError.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;

import java.util.List;

public interface OnGetListListener<T> extends IListener {

    /**
     * 获取列表成功的回调
     */
    void onGetListSuccess(List<T> result);

    /**
     * 获取列表失败的回调
     */
    void onError(Integer code, String errMsg, VolleyError error);
}
