/*
 * Start, success and error callbacks for a vote request; success carries no data.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;

public interface OnVoteListener extends IListener {
    void onVoteStart();

    void onVoteSuccess();

    void onVoteError(Integer code, String msg, VolleyError error);
}
