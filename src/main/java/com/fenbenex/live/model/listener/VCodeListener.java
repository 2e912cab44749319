/*
 * Start, success and error callbacks; OnBindMobileListener and OnRegisterListener both extend it.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;

/**
 * Description:获取验证码的监听
 */

public interface VCodeListener extends IListener{
    void onVCodeStart();

    void onVCodeSuccess();

    void onVCodeError(Integer code, String msg, VolleyError error);
}
