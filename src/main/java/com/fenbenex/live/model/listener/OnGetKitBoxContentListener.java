/*
 * Extends the KitBox detail callbacks with a KitBoxContent list result, its own error callback and
 * an OrderAnswer check result.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.KitBoxContent;
import com.fenbenex.live.bean.OrderAnswer;

import java.util.List;

/**
 * Description:获取KitBox内容的监听
 */

public interface OnGetKitBoxContentListener extends OnGetKitBoxInfoListener {
    void onGetContentSuccess(List<KitBoxContent> list);

    void onGetContentError(Integer code, String msg, VolleyError error);

    /**
     * No check-specific start or error callback accompanies this one.
     */
    void onCheckSuccess(OrderAnswer orderAnswer);
}
