/*
 * Success and error callbacks for a request whose result is a single PayInfo object.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.PayInfo;

/**
 * Description:获取支付信息监听
 */

public interface OnGetPayInfoListener extends IListener {
    void onGetPayInfoSuccess(PayInfo  result);

    void onGetPayInfoError(Integer code,String msg,VolleyError error);
}
