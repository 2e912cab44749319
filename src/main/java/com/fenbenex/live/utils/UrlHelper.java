/*
 * Holds the app's endpoint strings as constants, plus a few static methods that build a full
 * address by prefixing a relative path with one of the base URLs. Most constants are relative
 * paths with no leading slash, meant to be joined to a base ending in '/'. Others are complete
 * http or https addresses, bare host names or port numbers that stand on their own. The class
 * keeps no mutable state, so each getter returns the same string for the same argument.
 */
package com.fenbenex.live.utils;

/**
 * Every member is static and every field is a compile-time String or int constant, so javac copies
 * these values into any class that reads them; after changing a value, those classes must be
 * recompiled or they keep the old text. No constructor is declared, so Java supplies a public
 * no-argument one, although nothing here needs an instance.
 */
public class UrlHelper {
    /**
     * The MYSTOCK_* values are relative paths, like the API_ constants, and share the 'user/fav'
     * prefix with the API_USER_FAV_* group further down. No getter inserts a separator, so the
     * base they are joined to must already end in '/'.
     */
    public static final String MYSTOCK_FAV_LIST_URL = "user/fav/list";
    public static final String MYSTOCK_STOCK_DELETE_URL = "user/fav/remove";
    public static final String CYQ = "cyq";
    public static final String STOCKAREALIST_H5 = "stockMap";
    public static final String SIMILAR_K_LINE = "SimilarK";
    public static final String HISTORY = "history";
    public static final String H5_DSML = "waplive/roomlist";
    //h5其他链接
    public static final String H5_GATE = "https://gateway.example/Account/GetAuthorView";
    public static final String H5_PAY_BOX = "Pay/box";

    public static final String H5_YANBAO = "YanBao";
    /**
     * H5_PAY, H5_LIVE and H5_VIP are absolute and end in '/', so a segment appended to them
     * directly needs no leading slash. H5_LIVE and H5_VIP share one host and differ only in their
     * first path segment.
     */
    public static final String H5_PAY = "https://pay.example/";
    public static final String H5_LIVE = "https://h5.example/Column/";
    public static final String H5_VIP = "https://h5.example/MVip/";
    public static final String CLASSIC_TARGET = "classicIndex";
    public static final String H5_WAPLIVE_LIVEROOM = "waplive/LiveRoom";
    public static final String H5_VIPKX = "vipkx";

    /**
     * Each SG_ and TCP_ pair holds a bare host name with no scheme, plus its port as a separate
     * int. This is the form a socket connection takes rather than an HTTP URL, and none of the
     * getters in this class reads these values.
     */
    public static final String SG_OFFICIAL_URL = "market.example";
    public static final int SG_PORT = 8888;
    public static final String TCP_OFFICIAL_URL = "quote-tcp.example";
    public static final int TCP_PORT = 8601;

    /**
     * 获取新接口定义
     */
    public static String getNewApiUrl(String url) {
        return API_OFFICIAL_NEW_URL + url;
    }

    /**
     * Joins the path to API_SS_OFFICIAL_URL in the same way. API_SS_TEST_URL holds an identical
     * string, so swapping one for the other would not change the result.
     */
    public static String getSSApiUrl(String url) {
        return API_SS_OFFICIAL_URL + url;
    }

    /**
     * 获取旧接口定义
     */
    public static String getApiUrl(String url) {
        return API_OFFICIAL_NEW_URL2 + url;
    }

    /**
     * Returns exactly what getApiUrl returns for the same argument, since both prefix
     * API_OFFICIAL_NEW_URL2. Changing that constant moves both getters together.
     */
    public static String getCrmApiUrl(String url) {
        return API_OFFICIAL_NEW_URL2 + url;
    }

    public static final String getH5Url(String url) {
        return API_H5_OFFICIAL_URL + url;
    }

    /**
     * 获取综合行情地址
     */
    public static String getStockUrl(String url) {
        return API_STOCK_OFFICIAL_URL + url;
    }

    /**
     * 更新
     */
    public static final String API_UPDATE = "http://update.example/update";

    // 咨询
    /**
     * 要闻搜索关键字列表
     */
    public static final String API_COLUMN_KEYWORDS_LIST = "column/keywords_list";
    /**
     * 要闻搜索列表
     */
    public static final String API_COLUMN_KEYWORDS_SEARCH_LIST = "column/keywords_search_list";
    /**
     * This is an absolute base with an explicit port, the base of getApiUrl and getCrmApiUrl.
     */
    public static final String API_OFFICIAL_NEW_URL2 = "http://vip-api2.example:8003/api/";

