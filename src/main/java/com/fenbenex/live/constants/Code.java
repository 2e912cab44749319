/*
 * Request and result codes as int constants in two nested holders: Request for codes sent out with
 * a request, and Result for codes that come back.
 */
package com.fenbenex.live.constants;

public final class Code {
    /**
     * 请求返回码
     */
    public final static class Result {
        //登陆询证码
        public static final int RESULT_ASK_CODE = 1000;
        /**
         * This has the same value, 1000, as RESULT_ASK_CODE, so the number alone does not tell
         * these two results apart.
         */
        public static final int RESULT_CHOOSE_COUPON = 1000;
        public static final int RESULT_ALIPAY_SUCCESS = 2000;
    }

    /**
     * 请求码
     */
    public final static class Request {
        //登陆询证码
        public static final int REQUEST_ASK_CODE = 57;
        /**
         * Every value in Request is different from the others, so any two request codes can be
         * told apart by number.
         */
        public static final int REQUEST_ALIPAY = 100;
        public static final int REQUEST_WXPAY = 101;
        public static final int REQUEST_CHOOSE_COUPON = 63;
        public static final int REQUEST_TEL_PERMISSION = 152;
        public static final int REQUEST_LOGIN_PERMISSION = 150;
        //启动页权限
        public static final int REQUEST_PERM_ENTRY_FORCE_UPDATE = 111;
        public static final int REQUEST_PERM_ENTRY_NOT_FORCE_UPDATE = 112;
        public static final int REQUEST_PERM_SETTING_FORCE_UPDATE = 115;
        public static final int REQUEST_PERM_SETTING_NOT_FORCE_UPDATE = 116;
        public static final int REQUEST_ARTICLE_DETAIL_PERMISSION = 160;
    }
}
