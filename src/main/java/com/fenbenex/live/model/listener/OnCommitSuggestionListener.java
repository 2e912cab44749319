/*
 * Outcome callbacks for submitting a suggestion: success, or code, message and VolleyError on
 * failure.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;

public interface OnCommitSuggestionListener extends IListener {

    /**
     * 提交建议成功回调
     */
    void onCommitSuccess();

    /**
     * 提交建议失败回调
     */
    void onCommitError(Integer code, String errMsg, VolleyError error);
}
