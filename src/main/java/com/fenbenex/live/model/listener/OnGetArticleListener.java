/*
 * Adds set-good start, success and error callbacks to OnGetListListener typed with Blog.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.Blog;

/**
 * Description:获取文章成功的监听
 */

public interface OnGetArticleListener extends OnGetListListener<Blog> {
    /**
     * The result comes back as a plain String, not a parsed bean.
     */
    void onSetGoodSuccess(String result);

    void onSetGoodStart();

    void onSetGoodError(Integer code, String msg, VolleyError error);
}
