/*
 * Success, error and start callbacks for a request; success carries no data, only the error
 * carries details.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;

/**
 * Description:修改密码的监听
 */

public interface OnModifyPasswordListener extends IListener{
    void onModifyPasswordSuccess();

    void onModifyPasswordError(Integer code, String msg, VolleyError error);

    void onModifyPasswordStart();
}
