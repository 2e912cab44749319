/*
 * Collects the integer error codes the app compares against; ErrorUtils, for one, forces a new
 * login when a code equals INVALIDSESSION.
 */
package com.fenbenex.live.utils;

public class ErrorCode {

    // Session 作废
    public final static int INVALIDSESSION = 20007;

    // 未做风测
    public final static int NO_RISK_CHECKED = 20037;

    // 未做实名认证
    public final static int NO_REAL_NAME_CHECKED = 20039;

    // 未绑定手机号
    public final static int NO_BIND_MOBILE = 50028;

    //没有可操作的积分
    public final static int COULDNOTVOTE = 60016;

    //AA值不足
    public final static int NOTENOUGHCOIN = 60011;

    public final static int NOSUBSCRIBEKITBOX = 50002;

}
