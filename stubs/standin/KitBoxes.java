/*
 * Stand-in for the app's servers: hosts' investment notes and kit boxes on the older API
 * (vip-api2.example): their pages (data/kitboxes.json), the user's subscriptions (the Store list
 * "subscriptions" {kind pnote or kit_box, id, order_id, order_time, total_amount, contract_no,
 * confirm_contract}) and whether the user holds one, what a subscriber reads, the contract, the
 * coupons a note may use, the password check before paying and the payment of a note or a reward
 * (crm/pay/pnote, reward): coins and a coupon pay first; what they leave goes to Alipay or WeChat,
 * which answer unpaid here.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

final class KitBoxes {

    private static final AtomicLong ORDER_SEQ = new AtomicLong(880100);

    private KitBoxes() {
    }

    private static JsonObject find(String list, String idField, String id) {
        if (id != null) {
            for (JsonObject item : Data.objects(Data.object("kitboxes").getAsJsonArray(list))) {
                if (id.equals(Data.str(item, idField))) {
                    return item;
                }
            }
        }
        return null;
    }

    static JsonObject pnote(String id) {
        return find("pnotes", "pnote_id", id);
    }

    private static JsonObject subscription(JsonObject user, String kind, String id) {
        for (JsonObject s : Store.get().records(user, "subscriptions")) {
            if (kind.equals(Data.str(s, "kind")) && String.valueOf(id).equals(Data.str(s, "id"))) {
                return s;
            }
        }
        return null;
    }

    private static boolean inService(String end) {
        return end.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) >= 0;
    }

    /**
     * user/pnote/list: skip, size, status (1 in service, 2 ended); List&lt;MyKitBox&gt; of the
     * user's notes, newest first.
     */
    static void pnotes(Call call) throws IOException {
        JsonObject user = Shop.user(call);
        if (user == null) {
            return;
        }
        boolean wanted = call.intParam("status", 1) == 1;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : Store.get().records(user, "subscriptions")) {
            JsonObject note = "pnote".equals(Data.str(s, "kind")) ? pnote(Data.str(s, "id")) : null;
            if (note != null && inService(Data.str(note, "pnote_aetime")) == wanted) {
                JsonObject row = Data.pick(s, "order_id", "contract_no", "confirm_contract", "total_amount");
                row.add("pnote_id", note.get("pnote_id"));
                row.add("pnote_name", note.get("pnote_name"));
                row.add("owner_name", note.get("user_name"));
                row.add("cast_room_num", note.get("cast_room_num"));
                row.add("subscribe_time", s.get("order_time"));
                out.add(0, row);
            }
        }
        call.page(out, call.intParam("skip", 0), call.intParam("size", 10));
    }

    /**
     * user/subscription_kit_box_list: skip, size, status (2 in service, 3 all); List&lt;MyKitBox&gt;
     * of the user's kit boxes, newest first.
     */
    static void kitBoxes(Call call) throws IOException {
        JsonObject user = Shop.user(call);
        if (user == null) {
            return;
        }
        boolean all = call.intParam("status", 2) == 3;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : Store.get().records(user, "subscriptions")) {
            JsonObject box = "kit_box".equals(Data.str(s, "kind")) ? find("kit_boxes", "kit_box_id", Data.str(s, "id")) : null;
            if (box != null && (all || inService(Data.str(box, "service_endtime")))) {
                JsonObject row = Data.pick(box, "kit_box_id", "title", "kit_box_export_nickname", "cast_room_num", "category");
                row.add("order_id", s.get("order_id"));
                row.add("order_time", s.get("order_time"));
                row.add("coin", s.get("total_amount"));
                out.add(0, row);
            }
        }
        call.page(out, call.intParam("skip", 0), call.intParam("size", 10));
    }

    /** castroom/pnote/info: pnote_id; PNoteDetail. */
    static void pnoteInfo(Call call) throws IOException {
        JsonObject note = pnote(call.param("pnote_id"));
        if (note == null) {
            call.fail(1, "笔记不存在");
            return;
        }
        JsonObject out = note.deepCopy();
        out.remove("additions");
        call.ok(out);
    }

    /** castroom/kit_box_baseinfo: kit_box_id; KitBoxDetail. */
    static void kitBoxInfo(Call call) throws IOException {
        JsonObject box = find("kit_boxes", "kit_box_id", call.param("kit_box_id"));
        if (box == null) {
            call.fail(1, "宝箱不存在");
            return;
        }
        JsonObject out = box.deepCopy();
        out.remove("contents");
        call.ok(out);
    }

    /** castroom/pnote/addition/list and castroom/kit_box_content_list: what a subscriber reads, newest first. */
    static void contents(Call call, boolean isPnote) throws IOException {
        JsonObject user = Shop.user(call);
        if (user == null) {
            return;
        }
        String id = call.param(isPnote ? "pnote_id" : "kit_box_id");
        JsonObject item = isPnote ? pnote(id) : find("kit_boxes", "kit_box_id", id);
        if (item == null || subscription(user, isPnote ? "pnote" : "kit_box", id) == null) {
            call.fail(1, "订阅后才能查看");
            return;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Data.objects(item.getAsJsonArray(isPnote ? "additions" : "contents"))) {
            out.add(0, c);
        }
        call.page(out, call.intParam("skip", 0), call.intParam("size", 10));
    }

    /** castroom/pnote/has_permission: pnote_id; PNotePermission of the user's subscription to it. */
    static void pnotePermission(Call call) throws IOException {
        JsonObject user = Shop.user(call);
        if (user == null) {
            return;
        }
        JsonObject s = subscription(user, "pnote", call.param("pnote_id"));
        JsonObject out = s == null ? new JsonObject() : Data.pick(s, "order_id", "confirm_contract");
        out.addProperty("has_permission", s != null);
        call.ok(out);
    }

    /** user/check_subscription_kit_box: kit_box_id; succeeds only when the user subscribed to it. */
    static void checkKitBox(Call call) throws IOException {
        JsonObject user = Shop.user(call);
        if (user == null) {
            return;
        }
        if (subscription(user, "kit_box", call.param("kit_box_id")) == null) {
            call.fail(1, "您还未订阅该宝箱");
            return;
        }
        call.ok(null);
    }

    /**
     * crm/get_contracturi: contract; ContractNo, where the signed contract of that number can be
     * read (the app sends no session here).
     */
    static void contract(Call call) throws IOException {
        String number = call.param("contract");
        if (number == null || number.trim().isEmpty()) {
            call.fail(1, "合同不存在");
            return;
        }
        JsonObject out = new JsonObject();
        out.addProperty("contract_uri", "https://h5.live.example/contract/?no=" + number.trim());
        call.ok(out);
    }

    /** user/coupon/get_effective_coupon_list: product_data (a note); List&lt;Coupon&gt; its price may use. */
    static void effectiveCoupons(Call call) throws IOException {
        JsonObject user = Shop.user(call);
        if (user == null) {
            return;
        }
        JsonObject note = pnote(call.param("product_data"));
        if (note == null) {
            call.fail(1, "笔记不存在");
            return;
        }
        List<JsonObject> coupons = Shop.oldCoupons(Shop.coupons(user, true, Data.num(note, "pnote_price")));
        call.page(coupons, 0, coupons.size());
    }

    /** user/check_password: POST password, the user's own. */
    static void checkPassword(Call call) throws IOException {
        JsonObject user = Shop.user(call);
        if (user == null) {
            return;
        }
        String password = call.param("password");
        if (password == null || !password.equals(Data.str(user, "password"))) {
            call.fail(1, "密码错误");
            return;
        }
        call.ok(null);
    }

    /**
     * crm/pay/pnote: pnote_id, charge_type (ALIPAY_APP or WXPAY_APP), coupon_user_id; PayBean. The
     * coupon comes off the price, then coins pay what they can; a note they cover is subscribed at
     * once ("SUCCESS"), otherwise the rest waits for the payment gateway.
     */
    static void payPnote(Call call) throws IOException {
        JsonObject user = Shop.user(call);
        if (user == null) {
            return;
        }
        String id = call.param("pnote_id");
        JsonObject note = pnote(id);
        if (note == null) {
            call.fail(1, "笔记不存在");
            return;
        }
        if (subscription(user, "pnote", id) != null) {
            call.fail(1, "您已订阅该笔记");
            return;
        }
        int price = Data.num(note, "pnote_price");
        JsonObject coupon = null;
        String couponId = call.param("coupon_user_id");
        if (couponId != null && !"0".equals(couponId)) {
            for (JsonObject c : Shop.coupons(user, true, price)) {
                if (couponId.equals(Data.str(c, "coupon_user_id"))) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                call.fail(1, "优惠券不可用");
                return;
            }
        }
        pay(call, user, "购买笔记", price, coupon, subscription -> {
            subscription.addProperty("kind", "pnote");
            subscription.add("id", note.get("pnote_id"));
            subscription.addProperty("contract_no", "HT" + subscription.get("order_id").getAsString());
            subscription.addProperty("confirm_contract", true);
            Store.get().addRecord(user, "subscriptions", subscription);
        });
    }

    /** crm/pay/reward: cast_room_num, reward_count (yuan), charge_type; PayBean, as a note's payment. */
    static void payReward(Call call) throws IOException {
        JsonObject user = Shop.user(call);
        if (user == null) {
            return;
        }
        int amount = call.intParam("reward_count", 0);
        if (amount <= 0 || call.param("cast_room_num") == null) {
            call.fail(1, "打赏金额有误");
            return;
        }
        pay(call, user, "打赏", amount, null, order -> StandIn.log("reward of " + amount + " to room " + call.param("cast_room_num")));
    }

    interface Paid {
        void apply(JsonObject order);
    }

    private static void pay(Call call, JsonObject user, String what, int price, JsonObject coupon, Paid paid) throws IOException {
        String channel = call.param("charge_type");
        if (!"ALIPAY_APP".equals(channel) && !"WXPAY_APP".equals(channel)) {
            call.fail(1, "不支持的支付方式");
            return;
        }
        int couponCost = coupon == null ? 0 : Math.min(price, Data.num(coupon, "value"));
        long orderId = ORDER_SEQ.incrementAndGet();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject pay = new JsonObject();
        pay.addProperty("order_id", String.valueOf(orderId));
        synchronized (Store.get()) {
            int coins = Math.min(Data.num(user, "coin"), price - couponCost);
            int rest = price - couponCost - coins;
            JsonObject bill = new JsonObject();
            bill.addProperty("order_id", orderId);
            bill.addProperty("order_case_type_text", what);
            bill.addProperty("money_cost", coins);
            bill.addProperty("ecard_cost", 0);
            bill.addProperty("coupon_cost", couponCost);
            bill.addProperty("order_charge_type_text", rest == 0 ? "金币" : ("ALIPAY_APP".equals(channel) ? "支付宝" : "微信"));
            bill.addProperty("order_ct", now);
            bill.addProperty("order_status", rest == 0 ? "SUCCESS" : "WAIT");
            Store.get().addRecord(user, "bills", bill);
            pay.addProperty("need_pay", rest);
            if (rest == 0) {
                user.addProperty("coin", Data.num(user, "coin") - coins);
                if (coupon != null) {
                    Store.get().removeRecords(user, "coupons", "coupon_user_id", Data.str(coupon, "coupon_user_id"));
                    coupon.addProperty("status", 2);
                    Store.get().addRecord(user, "coupons", coupon);
                }
                JsonObject order = new JsonObject();
                order.addProperty("order_id", orderId);
                order.addProperty("order_time", now);
                order.addProperty("total_amount", price);
                paid.apply(order);
                pay.addProperty("order_status", "SUCCESS");
                pay.addProperty("pay_gateway_url", "");
            } else {
                pay.addProperty("order_status", "NOTPAY");
                pay.addProperty("pay_gateway_url", gateway(channel, orderId, rest, what));
            }
        }
        StandIn.log(what + " order " + orderId + " " + pay.get("order_status").getAsString() + ", need_pay " + pay.get("need_pay"));
        call.ok(pay);
    }

    /** What the app hands to the payment SDK: an Alipay order string, or WeChat's pay request as JSON. */
    private static String gateway(String channel, long orderId, int yuan, String what) {
        if ("ALIPAY_APP".equals(channel)) {
            // Unlike a real Alipay app order string, this one carries no sign or sign_type, and
            // out_trade_no, total_amount and subject sit at the top level instead of inside a
            // biz_content JSON value. The Alipay SDK cannot complete a payment from it, so the
            // order stays at WAIT here.
            return "app_id=ALIPAY_APP_ID_PLACEHOLDER&method=alipay.trade.app.pay&out_trade_no=" + orderId
                    + "&total_amount=" + yuan + "&subject=" + what;
        }
        JsonObject req = new JsonObject();
        req.addProperty("app_id", "WECHAT_APP_ID_PLACEHOLDER");
        req.addProperty("partner_id", "1900000109");
        req.addProperty("prepay_id", "wx" + orderId);
        req.addProperty("nonce_str", Long.toHexString(System.nanoTime()));
        req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        req.addProperty("sign", Shop.sha1(Call.GSON.toJson(req)));
        return Call.GSON.toJson(req);
    }
}
