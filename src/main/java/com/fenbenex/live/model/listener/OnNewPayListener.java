/*
 * Adds pay start, success and error callbacks, with a PayBean result, to the inherited account
 * callbacks.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.PayBean;

public interface OnNewPayListener extends OnGetAccountListener {
    void onPaySuccess(PayBean result);

    void onPayError(Integer code, String msg, VolleyError error);

    void onPayStart();

}
