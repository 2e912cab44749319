/*
 * Success and error callbacks for a request whose result is a list of KitBoxOrder objects.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.KitBoxOrder;

import java.util.List;

/**
 * Description:获取我的kitbox订单列表的监听
 */

public interface OnGetMyOrderListener extends IListener{
    void onGetSuccess(List<KitBoxOrder> list);

    void onGetError(Integer code, String msg, VolleyError error);
}
