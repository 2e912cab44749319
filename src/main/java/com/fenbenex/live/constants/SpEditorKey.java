/*
 * Holds key strings for stored values, one constant per item. A value is found only under the
 * exact string it was saved with, so changing a key string here leaves values saved earlier
 * unreachable under the new one. Near-duplicate names are separate keys: SESSIONID is "sessionid"
 * while SESSION_ID is "session_id", and NICK_NAME_DB and NICK_NAME, GENDER and SEX, and
 * DT_CREATE_TIME and CREATE_TIME each hold different strings. TEXT_SIZE_DIFF is stored as
 * "text_size_diff_new".
 */
package com.fenbenex.live.constants;

public class SpEditorKey {

    public static final String IS_EMPLOYEE="is_employee";

    /**
     * This has the same text as IntentName.CASTROOMNUM, so both constants name the same key
     * string.
     */
    public static final String CAST_ROOM_NUM="cast_room_num";
    public static final String STOCK_AGE = "stock_age";
    public static final String HEADER_IMG = "header_img";
    public static final String HEADER_IMG_50 = "header_img_50";
    public static final String HEADER_IMG_98 = "header_img_98";
    public static final String GENDER = "gender";
    public static final String USER_NAME = "user_name";
    public static final String NICK_NAME_DB = "nick_name_db";
    public static final String NICK_NAME = "nick_name";
    public static final String PHONE = "phone";
    public static final String DT_LAST_LOGIN_TIME = "dt_last_login_time";
    public static final String IS_PHONE_VERIFIED = "is_phone_verified";
    public static final String EMAIL = "email";
    public static final String IS_EMAIL_VERIFIED = "is_email_verified";
    public static final String USER_ID = "user_id";
    public static final String SESSIONID = "sessionid";
    public static final String POST_ADDRESS = "post_address";
    public static final String SEX = "sex";
    public static final String USER_STATUS = "user_status";
    public static final String USER_TYPE = "user_type";
    public static final String QQ = "qq";
    public static final String INVEST_STYLE = "invest_style";
    public static final String BIRTHDAY = "birthday";
    public static final String MEDAL_TYPE = "medal_type";
    public static final String DT_CREATE_TIME = "dt_create_time";
    public static final String CREATE_TIME = "create_time";
    public static final String JOB = "job";
    /**
     * Stored as "versioncode" with no underscore, unlike most keys here.
     */
    public static final String VERSION_CODE = "versioncode";
    public static final String SESSION_ID ="session_id";

    /** 是否当前用户为直播员 */
    public static final String IS_LIVER = "is_liver";
    public static final String ANNOUNCEMENT_ID = "announcement_id";
    /** 广告的sdk 百度或头条 */
    public static final String AD_SDK = "ad_sdk";
    /** 直播列表的etag */
    public static final String NEW_ETAG_LIVE_LIST = "new_etag_live_list";
    /** 礼物支付签名 */
    public static final String GIFT_SIGNATURE = "gift_signature";
    //推送开关
    public static final String IS_PUSH = "is_push";
    //声音开关
    public static final String IS_SOUND="is_sound";
    //是否已获取应用链接
    public static final String IS_GET_APPLINK = "is_get_applink";
    //调整字体大小
    public static final String ZOOM = "zoom";
    //资讯字体大小
    public static final String TEXT_SIZE_DIFF = "text_size_diff_new";
    /**问股校验签名**/
    public static final String ASK_STOCK_CODE_SIGNATURE = "ask_stock_code_signature";
}