    /**
     * 新版本接口地址
     */
    private static final String API_OFFICIAL_NEW_URL = "https://vip-api.example/api/";
    /**
     * 测试地址
     */
    private static final String API_TEST_NEW_URL = "https://vip-api.example/api/";
    /**
     * SS地址
     */
    private static final String API_SS_TEST_URL = "https://api.apphost.example/api/";
    /**
     * The private bases are reachable from outside only through their getters. Among the API_*_URL
     * bases, only API_OFFICIAL_NEW_URL2 is public, so outside code can also concatenate against it
     * directly.
     */
    private static final String API_SS_OFFICIAL_URL = "https://api.apphost.example/api/";
    /**
     * h5地址
     */
    private static final String API_H5_TEST_URL = "http://mobile.apphost.example/app/";
    /**
     * This base is plain http. From Android 9 (API 28), cleartext traffic is blocked by default
     * unless the app's network security configuration allows it, and that applies to every address
     * getH5Url builds from this base.
     */
    private static final String API_H5_OFFICIAL_URL = "http://mobile.apphost.example/app/";
    /**
     * 综合行情测试地址
     */
    private static final String API_STOCK_TEST_URL = "http://quote-new.example/";
    /**
     * 综合行情正式地址
     */
    private static final String API_STOCK_OFFICIAL_URL = "http://quote-new.example/";

    /**
     * [get]获取服务器配置
     */
    public static final String API_CONFIG_GET_CONFIG = "config/info";
    /**
     * The 'config/' paths here and further down (config/menu, config/toolbar,
     * config/get_android_config) carry no version segment, unlike the 'v2/' account paths. No
     * getter adds or strips such a segment.
     */
    public static final String API_CONFIG_OPENACCOUNT_INFO = "config/open_account/info";

    /**
     * 综合行情
     */
    public static final String API_STOCK_STOCK_CODE_LIST = "stock/stock_code_list";


    /**
     * 行情信息
     */
    public static final String API_HQ_MKTDT01 = "hq/mktdt01";
    public static final String API_HQ_TIMELINE = "hq/timeline";//分时走势
    public static final String API_HQ_KLINE = "hq/kline";//k线图
    public static final String API_HQ_TRADE_SCALE_STAT = "hq/trade_scale_stat";//成交分布
    public static final String API_HQ_HIST_QW_DATA = "hq/hist_qw_data";//前复权和后复权数据

    //财报信息
    public static final String STOCK_RESEARCH_LIST = "stock/research_list";//股票研报
    public static final String STOCK_NEWS_LIST = "stock/news_list";//股票资讯
    public static final String STOCK_NOTICE_LIST = "stock/notice_list";//股票公告
    public static final String STOCK_ANALYSIS = "http://quote.example/Stock/Analysis/";
    //股票学院 查询
    public static final String STOCK_SCHOOL_SEARCH = "http://school.example/h5/index.html#/search";
    //股票学院 图解
    public static final String STOCK_SCHOOL_TUJIE = "http://school.example/h5/index.html#/tujie";
    //股票学院 K线形态
    public static final String STOCK_SCHOOL_K_LINE_INDEX = "http://school.example/h5/index.html#/k_line_index";

    /**
     * The extra segments in these nested paths are part of one relative path. They are not a
     * separate base, so the whole string is appended after whichever base the caller picks.
     */
    public static final String API_BLOCKTRADE_LIST = "stock/blocktrade/list";
    public static final String API_BLOCKTRADE_DETAIL = "stock/blocktrade/detail";


