/*
 * Adds bind start, success and error callbacks to those inherited from VCodeListener.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;

public interface OnBindMobileListener extends VCodeListener{
    void onBindStart();

    void onBindSuccess();

    void onBindError(Integer code, String msg, VolleyError error);
}
