/*
 * Stand-in for the app's servers: the personal centre's shop. It answers the VIP plans, the
 * e-card balance, orders (placed, listed, paid through https://pay.example/Pay/GetWXAppPay), the
 * coin account and coupons, keeping each user's orders, coupons, coin balance ("coin") and e-card
 * balance in the user's record (Store). What a user starts with comes from data/shop.json, put in
 * the record the first time the shop serves that user. No payment is ever made: an order stays
 * unpaid unless its e-card deduction covers it all.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class Shop {

    private static final AtomicInteger ORDER_SEQ = new AtomicInteger(1);

    private Shop() {
    }

    /** The signed-in user of the call with the shop's starting data in the record; null after answering 20007. */
    static JsonObject user(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return null;
        }
        synchronized (Store.get()) {
            if (!user.has("shop_seeded")) {
                user.addProperty("shop_seeded", true);
                JsonObject users = Data.object("shop").getAsJsonObject("users");
                JsonObject seed = users.getAsJsonObject(Data.str(user, "user_id"));
                for (String field : new String[]{"coin", "frozen_coin", "card_amount"}) {
                    if (!user.has(field)) {
                        user.addProperty(field, seed == null ? 0 : Data.num(seed, field));
                    }
                }
                for (String list : new String[]{"coupons", "orders", "bills", "unlocks", "messages", "notes", "subscriptions"}) {
                    if (seed != null && seed.has(list)) {
                        for (JsonObject record : Data.objects(seed.getAsJsonArray(list))) {
                            Store.get().addRecord(user, list, record);
                        }
                    }
                }
            }
        }
        return user;
    }

    /** user/zbs/info: UserInfo with the session_id of the older API, which is this same session. */
    static void zbsInfo(Call call) throws IOException {
        if (user(call) == null) {
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("session_id", call.param("sessionid"));
        call.ok(info);
    }

    /** user/member_service/list: List&lt;Member&gt;, the VIP plans in the data set's order. */
    static void plans(Call call) throws IOException {
        call.ok(Data.objects(Data.object("shop").getAsJsonArray("plans")));
    }

    /** user/zbs/pay_account: Ecard, the user's e-card balance. */
    static void payAccount(Call call) throws IOException {
        JsonObject user = user(call);
        if (user == null) {
            return;
        }
        JsonObject ecard = new JsonObject();
        ecard.addProperty("card_amount", Data.num(user, "card_amount"));
        call.ok(ecard);
    }

    /**
     * What an order of this product type sells, as {sub_product_name, price}: 1 a VIP plan, 2 a
     * column's price option (data/columns.json), 3 an article sold alone (data/articles.json), 4 a
     * series and 5 a chapter sold alone (data/courses.json); null when there is none.
     */
    static JsonObject product(String type, String id) {
        if (type == null || id == null) {
            return null;
        }
        List<JsonObject> options = new ArrayList<>();
        if ("1".equals(type)) {
            options.addAll(Data.objects(Data.object("shop").getAsJsonArray("plans")));
        } else if ("2".equals(type)) {
            for (JsonObject column : Data.objects(Data.object("columns").getAsJsonArray("columns"))) {
                options.addAll(Data.objects(column.getAsJsonArray("prices")));
            }
        } else if ("3".equals(type)) {
            JsonObject article = Data.object("articles").getAsJsonObject(id);
            if (article != null && Data.flag(article, "is_sell_alone")) {
                JsonObject out = new JsonObject();
                out.addProperty("sub_product_name", "单篇解锁");
                out.add("price", article.get("sell_alone_price"));
                return out;
            }
        } else {
            for (JsonObject course : Data.list("courses")) {
                if ("4".equals(type)) {
                    options.add(course);
                } else if ("5".equals(type)) {
                    for (JsonObject chapter : Data.objects(course.getAsJsonArray("chapters"))) {
                        if (id.equals(Data.str(chapter, "chapter_id")) && Data.flag(chapter, "is_sell_alone")) {
                            JsonObject out = new JsonObject();
                            out.add("sub_product_name", chapter.get("title"));
                            out.add("price", chapter.get("sell_alone_price"));
                            return out;
                        }
                    }
                }
            }
        }
        for (JsonObject option : options) {
            if (id.equals(Data.str(option, "sub_product_id"))) {
                return option;
            }
        }
        return null;
    }

    /**
     * user/order/add_order: POST product_type, product_id, card_amount. Prices the product from the
     * data set (product); the e-card deduction may not pass the balance or the price. Answers
     * PayBean; an order that the deduction covers is paid at once ("SUCCESS").
     */
    static void addOrder(Call call) throws IOException {
        JsonObject user = user(call);
        if (user == null) {
            return;
        }
        JsonObject product = product(call.param("product_type"), call.param("product_id"));
        if (product == null) {
            call.fail(1, "商品不存在");
            return;
        }
        int card = call.intParam("card_amount", 0);
        double price = product.get("price").getAsDouble();
        if (card < 0 || card > price) {
            call.fail(1, "抵扣金额有误");
            return;
        }
        JsonObject order = new JsonObject();
        synchronized (Store.get()) {
            if (card > Data.num(user, "card_amount")) {
                call.fail(1, "电子卡余额不足");
                return;
            }
            boolean paid = card == price;
            if (paid) {
                user.addProperty("card_amount", Data.num(user, "card_amount") - card);
            }
            order.addProperty("order_id", new SimpleDateFormat("yyyyMMdd").format(new Date())
                    + String.format("%04d", ORDER_SEQ.getAndIncrement()));
            order.addProperty("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            order.addProperty("order_source_id", 1);
            order.addProperty("need_pay", price - card);
            order.addProperty("total_amount", price);
            order.addProperty("card_amount", card);
            order.addProperty("order_status", paid ? 3 : 1);
            order.addProperty("order_status_name", paid ? "已支付" : "待支付");
            order.addProperty("category", call.param("category") == null ? "" : call.param("category"));
            order.addProperty("product_name", Data.str(product, "sub_product_name"));
            Store.get().addRecord(user, "orders", order);
        }
        StandIn.log("order " + Data.str(order, "order_id") + " placed, need_pay " + order.get("need_pay"));
        JsonObject pay = new JsonObject();
        pay.addProperty("order_id", Data.str(order, "order_id"));
        pay.addProperty("need_pay", order.get("need_pay").getAsDouble());
        pay.addProperty("order_status", Data.num(order, "order_status") == 3 ? "SUCCESS" : "NOTPAY");
        pay.addProperty("pay_gateway_url", "");
        call.ok(pay);
    }

    /** user/order/list: skip, size; List&lt;Order&gt;, newest first. */
    static void orders(Call call) throws IOException {
        JsonObject user = user(call);
        if (user == null) {
            return;
        }
        List<JsonObject> orders = Store.get().records(user, "orders");
        Collections.reverse(orders);
        call.page(orders, call.intParam("skip", 0), call.intParam("size", 10));
    }

    /**
     * pay.example/Pay/GetWXAppPay: orderid; the WeChat pay request (WxPayResult) for an unpaid
     * order of the user, signed over its fields.
     */
    static void wxAppPay(Call call) throws IOException {
        JsonObject user = user(call);
        if (user == null) {
            return;
        }
        JsonObject order = null;
        for (JsonObject o : Store.get().records(user, "orders")) {
            if (Data.str(o, "order_id").equals(call.param("orderid"))) {
                order = o;
            }
        }
        if (order == null || Data.num(order, "order_status") == 3) {
            call.fail(1, order == null ? "订单不存在" : "订单已支付");
            return;
        }
        JsonObject req = new JsonObject();
        req.addProperty("app_id", "WECHAT_APP_ID_PLACEHOLDER");
        req.addProperty("partner_id", "1900000109");
        req.addProperty("prepay_id", "wx" + Data.str(order, "order_id"));
        req.addProperty("nonce_str", Long.toHexString(System.nanoTime()));
        req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        req.addProperty("sign", sha1(Call.GSON.toJson(req)));
        call.ok(req);
    }

    /** crm/account: UserAccount, the coin balances and how many valid coupons the user holds. */
    static void account(Call call) throws IOException {
        JsonObject user = user(call);
        if (user == null) {
            return;
        }
        JsonObject account = new JsonObject();
        account.addProperty("GoldCount", Data.num(user, "coin"));
        account.addProperty("FrozenGoldCount", Data.num(user, "frozen_coin"));
        account.addProperty("VoucherCount", Data.num(user, "card_amount"));
        account.addProperty("CouponCount", coupons(user, true, -1).size());
        call.ok(account);
    }

    /** crm/bill/list_order: skip, size; List&lt;RechargeRecord&gt;, the consumption record, newest first. */
    static void bills(Call call) throws IOException {
        JsonObject user = user(call);
        if (user == null) {
            return;
        }
        List<JsonObject> bills = Store.get().records(user, "bills");
        Collections.reverse(bills);
        call.page(bills, call.intParam("skip", 0), call.intParam("size", 10));
    }

    /** v2/user/unlocked/special_list, tool_list, single_list: skip, size; the user's unlocks of one kind, newest first. */
    static void unlocks(Call call, String kind) throws IOException {
        JsonObject user = user(call);
        if (user == null) {
            return;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : Store.get().records(user, "unlocks")) {
            if (kind.equals(Data.str(u, "kind"))) {
                out.add(0, u);
            }
        }
        call.page(out, call.intParam("skip", 0), call.intParam("size", 10));
    }

    /** user/scrip_reply_list (answered) and user/scrip_ask_list (not yet): skip, size; List&lt;Note&gt;, newest first. */
    static void notes(Call call, boolean answered) throws IOException {
        JsonObject user = user(call);
        if (user == null) {
            return;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : Store.get().records(user, "notes")) {
            if (n.has("reply_content") == answered) {
                out.add(0, n);
            }
        }
        call.page(out, call.intParam("skip", 0), call.intParam("size", 10));
    }

    /** v2/user/coupon_list: status (1 valid); List&lt;Coupons&gt;, a valid one unexpired today. */
    static void couponList(Call call) throws IOException {
        JsonObject user = user(call);
        if (user == null) {
            return;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : coupons(user, call.intParam("status", 1) == 1, -1)) {
            JsonObject coupon = Data.pick(c, "coupon_name", "description", "start_date", "end_date");
            coupon.add("coupon_value", c.get("value"));
            out.add(coupon);
        }
        call.ok(out);
    }

    /** user/coupon/get_coupon_list: List&lt;Coupon&gt; of the user's valid coupons. */
    static void myCoupons(Call call) throws IOException {
        JsonObject user = user(call);
        if (user != null) {
            call.ok(oldCoupons(coupons(user, true, -1)));
        }
    }

    /** The coupons in the older API's shape (Coupon). */
    static List<JsonObject> oldCoupons(List<JsonObject> coupons) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : coupons) {
            JsonObject coupon = Data.pick(c, "coupon_user_id", "coupon_name");
            coupon.add("coupon_cost", c.get("value"));
            coupon.add("coupon_sdate", c.get("start_date"));
            coupon.add("coupon_edate", c.get("end_date"));
            coupon.add("coupon_role_text", c.get("description"));
            coupon.addProperty("coupon_role", 1);
            coupon.addProperty("coupon_role_data", String.valueOf(Data.num(c, "min_price")));
            coupon.add("coupon_role_use_platform_txt", c.get("platform"));
            out.add(coupon);
        }
        return out;
    }

    /**
     * The user's coupons that are valid (unused and not expired) or, with valid false, the
     * others; with a price of 0 or more, only valid ones that this price may use.
     */
    static List<JsonObject> coupons(JsonObject user, boolean valid, double price) {
        List<JsonObject> out = new ArrayList<>();
        String today = Data.today();
        for (JsonObject c : Store.get().records(user, "coupons")) {
            boolean usable = Data.num(c, "status") == 1 && Data.str(c, "end_date").compareTo(today) >= 0;
            if (usable == valid && (price < 0 || Data.num(c, "min_price") <= price)) {
                out.add(c);
            }
        }
        return out;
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
