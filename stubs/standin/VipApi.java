/*
 * Stand-in for the app's servers: https://vip-api.example/api/ (UrlHelper.getNewApiUrl). One route
 * per path; the app's config calls are answered here, the news, account and favourite stocks
 * areas by News, Account and Favourites. A path without a route answers HTTP 404.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class VipApi implements StandIn.Host {

    interface Route {
        void handle(Call call) throws IOException;
    }

    private final Map<String, Route> routes = new HashMap<>();

    VipApi() {
        routes.put("config/info", VipApi::configInfo);
        routes.put("config/menu", VipApi::menu);
        routes.put("config/toolbar", VipApi::toolbar);
        routes.put("config/open_account/info", VipApi::openAccount);
        routes.put("main/suggest_list", News::suggestList);
        routes.put("news/free/list", News::freeList);
        routes.put("v2/adv/carousel", c -> News.adverts(c, "carousel"));
        routes.put("v2/adv/banner", c -> News.adverts(c, "banner"));
        routes.put("v2/adv/recommend", c -> News.adverts(c, "recommend"));
        routes.put("v2/adv/campaign", c -> News.adverts(c, "campaign"));
        routes.put("v2/adv/user/banner", c -> News.adverts(c, "user_banner"));
        routes.put("v2/adv/column/banner", c -> News.adverts(c, "column_banner"));
        routes.put("news/free/detail", Articles::freeDetail);
        routes.put("v2/privacy/detail", Articles::privacyDetail);
        routes.put("news/free/related", Articles::freeRelated);
        routes.put("news/free/timeline", KuaiXun::freeTimeline);
        routes.put("column/article", Articles::columnArticle);
        routes.put("column/keywords_search_list", Articles::keywordSearch);
        routes.put("column/classic_course/list", Courses::list);
        routes.put("column/classic_course/info", Courses::info);
        routes.put("column/classic_course/chapter/list", Courses::chapters);
        routes.put("user/fav/article/add", ArticleFavourites::add);
        routes.put("user/fav/article/del", ArticleFavourites::del);
        routes.put("user/fav/article/check", ArticleFavourites::check);
        routes.put("user/fav/article/list", ArticleFavourites::articles);
        routes.put("user/fav/course/list", ArticleFavourites::courses);
        routes.put("complaints/category_list", Complaints::categories);
        routes.put("complaints/submit", Complaints::submit);
        routes.put("adv/other", StockPages::advert);
        routes.put("user/trendshape/add", Shapes::add);
        routes.put("user/trendshape/list", Shapes::list);
        routes.put("user/trendshape/remove", Shapes::remove);
        routes.put("v2/user/info", Account::userInfo);
        routes.put("privacy/check", Account::privacyCheck);
        routes.put("privacy/comfrim", Account::privacyConfirm);
        routes.put("user/member_service/check", Account::memberCheck);
        routes.put("v2/user/mobile/send_vcode", Account::sendCode);
        routes.put("v2/user/login", Account::login);
        routes.put("v2/user/sms_login", Account::smsLogin);
        routes.put("v2/user/mobile_reg", Account::register);
        routes.put("v2/user/mobile/reset_password", Account::resetPassword);
        routes.put("v2/user/modify_password", Account::modifyPassword);
        routes.put("v2/user/info/modify", Account::modifyInfo);
        routes.put("v2/user/mobile/bind", Account::bindMobile);
        routes.put("v2/user/cancel", Account::cancel);
        routes.put("v2/user/mobile_feed_back", Account::feedback);
        routes.put("user/platform/login", Account::platformLogin);
        routes.put("user/fav/add", Favourites::add);
        routes.put("user/fav/remove", Favourites::remove);
        routes.put("user/fav/list", Favourites::list);
        routes.put("quote/statistical_data", MarketPages::statistics);
        routes.put("quote/bigdata/list", MarketPages::bigData);
        routes.put("column/hot_list", Columns::hotList);
        routes.put("column/list", Columns::list);
        routes.put("column/suggest_list", Columns::suggestList);
        routes.put("column/article_list", Columns::articleList);
        routes.put("column/info", Columns::info);
        routes.put("column/charge_list", Columns::chargeList);
        routes.put("vip/subject_matter_list", Columns::topics);
        routes.put("vip/suggest_list", Columns::vipSuggestList);
        routes.put("user/follow/column/add", Columns::followAdd);
        routes.put("user/follow/column/del", Columns::followDel);
        routes.put("user/follow/column/list", Columns::followList);
        routes.put("user/follow/column/check", Columns::followCheck);
        routes.put("user/zbs/info", Shop::zbsInfo);
        routes.put("user/member_service/list", Shop::plans);
        routes.put("user/zbs/pay_account", Shop::payAccount);
        routes.put("user/order/add_order", Shop::addOrder);
        routes.put("user/order/list", Shop::orders);
        routes.put("v2/user/coupon_list", Shop::couponList);
        routes.put("user/vipzbs/list", Tutors::list);
        routes.put("user/vipzbs/unfollow", Tutors::unfollow);
        routes.put("v2/user/unlocked/special_list", c -> Shop.unlocks(c, "column"));
        routes.put("v2/user/unlocked/tool_list", c -> Shop.unlocks(c, "tool"));
        routes.put("v2/user/unlocked/single_list", c -> Shop.unlocks(c, "article"));
    }

    @Override
    public void handle(Call call) throws IOException {
        Route route = call.path.startsWith("/api/") ? routes.get(call.path.substring("/api/".length())) : null;
        if (route == null) {
            call.text(404, "no stand-in route for " + call.path);
        } else {
            route.handle(call);
        }
    }

    /** ConfigInfo. */
    private static void configInfo(Call call) throws IOException {
        call.ok(Data.pick(Data.object("config").getAsJsonObject("info"), "work_time", "tel_custome_service",
                "online_custome_service", "qq_custome_service", "wx_custome_service", "icp", "privacy_content",
                "gray_style", "privacy_version"));
    }

    /** List&lt;Menu&gt;: every news channel, in the server's order (the app sorts by area and sort). */
    private static void menu(Call call) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject menu : Data.list("menus")) {
            out.add(Data.pick(menu, "id", "name", "type", "alias", "sort", "category", "area", "banner",
                    "second_banner", "carousel_adv", "is_modify"));
        }
        call.ok(out);
    }

    /** List&lt;ToolbarV2&gt;: the tool grid. */
    private static void toolbar(Call call) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject tool : Data.list("toolbar")) {
            out.add(Data.pick(tool, "icon", "name", "link", "alias", "type", "is_need_login",
                    "first_screen_display", "product_type"));
        }
        call.ok(out);
    }

    /** OpenAccountInfoBean. */
    private static void openAccount(Call call) throws IOException {
        call.ok(Data.pick(Data.object("config").getAsJsonObject("open_account"), "is_display"));
    }
}
