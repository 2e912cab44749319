/*
 * Adds a PNoteListBean list result and its error callback to the KitBox check callbacks from
 * OnCheckKitBoxListener.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.PNoteListBean;

import java.util.List;

public interface OnGetKitBoxLiveListListener extends OnCheckKitBoxListener {
    void onGetSuccess(List<PNoteListBean> list);

    void onGetError(Integer code, String msg, VolleyError error);
}
