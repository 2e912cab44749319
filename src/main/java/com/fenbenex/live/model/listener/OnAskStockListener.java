/*
 * Callbacks for two requests: an ask, with start, success and error hooks, and a fetch of
 * AskStockCastRoom entries, with only success and error hooks.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.AskStockCastRoom;

import java.util.List;

public interface OnAskStockListener extends IListener {
    void onAskStart();

    void onAskSuccess();

    void onAskError(Integer code, String msg, VolleyError error);

    void onGetListSuccess(List<AskStockCastRoom> list);

    void onGetListError(Integer code, String msg, VolleyError error);
}