    /**
     * 账号相关
     */
    public static final String API_USER_INFO = "v2/user/info";//用户信息
    /**
     * The account paths mix 'v2/' and unprefixed forms; API_USER_LOGOUT, for instance, is
     * 'user/logout'. The version segment lives in each constant itself, so moving an endpoint
     * between versions means editing its value here.
     */
    public static final String API_USER_CANCEL = "v2/user/cancel";//注销账号
    public static final String API_USER_LOGIN = "v2/user/login";//用户登录
    public static final String API_USER_SMS_LOGIN = "v2/user/sms_login";//用户登录
    public static final String API_USER_MOBILE_REG = "v2/user/mobile_reg";//用户注册
    public static final String API_USER_LOGOUT = "user/logout";//登出
    public static final String API_USER_MSG_LIST = "user/msg_list_category";//消息类别推送
    public static final String API_USER_MOBILE_RESET_PWD = "v2/user/mobile/reset_password";//密码重置
    public static final String API_USER_MODIFY_PASSWORD = "v2/user/modify_password";//密码修改
    public static final String API_USER_MOBILE_SEND_VCODE = "v2/user/mobile/send_vcode";//用户获取验证码
    public static final String API_USER_MOBILE_BIND = "v2/user/mobile/bind";//用户绑定
    public static final String API_USER_PLATFORM_LOGIN = "user/platform/login";//第三方平台登录
    public static final String API_USER_CHECK_PASSWORD = "user/check_password";
    public static final String API_USER_MOBILE_MODIFY_PASSWORD = "user/mobile/modify_password";
    public static final String API_USER_REAL_NAME_CHECK = "user/real_name/check";
    public static final String API_USER_REAL_NAME_CERTIFICATION = "user/real_name/certification";


    public static final String API_NEWS_FREE_LIST = "news/free/list";  //新闻下面的各种栏目的接口
    public static final String API_NEWS_FREE_RELATED = "news/free/related";  //相关资讯
    public static final String API_NEWS_FREE_TIMELINE = "news/free/timeline";  //资讯时间线(快讯)
    public static final String API_NEWS_FREE_DETAIL = "news/free/detail";  //资讯详情,包含复盘报告和会诊行情的详情
    /**
     * 搜索
     */
    public static final String API_INVEST_STOCK = "relation/index";
    /**
     * The capital 'S' is kept as written. URL path syntax treats case as significant, so changing
     * it changes the path that is requested.
     */
    public static final String API_INVEST_STOCKHOLDER = "relation/Shareholder";

    public static final String API_MOBILE_ADV = "mobile_adv"; // 移动端广告

    public static final String API_USER_COUPON_LIST = "v2/user/coupon_list";
    public static final String API_USER_UNLOCKED_SINGLE_LIST = "v2/user/unlocked/single_list";
    public static final String API_USER_UNLOCKED_TOOL_LIST = "v2/user/unlocked/tool_list";
    public static final String API_USER_UNLOCKED_SPECIAL_LIST = "v2/user/unlocked/special_list";
    public static final String API_USER_BATCH_DELETE_MSG = "user/batch_delete_msg";  //删除消息
    public static final String API_USER_ZBS_INFO = "user/zbs/info";
    public static final String API_USER_NEW_MSG_COUNT = "user/new_msg_count";  //消息中心小红点数
    public static final String API_USER_ORDER_LIST = "user/order/list";
    public static final String API_USER_ORDER_ADD_ORDER = "user/order/add_order";
    public static final String API_USER_MEMBER_SERVICE_LIST = "user/member_service/list";
    public static final String API_USER_MEMBER_SERVICE_CHECK = "user/member_service/check";
    public static final String API_USER_GET_COUPON_LIST = "user/coupon/get_coupon_list";
    public static final String API_MAIN_SUGGEST_LIST = "main/suggest_list";
    public static final String API_COLUMN_SUGGEST_LIST = "column/suggest_list";
    public static final String API_VIP_SUGGEST_LIST = "vip/suggest_list";
    public static final String API_USER_CHECK_USER_MENU = "user/check_user_menu";


    public static final String API_RANK_INDEXRANK = "rank/indexrank";
    /**
     * API_RANK is the bare segment 'rank', which is also the leading segment of
     * API_RANK_INDEXRANK. Appending to API_RANK would need an explicit '/' first.
     */
    public static final String API_RANK = "rank";
    public static final String API_COLUMN_LIST = "column/list";
    public static final String API_COLUMN_INFO = "column/info";//学习详情 直播间详情
    public static final String API_COLUMN_ARTICLE = "column/article";
    public static final String API_COLUMN_MEMBER_SERVICE_LIST = "column/member_service_list";//一般的 普通的专栏
    public static final String API_COLUMN_ARTICLE_LIST = "column/article_list";//一般的 普通的专栏
    public static final String API_COLUMN_CHARGE_LIST = "column/charge_list";//p3课程(前面带P的专栏)，会在专栏的详情接口里标注为章节表(只要有章节的)。

    public static final String API_USER_MOBILE_FEED_BACK = "v2/user/mobile_feed_back";

