/*
 * Adds send start, success and error callbacks to the inherited account callbacks.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;

/**
 * Description:送礼物监听
 */

public interface OnSendGiftListener extends OnGetAccountListener {
    void onSendStart();

    void onSendSuccess();

    void onSendError(Integer code, String msg, VolleyError error);
}
