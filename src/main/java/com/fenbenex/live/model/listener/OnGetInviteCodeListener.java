/*
 * Extends the account callbacks with three separate results, InviteCode, RealNameCheck and
 * RiskCheck, and one onCheckError callback.
 */
package com.fenbenex.live.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.InviteCode;
import com.fenbenex.live.bean.RealNameCheck;
import com.fenbenex.live.bean.RiskCheck;

/**
 * Description:获取邀请码及实名、风险检查的监听
 */

public interface OnGetInviteCodeListener extends OnGetAccountListener {
    void onGetInviteCode(InviteCode inviteCode);


    void onRealNameCheck(RealNameCheck realNameCheck);

    void onRiskCheck(RiskCheck riskCheck);

    /**
     * Distinct from the inherited onGetAccountError.
     */
    void onCheckError(Integer code, String msg, VolleyError error);
}
