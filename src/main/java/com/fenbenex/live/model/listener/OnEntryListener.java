/*
 * Startup callbacks that add user info, config, signature saving, favourite upload and a general
 * error to the version-check callbacks. EntryModelImpl calls onReadUserInfoSuccess and both
 * signature callbacks.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.AndroidConfig;
import com.fenbenex.live.bean.UserInfo;

public interface OnEntryListener extends OnCheckVersionListener {

    /**
     * 读取用户信息成功的回调
     */
    void onReadUserInfoSuccess(UserInfo result);

    /**
     * AndroidConfig获取成功回调
     */
    void onGetConfigSuccess(AndroidConfig result);

    /**
     * 股吧中提问可选的股票列表的签名保存回调
     */
    void onSaveAskStockCodeSignature(String signature);

    /**
     * 保存礼物列表的签名
     */
    void onSaveGiftSignature(String signature);

    /**
     * 上传收藏股成功的回调
     */
    void onUploadSuccess();

    /**
     * 通用错误回调
     */
    void onError(Integer code, String errMsg, VolleyError error);

}
