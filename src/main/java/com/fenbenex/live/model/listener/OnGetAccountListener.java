/*
 * Account fetch callbacks; OnGetInviteCodeListener, OnNewPayListener, OnPurchaseKitBoxListener and
 * OnSendGiftListener extend it, so their implementers also receive UserAccount results.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.UserAccount;

/**
 * Description:获取用户账户成功的监听
 */

public interface OnGetAccountListener extends IListener {
    void onGetAccountSuccess(UserAccount userAccount);

    void onGetAccountError(Integer code, String msg, VolleyError error);

    void onEnd();
}
