/*
 * Success and error callbacks for a commit request, with no start callback.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.RealNameCheck;

/**
 * Description:提交实名信息监听
 */

public interface OnCommitRealNameListener extends IListener {
    /**
     * Receives the RealNameCheck object the request returns.
     */
    void onCommitSuccess(RealNameCheck result);

    void onCommitError(Integer code, String msg, VolleyError error);
}
