/*
 * Extends the KitBox check callbacks with Message list retrieval and delete callbacks.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.Message;

import java.util.List;

/**
 * Description:监听获取message列表
 */

public interface OnGetMessageListener extends OnCheckKitBoxListener {
    void onGetSuccess(List<Message> messages);

    void onGetError(Integer code, String msg, VolleyError error);

    /**
     * Delete reports start, success and onDeleteEnd, which takes the code, msg and VolleyError
     * details.
     */
    void onDeleteStart();

    void onDeleteSuccess();

    void onDeleteEnd(Integer code, String msg, VolleyError error);
}
