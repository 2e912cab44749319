/*
 * Adds logout start, success and error callbacks to those inherited from OnCheckVersionListener.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;

/**
 * Description:退出登录的监听
 */

public interface OnLogoutListener extends OnCheckVersionListener {
    void onLogoutStart();

    void onLogoutSuccess();

    void onLogoutError(Integer code, String msg, VolleyError error);
}
