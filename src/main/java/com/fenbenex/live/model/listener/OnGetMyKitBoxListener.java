/*
 * Kit box callbacks: items with a total count, a failure with code, message and VolleyError, a
 * ContractNo result, and an argument-free onEnd.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.ContractNo;
import com.fenbenex.live.bean.MyKitBox;

import java.util.List;

public interface OnGetMyKitBoxListener extends IListener {

    /**
     * 获取列表成功的回调
     */
    void onGetSuccess(List<MyKitBox> result, int totalCount);

    /**
     * 获取列表失败的回调
     */
    void onGetError(Integer code, String errMsg, VolleyError error);

    void onGetContractSuccess(ContractNo contractNo);

    void onEnd();

}
