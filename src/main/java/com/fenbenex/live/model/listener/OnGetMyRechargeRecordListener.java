/*
 * Success and error callbacks for a request whose result is a list of RechargeRecord entries.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.RechargeRecord;

import java.util.List;

public interface OnGetMyRechargeRecordListener extends IListener{
    void onGetSuccess(List<RechargeRecord> list);

    void onGetError(Integer code, String msg, VolleyError error);
}
