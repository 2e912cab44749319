/*
 * Adds register start, success and error callbacks to those inherited from VCodeListener; success
 * returns UserInfo.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.UserInfo;

/**
 * Description:注册请求结果监听
 */

public interface OnRegisterListener extends VCodeListener {
    void onRegisterStart();

    void onRegisterSuccess(UserInfo userInfo);

    void onRegisterError(Integer code, String msg, VolleyError error);
}
