/*
 * Holds string keys as constants, one per value. A value put under one key is found only by the
 * identical string, so every place that uses a key should refer to these constants rather than to
 * literals. Some keys equal keys defined elsewhere: CASTROOMNUM has the same text as
 * SpEditorKey.CAST_ROOM_NUM, and TYPE has the same text as Flag.H5Key.TYPE.
 */
package com.fenbenex.live.constants;

public class IntentName {
    /**
     * 直播间号
     */
    public static final String CASTROOMNUM = "cast_room_num";
    public static final String KEYWORD = "keyword";
    public static final String TYPE = "type";
    public static final String PAY_ID = "pay_id";
    /**
     * COUPONFLAG, COUPONPRICE and COUPONID have underscores in their strings, though their field
     * names have none.
     */
    public static final String COUPONFLAG = "coupon_flag";
    public static final String COIN = "coin";
    public static final String IS_GIFT = "is_gift";
    public static final String ANNOUNCEMENT = "announcement";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String BLOG_ID = "blog_id";
    public static final String PRICE = "price";
    public static final String IS_REWARD = "is_reward";
    public static final String EMOTION = "emotion";
    public static final String ISVIP = "is_vip";
    public static final String IS_PNOTE = "is_pnote";
    //	系列id
    public static final String KITBOXID = "kit_box_id";
    public static final String KITBOXNAME = "kit_box_name";
    public static final String DESC = "desc";
    public static final String KITBOXTIME = "kit_box_time";
    public static final String KITBOXCATEGORY = "kit_box_category";
    public static final String PAY_PRICE = "pay_price";
    public static final String PAY_PARAMS = "pay_params";
    public static final String PAYWAY = "payway";
    public static final String PAY_TYPE = "pay_type";
    public static final String ORDER_ID = "order_id";
    public static final String CATEGORY = "category";

    public static final String MOBILE = "mobile";
    public static final String VCODE = "vcode";
    public static final String COUNT = "count";
    public static final String COUPONPRICE = "coupon_price";
    public static final String COUPONID = "coupon_id";
    public static final String HEADURL = "head_url";
    public static final String NICKNAME = "nick_name";


    //标题
    public static final String TITLE = "title";
    //摘要
    public static final String BRIEF = "brief";
    /**
     * After LAW come two keys whose strings differ from their field names: MSG_CATEGORY is stored
     * as "mag_category" and THUNBURL as "thumburl". The string, not the name, is what must match.
     */
    public static final String LAW = "law";
    /**
     * 消息分类
     */
    public static final String MSG_CATEGORY = "mag_category";
    /**
     * 缩略图地址
     */
    public static final String THUNBURL = "thumburl";
    /**
     * PAGE and PAGE_CURRENT are distinct keys, so a value put under one is not found under the
     * other.
     */
    public static final String PAGE = "page";
    /**
     * 当前页
     */
    public static final String PAGE_CURRENT = "page_current";
    /**
     * 是否展示图片
     */
    public static final String IS_SHOW_PICTURE = "is_show_picture";
    /**
     * 股票代码
     */
    public static final String STOCKCODE = "stock_code";

    public static final String SECURITIES_QUALIFICATION_NUMBER = "securities_qualification_number";
    public static final String PK_TYPE = "pk_type";

}