    /**
     * APP版本特有接口
     */
    public static final String API_CONFIG_MENU = "config/menu";//设置里的menu
    public static final String API_CONFIG_TOOLBAR = "config/toolbar";
    public static final String API_ADV_INDEX = "adv/index";
    public static final String API_ADV_OTHER = "adv/other";//首页里的广告
    public static final String API_ADV_OTHER_CAROUSEL = "adv/other_carousel";//首页里的轮播图


    public static final String API_USER_INFO_MODIFY = "v2/user/info/modify";//修改个人昵称信息

    public static final String API_USER_PNOTE_LIST = "user/pnote/list";


    public static final String API_STOCK_QUOTE_SNAP = "stock/quote_snap";

    public static final String API_KUAIXUN_TIMELINE = "kuaixun/timeline";

    public static final String API_KUAIXUN_CHANNELS = "kuaixun/channels";

    public static final String API_CMS_ANNOUNCEMENT = "cms/announcement";
    public static final String API_CMS_BLOG_RECOMMEND = "cms/blog_recommend";
    public static final String API_CMS_RECOMMEND = "cms/recommend";
    public static final String API_CMS_RECOMMEND_ASK_STOCKCODE = "cms/recommend_ask_stockcode";
    public static final String API_CMS_FOCUS_PICTURE = "cms/foucs_picture";


    /**
     * The v2/adv group sits beside the older adv/index and adv/other paths. Both sets are plain
     * relative strings and resolve against whichever base the caller's getter supplies.
     */
    public static final String API_V2_ADV_BANNER = "v2/adv/banner";
    public static final String API_V2_ADV_CAMPAIGN = "v2/adv/campaign";
    public static final String API_V2_ADV_CAROUSEL = "v2/adv/carousel";
    public static final String API_V2_ADV_COLUMN_BANNER = "v2/adv/column/banner";
    public static final String API_V2_ADV_RECOMMEND = "v2/adv/recommend";
    public static final String API_V2_ADV_USER_BANNER = "v2/adv/user/banner";

    public static final String API_USER_ZBS_PAY_ACCOUNT = "user/zbs/pay_account";
    public static final String API_CONFIG_GET_ANDROID_CONFIG = "config/get_android_config";//进入应用时此接口数据


    public static final String API_USER_SORT_FAVORITE_CAST_ROOM = "user/sort_favorite_cast_room";
    public static final String API_CASTROOM_CHAT_LIST = "castroom/chat_list";

    public static final String API_CASTROOM_COIN_BUY_DATABANK = "coin/buy_databank";//韭菜币账户相关
    public static final String API_CASTROOM_COIN_BUY_VOTE = "coin/buy_vote";//韭菜币已购
    public static final String API_CASTROOM_COIN_RECHARGE_GATEWAY_URL = "coin/recharge_gateway_url";//韭菜币

    public static final String API_CASTROOM_PNOTE_INFO = "castroom/pnote/info";
    public static final String API_CASTROOM_PNOTE_ADDITION_LIST = "castroom/pnote/addition/list";
    /**
     * 已回复的问答
     */
    public static final String API_USER_SCRIP_REPLY_LIST = "user/scrip_reply_list";
    public static final String API_USER_SCRIP_ASK_LIST = "user/scrip_ask_list";

    /**
     * 选股
     */
    public static final String API_CASTROOM_ASK_SCRIP_STOCK_CODE_LIST = "castroom/ask_scrip_stock_code_list";

    /**
     * 检查问答是否已回复
     */
    public static final String API_CRM_CHECK_ORDER_ANSWERED = "crm/check_order_answered";
    /**
     * The crm/ paths match getCrmApiUrl by name only. Nothing in this class ties a constant to a
     * particular getter, so the caller decides the base.
     */
    public static final String API_CRM_BILL_LIST_ORDER = "crm/bill/list_order";
    public static final String API_CRM_GET_CONTRACT = "crm/get_contracturi";

    public static final String API_QUOTE_STATISTICAL_DATA = "quote/statistical_data";
    public static final String API_QUOTE_INDEX_LIST = "quote/index/list";
    public static final String API_QUOTE_BIGDATA_LIST = "quote/bigdata/list";

    //投诉
    public static final String API_QUOTE_COMPLAINTS_CATEGORY_LIST = "complaints/category_list";
    public static final String API_QUOTE_COMPLAINTS_SUBMIT = "complaints/submit";

