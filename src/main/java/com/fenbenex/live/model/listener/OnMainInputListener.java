/*
 * Start, success and error callbacks for a send request; success carries no data.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;

/**
 * Description:监听发送观点的结果
 */

public interface OnMainInputListener extends IListener{
    void onSendStart();

    void onSendSuccess();

    void onSendError(Integer code, String msg, VolleyError error);
}
