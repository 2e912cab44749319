/*
 * Success and error callbacks for a request returning a list of LiveNote entries.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.LiveNote;

import java.util.List;

public interface OnGetNoteListener extends IListener {
    void onGetSuccess(List<LiveNote> list);

    void onGetError(Integer code, String msg, VolleyError error);
}
