/*
 * Groups flag values by topic into nested final holder classes, some as int and some as String.
 * The type matters when comparing: String flags such as PayWay or ProductType need equals, since
 * == on strings compares identity, while int flags compare directly. The same number means
 * different things in different groups (KITBOX is 1 in Message, 4 in Page and 0 in PKType), so a
 * value has meaning only together with its group.
 */
package com.fenbenex.live.constants;

public final class Flag {

    /**
     * Pay way codes are strings, unlike the int PayType group below, so "21" and "22" must be
     * compared as text.
     */
    public final static class PayWay {
        //微信支付
        public static final String WXPAY = "21";
        //支付宝支付
        public static final String ALIPAY = "22";
    }

    /**
     * BLOG, at "999", sits outside the "1" to "4" run of the other recommend codes, so a check
     * over that run does not match it.
     */
    public final static class CmsRecommend {
        //推荐
        public static final String RECOMMEND = "1";
        //最热
        public static final String HOT = "2";
        //最新
        public static final String NEW = "3";
        //精选
        public static final String BEST = "4";
        //博客id
        public static final String BLOG = "999";
    }

    /**
     * Rank types start at 1, not 0, and run 1 to 3.
     */
    public final static class RankType {
        //按日排行
        public static final int DAY = 1;
        //按周排行
        public static final int WEEK = 2;
        //其它
        public static final int OTHERS = 3;
    }

    public final static class AdvCategory {
        public static final String HOME = "222";
    }

    public final static class MainInputType {
        public static final int NOTE = 0;
        public static final int INTERACTION = 1;
    }

    public final static class KitBox {
        public static final int SALE_WITH_ORIGIN_PRICE = 2;
    }

    /**
     * 支付方式
     */
    public final static class PayType {
        /**
         * PayType values start at 0 and run 0 to 2 as ints, while PayWay above uses string codes.
         */
        public static final int GIFT = 0;
        public static final int REWARD = 1;
        public static final int PNOTE = 2;
    }

    /**
     * 消息类型
     */
    public final static class Message {
        public static final int KITBOX = 1;
        public static final int COUPON = 2;
        public static final int SYSTEM = 3;
        /**
         * PNOTE jumps to 115 after the run 1 to 3.
         */
        public static final int PNOTE = 115;
    }

    public final static class Coupon {
        //我的优惠券
        public static final int MYCOUPON = 0;
        //选择优惠券
        public static final int CHOOSECOUPON = 1;
    }


    public final static class Page {
        public static final int KITBOX = 4;
    }

    public final static class PKType {
        public static final int KITBOX = 0;
        public static final int PNOTE = 1;
    }

    /**
     * 课程卡包分类
     */
    public final static class KitBoxCategory {
        /**
         * Category values run 0 to 3 with no gaps.
         */
        public static final int ZHIBIAO = 0;
        public static final int ZHANFA = 1;
        public static final int CELUE = 2;
        public static final int ZIXUAN = 3;
    }

    /**
     * 卡的使用状态
     */
    public final static class EcardStatus {
        //1-此用户未使用，0-此用户已使用
        public static final String NOT_USE = "ecard:1";
        /**
         * The value is the whole string including the "ecard:" prefix, so a check on the trailing
         * digit alone would need the prefix removed first.
         */
        public static final String USE = "ecard:0";
    }

    /**
     * 观点赞或者点踩
     */
    public final static class BlogGood {
        /**
         * Values are case-sensitive: "Incr" and "Decr" start with a capital letter.
         */
        public static final String INCR = "Incr";
        public static final String DECR = "Decr";
    }

    /**
     * 广告ID
     */
    public final static class AdvId {
        //发布
        public static final String PUBLISH_ID = "44";
        //直播间全屏广告
        public static final String FULL_CID = "636";
    }

    /**
     * 广告SDK
     */
    public final static class AdSdk {
        //百度
        public static final int BAIDU = 0;
        //头条
        public static final int TOUTIAO = 1;
    }

