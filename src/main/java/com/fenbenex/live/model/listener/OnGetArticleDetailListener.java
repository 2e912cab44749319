/*
 * Extends the KitBox check callbacks with article detail, a KitBoxListBean list, a general error
 * and set-good start, success and error callbacks.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.Blog;
import com.fenbenex.live.bean.KitBoxListBean;

import java.util.List;

public interface OnGetArticleDetailListener extends OnCheckKitBoxListener {

    void onGetArticleDetailSuccess(Blog body);

    void onGetListSuccess(List<KitBoxListBean> kitBoxList);

    /**
     * Separate from the onCheckError inherited from OnCheckKitBoxListener.
     */
    void onError(Integer code, String msg, VolleyError error);

    void onSetGoodSuccess(String result);

    void onSetGoodStart();

    void onSetGoodError(Integer code, String msg, VolleyError error);
}
