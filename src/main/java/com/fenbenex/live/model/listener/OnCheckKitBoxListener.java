/*
 * Start, success and error callbacks for a check; several listeners here extend it, so screens
 * loading articles, messages, PNote lists or live opinions also get them.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.PNotePermission;

/**
 * Description:检查是否拥有kitbox
 */

public interface OnCheckKitBoxListener extends IListener {
    /**
     * Passes the roomId alongside the PNotePermission result.
     */
    void onCheckSuccess(PNotePermission ret, Long roomId);

    void onCheckStart();

    void onCheckError(Integer code, String msg, VolleyError error);
}