    /**
     * 事件
     */
    public final static class Event {
        /**
         * Event names are lowercase strings matched by exact text, so a sender and a receiver must
         * use the same constant; a mistyped literal never matches.
         */
        public static final String ADV_96 = "adv_96";
        public static final String READ_USERINFO = "read_userinfo";
        public static final String PAY_SUCCESS = "pay_success";
        public static final String LOGIN_SUCCESS = "login_success";
        public static final String LOGOUT = "logout";
        /**
         * WX_PAY has both a cancel and a success event, while ALIPAY has only ALIPAY_SUCCESS here.
         */
        public static final String WX_PAY_CANCEL = "wx_pay_cancel";
        public static final String WX_PAY_SUCCESS = "wx_pay_success";
        public static final String ALIPAY_SUCCESS = "alipay_success";
        public static final String JUMP_2_KCB = "jump_2_kcb";
    }

    /**
     * 字体大小
     */
    public final static class TextSize {
        /**
         * SMALL is negative and the values are not consecutive, so they cannot serve directly as
         * array indexes.
         */
        public static final int SMALL = -2;//小
        public static final int MIDDLE = 2;//正常
        public static final int LARGE = 4;//大
    }

    /**
     * EXT0 and EXT1 are the strings "0" and "1", not ints.
     */
    public final static class CJZQ {
        //Sdk
        public static final String CJZQ_SDK = "cjzq_sdk";
        //网址
        public static final String EXT0 = "0";
        //配置
        public static final String EXT1 = "1";
    }

    /**
     * Product types are the strings "1" to "5", compared as text.
     */
    public final static class ProductType {
        //会员版模块
        public static final String MEMBER = "1";
        //专栏模块
        public static final String ZHUANLAN = "2";
        //文章模块
        public static final String ARTICLE = "3";
        //系列模块
        public static final String SERIES = "4";
        //章节模块
        public static final String CHAPTER = "5";
    }

    /**
     * Search categories run 1 to 10 without gaps, then jump to 20, 500 and 501, so a loop over 1
     * to 10 reaches only the first ten.
     */
    public final static class SearchCategory {
        //全部股票
        public static final int ALL_STOCK = 1;
        //雪球观点
        public static final int SNOW_VALUE = 2;
        //F点决策
        public static final int F_POINT = 3;
        public static final int MAIN_DEPTH = 4;
        //主力资金
        public static final int FUND_FLOW = 5;
        //相似K线
        public static final int SIMILAR_K_LINE = 6;
        public static final int CLASSIC_TARGET = 7;
        public static final int ALPHA_DIAGNOSE = 8;
        //历史相似
        public static final int HISTORY = 9;
        //筹码分布
        public static final int CYQ = 10;
        public static final int BDFX = 20;
        //我的自选
        public static final int MY_STOCK = 500;
        //形态
        public static final int XINGTAI = 501;
    }

    public final static class ColumnCategory {
        /**
         * 题材
         */
        public static final String TICAI = "5337";
    }

    /**
     * 登录注册页
     */
    public final static class LoginRegisterPage {
        public static final int REGISTER = 0;
        public static final int LOGIN = 1;
    }

    /**
     * Verification code purposes are the strings "1" to "3".
     */
    public final static class VCode {
        //绑定手机
        public final static String BIND = "1";
        //找回密码
        public final static String FORGETPASSWORD = "2";
        //更换绑定手机
        public final static String REBIND = "3";
    }

    /**
     * Key strings are case-sensitive and mixed in style: "SessionId" and "productID" contain
     * capitals, while "userid" and "orgcode" do not.
     */
    public final static class H5Key {
        public final static String PRODUCT_ID = "productID";
        public final static String USER_ID = "userid";
        public final static String SESSION_ID = "SessionId";
        public final static String ORGCODE = "orgcode";
        public final static String CODE = "code";
        public static final String UV = "uv";
        public static final String MK = "mk";
        public static final String FROM = "from";
        public static final String TYPE = "type";
    }
}
