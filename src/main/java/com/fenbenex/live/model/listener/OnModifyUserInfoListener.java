/*
 * Success, start and error callbacks for a request, with error details passed as code, msg and
 * VolleyError.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;

/**
 * Description:修改用户资料的监听
 */

public interface OnModifyUserInfoListener extends IListener{
    void onModifySuccess();

    void onModifyStart();

    void onModifyError(Integer code, String msg, VolleyError error);
}
