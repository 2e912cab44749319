/*
 * Callbacks for loading notes: the Note list, or code, message and VolleyError on failure.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.Note;

import java.util.List;

public interface OnGetMyNoteListener extends IListener {
    /**
     * 获取列表成功的回调
     */
    void onGetSuccess(List<Note> result);

    /**
     * 获取列表失败的回调
     */
    void onGetError(Integer code, String errMsg, VolleyError error);

}