    //隐私协议
    public static final String API_QUOTE_PRIVACY_CHECK = "privacy/check";
    public static final String API_QUOTE_PRIVACY_COMFRIM = "privacy/comfrim";
    public static final String API_PRIVACY_DETAIL = "v2/privacy/detail";
    // 直播间获取个人首页
    public static final String API_CASTROOM_BASEINFO = "castroom/baseinfo";

    public static final String API_TRENDSHAPE_SUGGEST = "stock/trendshape/suggest";

    /*****************************测试Url************************************/
    // F点测试
    public static final String F_POINT_TEST_RESULT = "Fresult";
    //main测评结果
    public static final String ROLL_SNOW_TEST_RESULT = "snowresult";
    /**
     * These result names are single segments with no slash, like the H5 names near the top. They
     * form a path only after being appended to a base that ends in '/'.
     */
    public static final String MONEY_STREAM_TEST_RESULT = "fundresult";
    public static final String MAIN_POWER_TEST_RESULT = "mainresult";

    public static final String API_USER_KIT_BOX_LIST = "user/kit_box_list";
    public static final String API_CASTROOM_KIT_BOX_BASEINFO = "castroom/kit_box_baseinfo";
    public static final String API_CASTROOM_KIT_BOX_LIST = "castroom/kit_box_list";
    public static final String API_CASTROOM_KIT_BOX_CONTENT_LIST = "castroom/kit_box_content_list";
    public static final String API_USER_CHECK_SUBSCRIPTION_KIT_BOX = "user/check_subscription_kit_box";
    public static final String API_USER_SUBSCRIPTION_KIT_BOX_LIST = "user/subscription_kit_box_list";


    public static final String API_USER_FAV_COURSE_LIST = "user/fav/course/list";

    public static final String API_CRM_PNOTE = "crm/pay/pnote";  //直播间专栏订单列表接口
    public static final String API_CRM_GIFT = "crm/pay/gift";

    // 诊股入口
    public static final String API_USER_STOCK_DIAGNOSE = "v2/user/stock/diagnosis";

    /**
     * 收藏功能
     */
    public static final String API_USER_FAV_ADD = "user/fav/add";  //收藏添加
    public static final String API_USER_FAV_ARTICLE_LIST = "user/fav/article/list";  //收藏列表
    public static final String API_USER_FAV_ARTICLE_ADD = "user/fav/article/add";  //收藏添加
    public static final String API_USER_FAV_ARTICLE_DEL = "user/fav/article/del";  //删除收藏
    public static final String API_USER_FAV_ARTICLE_CHECK = "user/fav/article/check";  //检查是否收藏
    public static final String API_USER_FOLLOW_COLUMN_LIST = "user/follow/column/list";  //个人中心关注的人群
    public static final String API_USER_FOLLOW_COLUMN_ADD = "user/follow/column/add";  //收藏直播间添加人群
    public static final String API_USER_FOLLOW_COLUMN_DEL = "user/follow/column/del";  //删除收藏直播间人群
    public static final String API_USER_FOLLOW_COLUMN_CHECK = "user/follow/column/check";  //检查是否收藏
    // 把收藏的文章分享给朋友
    public static final String SHARE_URL = "http://share.example/hb/daoshi/";
    /**
     * SSVIP_PROFIT and SSVIP_HISTORY are complete page addresses ending in '.html', and SHARE_URL,
     * which ends in '/', is likewise absolute. Passing any of the three to a getter would nest one
     * address inside another.
     */
    public static final String SSVIP_PROFIT = "http://wap.example/hb/APP/SSVIP/profit.html";
    public static final String SSVIP_HISTORY = "http://wap.example/hb/APP/SSVIP/history.html";
    public static final String API_USER_FXCP_CHECK = "user/fxcp/check";  //检查风险测评问卷

    public static final String API_USER_FAV_MOVE = "user/fav/move";

    public static final String API_CASTROOM_PNOTE_LIST = "castroom/pnote/list";//获取用户有权限的问答列表
    public static final String API_USER_FAV_MSG_SETTING = "user/fav/msg/setting";  //设置消息提醒
    public static final String API_USER_FAV_MSG_SETTING_INFO = "user/fav/msg/setting/info";  //查看消息提醒状态
    public static final String API_CASTROOM_HAS_SIGN = "castroom/has_sign";  //判断今日是否签到
    public static final String API_CASTROOM_SIGN = "castroom/sign";  //观众签到

