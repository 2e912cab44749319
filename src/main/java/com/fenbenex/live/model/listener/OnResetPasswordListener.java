/*
 * Start, success and error callbacks for a reset request; success carries no data.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;

public interface OnResetPasswordListener extends IListener{
    void onResetStart();

    void onResetSuccess();

    void onResetError(Integer code, String msg, VolleyError error);
}
