/*
 * Start, error and success callbacks; success hands the implementer the UserInfo the login
 * produced.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.UserInfo;

/**
 * Description:登录请求结果监听
 */

public interface OnLoginListener extends IListener{
    void onLoginStart();

    void onLoginError(Integer code, String msg, VolleyError error);

    void onLoginSuccess(UserInfo userInfo);
}
