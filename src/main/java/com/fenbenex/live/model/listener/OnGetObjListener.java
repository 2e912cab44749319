/*
 * Generic over T, so one interface serves any request returning a single object.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;

/**
 * Description:获取一个对象的监听
 */

public interface OnGetObjListener<T> extends IListener {
    void onGetObjSuccess(T t);

    void onError(Integer code, String msg, VolleyError error);
}
