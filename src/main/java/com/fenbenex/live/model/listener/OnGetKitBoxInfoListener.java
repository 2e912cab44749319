/*
 * Two success callbacks, one for KitBoxDetail and one for PNoteDetail, share the single onGetError
 * callback; OnGetKitBoxContentListener builds on this interface.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.KitBoxDetail;
import com.fenbenex.live.bean.PNoteDetail;

/**
 * Description:获取kitbox详情的监听
 */

public interface OnGetKitBoxInfoListener extends IListener{
    void onGetKitBoxSuccess(KitBoxDetail kitBoxDetail);

    void onGetPNoteSuccess(PNoteDetail pNoteDetail);

    void onGetError(Integer code, String msg, VolleyError error);
}
