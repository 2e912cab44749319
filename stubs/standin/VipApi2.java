/*
 * Stand-in for the app's servers: http://vip-api2.example:8003/api/ (UrlHelper.getApiUrl and
 * getCrmApiUrl), the older API. One route per path; a path without a route answers HTTP 404.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class VipApi2 implements StandIn.Host {

    private final Map<String, VipApi.Route> routes = new HashMap<>();

    VipApi2() {
        routes.put("castroom/castroom_list", VipApi2::castroomList);
        routes.put("castroom/baseinfo", Live::baseinfo);
        routes.put("castroom/opinion_list", Live::opinionList);
        routes.put("castroom/chat_list", Live::chatList);
        routes.put("castroom/send_chat", c -> Live.send(c, "content"));
        routes.put("castroom/sign", Live::sign);
        routes.put("castroom/ask_scrip", Live::ask);
        routes.put("castroom/ask_scrip_stock_code_list", Live::askCodes);
        routes.put("cms/recommend_ask_stockcode", Live::askHosts);
        routes.put("castroom/blog/list", Live::blogList);
        routes.put("castroom/blog/setgood", Live::blogSetGood);
        routes.put("castroom/blog/info", Live::blogInfo);
        routes.put("castroom/gift_list", Live::giftList);
        routes.put("castroom/scrip_list", Live::notes);
        routes.put("castroom/pnote/list", Live::kitBoxes);
        routes.put("crm/pay/gift", Live::sendGift);
        routes.put("coin/buy_vote", Live::flowers);
        routes.put("cms/recommend", Live::recommend);
        routes.put("cms/foucs_picture", Live::focusPictures);
        routes.put("castroom/castroom_live_count", Live::liveCount);
        routes.put("cms/blog_recommend", Live::blogRecommend);
        routes.put("user/cast_vip_room_list", Live::vipRooms);
        routes.put("user/favorite_cast_room_list", FavRooms::list);
        routes.put("user/check_favorite_cast_room", FavRooms::check);
        routes.put("user/add_favorite_cast_room", FavRooms::add);
        routes.put("user/del_favorite_cast_room", FavRooms::delete);
        routes.put("user/sort_favorite_cast_room", FavRooms::sort);
        routes.put("user/mobile/send_vcode", Account::sendCode);
        routes.put("user/mobile_reg", Account::register);
        routes.put("user/mobile/modify_password", Account::resetPassword);
        routes.put("user/logout", Account::logout);
        routes.put("user/real_name/certification", Account::realName);
        routes.put("crm/account", Shop::account);
        routes.put("crm/bill/list_order", Shop::bills);
        routes.put("user/coupon/get_coupon_list", Shop::myCoupons);
        routes.put("user/scrip_reply_list", c -> Shop.notes(c, true));
        routes.put("user/scrip_ask_list", c -> Shop.notes(c, false));
        routes.put("user/pnote/list", KitBoxes::pnotes);
        routes.put("user/subscription_kit_box_list", KitBoxes::kitBoxes);
        routes.put("castroom/pnote/info", KitBoxes::pnoteInfo);
        routes.put("castroom/kit_box_baseinfo", KitBoxes::kitBoxInfo);
        routes.put("castroom/pnote/addition/list", c -> KitBoxes.contents(c, true));
        routes.put("castroom/kit_box_content_list", c -> KitBoxes.contents(c, false));
        routes.put("castroom/pnote/has_permission", KitBoxes::pnotePermission);
        routes.put("user/check_subscription_kit_box", KitBoxes::checkKitBox);
        routes.put("crm/get_contracturi", KitBoxes::contract);
        routes.put("user/coupon/get_effective_coupon_list", KitBoxes::effectiveCoupons);
        routes.put("user/check_password", KitBoxes::checkPassword);
        routes.put("crm/pay/pnote", KitBoxes::payPnote);
        routes.put("crm/pay/reward", KitBoxes::payReward);
        routes.put("user/new_msg_count", Messages::count);
        routes.put("user/msg_list_category", Messages::list);
        routes.put("user/batch_delete_msg", Messages::delete);
    }

    @Override
    public void handle(Call call) throws IOException {
        VipApi.Route route = call.path.startsWith("/api/") ? routes.get(call.path.substring("/api/".length())) : null;
        if (route == null) {
            call.text(404, "no stand-in route for " + call.path);
        } else {
            route.handle(call);
        }
    }

    /**
     * castroom/castroom_list: List&lt;AllCastRoomTable&gt; of every room in data/rooms.json, with
     * the signature (SHA-1 of the list) that changes whenever the rooms do. A request whose
     * signature is the current one gets an empty list: the app's cached copy is still right.
     */
    private static void castroomList(Call call) throws IOException {
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject room : Data.list("rooms")) {
            rooms.add(Data.pick(room, "cast_room_num", "cast_room_name", "cast_name_pinyin", "nick_name",
                    "head_img", "is_live", "column_category"));
        }
        String signature = sha1(Call.GSON.toJson(rooms));
        call.signed(signature.equals(call.param("signature")) ? new ArrayList<JsonObject>() : rooms, signature);
    }

    static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%040x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