    public static final String API_TRENDSHAPE_LIKE = "trendshape/like";  //观众更新点赞
    public static final String API_STOCK_STOCKHOLDER_SEARCH = "stock/stockholder/search";

    public static final String API_USER_TRENDSHAPE_ADD = "user/trendshape/add";  //添加自选收藏
    public static final String API_USER_TRENDSHAPE_REMOVE = "user/trendshape/remove";  //删除自选收藏
    public static final String API_USER_TRENDSHAPE_LIST = "user/trendshape/list";  //自选收藏列表
    public static final String API_CASTROOM_PNOTE_HAS_PERMISSION = "castroom/pnote/has_permission";  //分享自选股之前 判断是否有权限

    public static final String API_COLUMN_HOT_LIST = "column/hot_list";

    public static final String API_COLUMN_CLASSIC_COURSE_INFO = "column/classic_course/info";  // 精品课介绍地址
    public static final String API_COLUMN_CLASSIC_COURSE_CHAPTER_LIST = "column/classic_course/chapter/list";  //精品课章节列表
    public static final String API_COLUMN_CLASSIC_COURSE_LIST = "column/classic_course/list";  // 首页精品课列表
    public static final String API_USER_UNLOCKED_CLASSIC_COURSE_LIST = "user/unlocked/classic_course_list";  // 已经购买按的精品课

    //上证我要咨询接口
    public static final String API_CASTROOM_ASK_SCRIP = "castroom/ask_scrip";
    public static final String API_USER_INVITE_CODE = "user/invitecode";
    //直播间粉丝排行榜
    public static final String API_CASTROOM_GIFT_LIST = "castroom/gift_list";
    public static final String API_CASTROOM_SCRIP_LIST = "castroom/scrip_list";
    //ah股相关
    public static final String API_AHSTOCK_LIST = "stock/list_ah";

    //直播间老师的帖子
    public static final String API_CASTROOM_BLOG_LIST = "castroom/blog/list";
    public static final String API_CASTROOM_BLOG_INFO = "castroom/blog/info";
    public static final String API_CASTROOM_BLOG_SET_GOOD = "castroom/blog/setgood";
    public static final String API_CASTROOM_LIST = "castroom/castroom_list";//直播间列表
    public static final String API_CASTROOM_OPINION_LIST = "castroom/opinion_list";//老师/老师的观点列表
    //直播间列表
    public static final String API_CASTROOM_LIVE_COUNT = "castroom/castroom_live_count";

    public static final String API_USER_CHECK_FAVORITE_CAST_ROOM = "user/check_favorite_cast_room";
    public static final String API_USER_ADD_FAVORITE_CAST_ROOM = "user/add_favorite_cast_room";
    public static final String API_USER_DEL_FAVORITE_CAST_ROOM = "user/del_favorite_cast_room";

    public static final String API_USER_FAVORITE_CAST_ROOM_LIST = "user/favorite_cast_room_list";
    public static final String API_CASTROOM_SEND_CHAT = "castroom/send_chat";

    /**
     * Both payment paths share the 'user/pay/' prefix. API_CRM_REWARD and
     * API_USER_PAY_ACCOUNT_INFO sit under 'crm/' even though the latter has USER in its name, so
     * group these by value, not by name.
     */
    public static final String API_USER_PAY_ALI = "user/pay/alipay";
    public static final String API_USER_PAY_WEIXIN = "user/pay/weixin";
    public static final String API_CRM_REWARD = "crm/pay/reward";
    public static final String API_USER_PAY_ACCOUNT_INFO = "crm/account";
    public static final String API_USER_CAST_VIP_ROOM_LIST = "user/cast_vip_room_list";
    //直播间-vip服务-vip直播间标题/推荐标题
    public static final String API_VIP_SUBJECT_MATTER_LIST = "vip/subject_matter_list";
    //直播间-vip服务-vip用户粉丝排行榜/vip粉丝榜与vip直播室相关接口
    public static final String API_USER_VIPZBS_LIST = "user/vipzbs/list";
    public static final String API_USER_VIPZBS_UNFOLLOW = "user/vipzbs/unfollow";

    //直播间返回10个优惠券
    public static final String API_USER_GET_EFFECTIVE_COUPON_LIST = "user/coupon/get_effective_coupon_list";//直播间返回10个优惠券
}
