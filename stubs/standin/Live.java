/*
 * Stand-in for the app's servers: the live rooms of vip-api2.example (castroom/*). A room's detail
 * is its rooms.json entry with its data/live.json "rooms" entry; commentary ("opinions"), chat
 * ("chats") and the hosts' articles ("blogs") come from data/live.json, with what users post here
 * (chat messages, questions, gifts shown in the commentary) kept in memory, newest first by msg_id.
 * Likes of an article are the user's Store list "blog_goods" {blog_id}; sign-ins to a room are the
 * user's Store list "signs" {cast_room_num, day}, one a day.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

final class Live {

    /** Chat messages and commentary posted through the stand-in, in the order posted. */
    private static final List<JsonObject> POSTED_CHATS = new ArrayList<>();
    private static final List<JsonObject> POSTED_OPINIONS = new ArrayList<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(100000);

    private static final Comparator<JsonObject> NEWEST_ID =
            Comparator.comparingLong((JsonObject o) -> o.get("msg_id").getAsLong()).reversed();

    private Live() {
    }

    private static List<JsonObject> part(String name) {
        return Data.objects(Data.object("live").getAsJsonArray(name));
    }

    /** The room's rooms.json entry, or null. */
    static JsonObject room(String num) {
        for (JsonObject room : Data.list("rooms")) {
            if (Data.str(room, "cast_room_num").equals(num)) {
                return room;
            }
        }
        return null;
    }

    private static List<JsonObject> ofRoom(List<JsonObject> items, String num) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            if (Data.str(item, "cast_room_num").equals(num)) {
                out.add(item.deepCopy());
            }
        }
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** castroom/baseinfo: LiveRoomDetail of cast_room_num. */
    static void baseinfo(Call call) throws IOException {
        String num = call.param("cast_room_num");
        JsonObject room = num == null ? null : room(num);
        if (room == null) {
            call.fail(1, "直播间不存在");
            return;
        }
        JsonObject out = Data.pick(room, "cast_room_num", "cast_room_name", "nick_name", "head_img", "is_live", "column_category");
        for (JsonObject detail : ofRoom(part("rooms"), num)) {
            for (String key : detail.keySet()) {
                out.add(key, detail.get(key));
            }
        }
        call.ok(out);
    }

    /**
     * castroom/opinion_list: a room's commentary, newest first. With opinion_id, operate 1 pages
     * back (size items older than it), operate 0 answers every newer item; without, skip and size.
     */
    static void opinionList(Call call) throws IOException {
        String num = call.param("cast_room_num");
        List<JsonObject> items = ofRoom(part("opinions"), num);
        synchronized (POSTED_OPINIONS) {
            items.addAll(ofRoom(POSTED_OPINIONS, num));
        }
        items.sort(NEWEST_ID);
        String anchor = call.param("opinion_id");
        if (anchor == null) {
            call.page(items, call.intParam("skip", 0), call.intParam("size", 10));
            return;
        }
        long id = Long.parseLong(anchor);
        boolean older = "1".equals(call.param("opinion_id_operate"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            long msg = item.get("msg_id").getAsLong();
            if (older ? msg < id : msg > id) {
                out.add(item);
            }
        }
        if (older) {
            call.page(out, 0, call.intParam("size", 10));
        } else {
            call.ok(out);
        }
    }

    /** Adds a commentary item (a gift, flowers) to a room; what opinion_list answers next. */
    static void addOpinion(String num, int category, String content, JsonObject data) {
        JsonObject item = new JsonObject();
        item.addProperty("msg_id", NEXT_ID.incrementAndGet());
        item.addProperty("cast_room_num", num);
        item.addProperty("category", category);
        item.addProperty("type", 1);
        item.addProperty("create_time", now());
        item.addProperty("content", content);
        item.add("data", data);
        synchronized (POSTED_OPINIONS) {
            POSTED_OPINIONS.add(item);
        }
    }

    /** castroom/chat_list: a room's chat, newest first, paged by skip and size. */
    static void chatList(Call call) throws IOException {
        String num = call.param("cast_room_num");
        List<JsonObject> items = ofRoom(part("chats"), num);
        synchronized (POSTED_CHATS) {
            items.addAll(ofRoom(POSTED_CHATS, num));
        }
        items.sort(NEWEST_ID);
        call.page(items, call.intParam("skip", 0), call.intParam("size", 10));
    }

    /** castroom/send_chat (content) and castroom/ask_scrip (ask_content): a message in a room's chat. */
    static void send(Call call, String field) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        String num = call.param("cast_room_num");
        String content = call.param(field);
        if (num == null || room(num) == null) {
            call.fail(1, "直播间不存在");
            return;
        }
        if (content == null || content.trim().isEmpty()) {
            call.fail(1, "内容不能为空");
            return;
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("msg_id", NEXT_ID.incrementAndGet());
        chat.addProperty("cast_room_num", num);
        chat.addProperty("sender_nick_name", Data.str(user, "nick_name"));
        chat.addProperty("sender_content", content);
        chat.addProperty("sender_time", now());
        chat.addProperty("sender_head_img", Data.str(user, "head_img"));
        chat.addProperty("is_liver", false);
        synchronized (POSTED_CHATS) {
            POSTED_CHATS.add(chat);
        }
        StandIn.log("user " + Data.str(user, "user_id") + " posted in room " + num + ": " + content);
        call.ok(null);
    }

    /** castroom/sign: POST cast_room_num; the viewer's sign-in to the room, once a day. */
    static void sign(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        String num = call.param("cast_room_num");
        if (num == null || room(num) == null) {
            call.fail(1, "直播间不存在");
            return;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (JsonObject sign : Store.get().records(user, "signs")) {
            if (num.equals(Data.str(sign, "cast_room_num")) && day.equals(Data.str(sign, "day"))) {
                call.fail(1, "今日已签到");
                return;
            }
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("cast_room_num", num);
        sign.addProperty("day", day);
        Store.get().addRecord(user, "signs", sign);
        StandIn.log("user " + Data.str(user, "user_id") + " signed in to room " + num);
        call.ok(null);
    }

    private static boolean likes(JsonObject user, String blogId) {
        if (user != null) {
            for (JsonObject like : Store.get().records(user, "blog_goods")) {
                if (blogId.equals(Data.str(like, "blog_id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The total likes of all users made through the stand-in, by blog_id. */
    private static final java.util.Map<String, Integer> LIKES_MADE = new java.util.HashMap<>();

    static JsonObject blog(String blogId) {
        for (JsonObject blog : part("blogs")) {
            if (Data.str(blog, "blog_id").equals(blogId)) {
                return blog;
            }
        }
        return null;
    }

    /** A blog as Blog, with its room's host and the session user's like. */
    static JsonObject blogBean(JsonObject blog, JsonObject user) {
        JsonObject out = blog.deepCopy();
        String id = Data.str(blog, "blog_id");
        JsonObject room = room(Data.str(blog, "cast_room_num"));
        if (room != null) {
            out.add("cast_room_name", room.get("cast_room_name"));
            out.add("nick_name", room.get("nick_name"));
            out.add("head_img", room.get("head_img"));
        }
        synchronized (LIKES_MADE) {
            out.addProperty("blog_good", Data.num(blog, "blog_good") + LIKES_MADE.getOrDefault(id, 0));
        }
        out.addProperty("is_good", likes(user, id));
        return out;
    }

    /** castroom/blog/list: a room's articles, newest first, paged. */
    static void blogList(Call call) throws IOException {
        JsonObject user = call.user();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject blog : ofRoom(part("blogs"), call.param("cast_room_num"))) {
            out.add(blogBean(blog, user));
        }
        out.sort(Comparator.comparing((JsonObject o) -> Data.str(o, "blog_ct")).reversed());
        call.page(out, call.intParam("skip", 0), call.intParam("size", 10));
    }

    /** castroom/blog/setgood: POST blog_id; likes or unlikes it, BlogSetGood {type "1" liked, "0" not}. */
    static void blogSetGood(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        String id = call.param("blog_id");
        if (id == null || blog(id) == null) {
            call.fail(1, "文章不存在");
            return;
        }
        boolean liked = !likes(user, id);
        if (liked) {
            JsonObject like = new JsonObject();
            like.addProperty("blog_id", id);
            Store.get().addRecord(user, "blog_goods", like);
        } else {
            Store.get().removeRecords(user, "blog_goods", "blog_id", id);
        }
        synchronized (LIKES_MADE) {
            LIKES_MADE.merge(id, liked ? 1 : -1, Integer::sum);
        }
        JsonObject out = new JsonObject();
        out.addProperty("type", liked ? "1" : "0");
        call.ok(out);
    }

    /** A room as CastRoom: its rooms.json entry with its detail. */
    static JsonObject castRoom(JsonObject room) {
        JsonObject out = Data.pick(room, "cast_room_num", "nick_name", "head_img", "column_category");
        for (JsonObject detail : ofRoom(part("rooms"), Data.str(room, "cast_room_num"))) {
            out.add("introduction", detail.get("introduction"));
            out.addProperty("current_people_count", Data.num(detail, "current_people_count"));
            out.addProperty("current_scrip_count", Data.num(detail, "current_scrip_count"));
            out.add("open_date", detail.get("open_date"));
            out.addProperty("vip", Data.flag(detail, "vip"));
        }
        return out;
    }

    /**
     * cms/recommend: List&lt;CastRoom&gt; of a ranking, category 2 the hot hosts (most audience
     * first), 3 the new hosts (latest opened first), 4 the serving hosts (most notes first), any
     * other the rooms as listed.
     */
    static void recommend(Call call) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject room : Data.list("rooms")) {
            out.add(castRoom(room));
        }
        String category = call.param("category");
        if ("2".equals(category)) {
            out.sort(Comparator.comparingInt((JsonObject o) -> Data.num(o, "current_people_count")).reversed());
        } else if ("4".equals(category)) {
            out.sort(Comparator.comparingInt((JsonObject o) -> Data.num(o, "current_scrip_count")).reversed());
        } else if ("3".equals(category)) {
            out.sort(Comparator.comparing((JsonObject o) -> Data.str(o, "open_date")).reversed());
        }
        call.page(out, call.intParam("skip", 0), call.intParam("size", 20));
    }

    /** user/cast_vip_room_list: List&lt;CastRoom&gt; of the VIP rooms, for a signed-in user. */
    static void vipRooms(Call call) throws IOException {
        if (call.user() == null) {
            call.needLogin();
            return;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject room : Data.list("rooms")) {
            JsonObject bean = castRoom(room);
            if (Data.flag(bean, "vip")) {
                out.add(bean);
            }
        }
        call.page(out, call.intParam("skip", 0), call.intParam("size", 20));
    }

    /** Reads of each article through the stand-in, by blog_id. */
    private static final java.util.Map<String, Integer> READS = new java.util.HashMap<>();

    /** castroom/blog/info: Blog of blog_id, counted as one more read. */
    static void blogInfo(Call call) throws IOException {
        String id = call.param("blog_id");
        JsonObject blog = id == null ? null : blog(id);
        if (blog == null) {
            call.fail(1, "文章不存在");
            return;
        }
        JsonObject out = blogBean(blog, call.user());
        synchronized (READS) {
            out.addProperty("blog_pv", Data.num(blog, "blog_pv") + READS.merge(id, 1, Integer::sum));
        }
        call.ok(out);
    }

    /**
     * cms/blog_recommend: List&lt;CastRoom&gt; of the hosts' articles with their rooms; category 1
     * the day of the newest article, 2 its last seven days, most liked first; any other every
     * article, newest first.
     */
    static void blogRecommend(Call call) throws IOException {
        List<JsonObject> blogs = part("blogs");
        blogs.sort(Comparator.comparing((JsonObject o) -> Data.str(o, "blog_ct")).reversed());
        String category = call.param("category");
        java.time.LocalDate newest = blogs.isEmpty() ? null : java.time.LocalDate.parse(Data.str(blogs.get(0), "blog_ct").substring(0, 10));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject blog : blogs) {
            java.time.LocalDate day = java.time.LocalDate.parse(Data.str(blog, "blog_ct").substring(0, 10));
            if (("1".equals(category) && !day.equals(newest)) || ("2".equals(category) && day.isBefore(newest.minusDays(6)))) {
                continue;
            }
            JsonObject room = room(Data.str(blog, "cast_room_num"));
            JsonObject bean = room == null ? new JsonObject() : castRoom(room);
            JsonObject liked = blogBean(blog, call.user());
            for (String key : new String[]{"blog_id", "blog_title", "blog_good", "is_good"}) {
                bean.add(key, liked.get(key));
            }
            bean.add("title", blog.get("blog_title"));
            out.add(bean);
        }
        if ("1".equals(category) || "2".equals(category)) {
            out.sort(Comparator.comparingInt((JsonObject o) -> Data.num(o, "blog_good")).reversed());
        }
        call.page(out, call.intParam("skip", 0), call.intParam("size", 20));
    }

    /**
     * castroom/gift_list: List&lt;GiftTable&gt; with the signature (SHA-1 of the list) that changes
     * whenever the gifts do; a request whose signature is current gets an empty list.
     */
    static void giftList(Call call) throws IOException {
        List<JsonObject> gifts = part("gifts");
        String signature = VipApi2.sha1(Call.GSON.toJson(gifts));
        call.signed(signature.equals(call.param("signature")) ? new ArrayList<JsonObject>() : gifts, signature);
    }

    /**
     * crm/pay/gift: POST cast_room_num, gift_id; takes the gift's price from the user's coins
     * ("coin") and shows the gift in the room's commentary; too few coins changes nothing.
     */
    static void sendGift(Call call) throws IOException {
        JsonObject user = Shop.user(call);
        if (user == null) {
            return;
        }
        String num = call.param("cast_room_num");
        JsonObject room = num == null ? null : room(num);
        JsonObject gift = null;
        for (JsonObject g : part("gifts")) {
            if (Data.str(g, "gift_id").equals(call.param("gift_id"))) {
                gift = g;
            }
        }
        if (room == null || gift == null) {
            call.fail(1, "礼物或直播间不存在");
            return;
        }
        int price = Data.num(gift, "gift_price");
        synchronized (Store.get()) {
            if (Data.num(user, "coin") < price) {
                call.fail(1, "余额不足，请先充值");
                return;
            }
            user.addProperty("coin", Data.num(user, "coin") - price);
        }
        JsonObject data = new JsonObject();
        data.addProperty("send", Data.str(user, "nick_name"));
        data.addProperty("receive", Data.str(room, "nick_name"));
        data.add("imgurl", gift.get("gift_img"));
        data.addProperty("content", "");
        addOpinion(num, 6, "", data);
        StandIn.log("user " + Data.str(user, "user_id") + " sent " + Data.str(gift, "gift_name") + " to room " + num + " for " + price + " coins");
        call.ok(null);
    }

    /** castroom/scrip_list: a room's answered questions, newest first, paged. */
    static void notes(Call call) throws IOException {
        List<JsonObject> items = ofRoom(part("notes"), call.param("cast_room_num"));
        items.sort(NEWEST_ID);
        call.page(items, call.intParam("skip", 0), call.intParam("size", 10));
    }

    /** castroom/pnote/list: the room's kit boxes that the signed-in user holds. */
    static void kitBoxes(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject box : ofRoom(part("kit_boxes"), call.param("cast_room_num"))) {
            if (box.getAsJsonArray("users").contains(user.get("user_id"))) {
                out.add(Data.pick(box, "pnote_id", "pnote_name", "pnote_server_time"));
            }
        }
        call.ok(out);
    }

    /** castroom/ask_scrip_stock_code_list: List&lt;AskStockCodeTable&gt; with its signature, as gift_list. */
    static void askCodes(Call call) throws IOException {
        List<JsonObject> codes = part("ask_codes");
        String signature = VipApi2.sha1(Call.GSON.toJson(codes));
        call.signed(signature.equals(call.param("signature")) ? new ArrayList<JsonObject>() : codes, signature);
    }

    /**
     * castroom/ask_scrip: POST cast_room_num, ask_content and, from the ask-a-stock screen,
     * ask_relation_stockinfo ("code name"); the question waits for the host's answer among the
     * user's notes (what My notes lists); one without a stock is said in the room's chat too.
     */
    static void ask(Call call) throws IOException {
        String stock = call.param("ask_relation_stockinfo");
        JsonObject user = Shop.user(call);
        if (user == null) {
            return;
        }
        String num = call.param("cast_room_num");
        JsonObject room = num == null ? null : room(num);
        String content = call.param("ask_content");
        if (room == null || content == null || content.trim().isEmpty()) {
            call.fail(1, room == null ? "直播间不存在" : "内容不能为空");
            return;
        }
        JsonObject note = new JsonObject();
        note.addProperty("msg_id", NEXT_ID.incrementAndGet());
        note.addProperty("ask_time", now().substring(0, 16));
        note.addProperty("ask_content", content);
        if (stock != null && !stock.isEmpty()) {
            note.addProperty("ask_stockcode", stock.split(" ")[0]);
            note.addProperty("ask_stockname", stock.contains(" ") ? stock.substring(stock.indexOf(' ') + 1) : "");
        }
        note.addProperty("owner_nick_name", Data.str(user, "nick_name"));
        note.addProperty("reply_nick_name", Data.str(room, "nick_name"));
        note.add("reply_header_img", room.get("head_img"));
        Store.get().addRecord(user, "notes", note);
        if (stock == null || stock.isEmpty()) {
            send(call, "ask_content");
        } else {
            StandIn.log("user " + Data.str(user, "user_id") + " asked room " + num + " about " + stock + ": " + content);
            call.ok(null);
        }
    }

    /**
     * coin/buy_vote: POST cast_room_num, vote_count; the flowers cost two coins each from the
     * user's "coin" and show in the room's commentary; too few coins changes nothing.
     */
    static void flowers(Call call) throws IOException {
        JsonObject user = Shop.user(call);
        if (user == null) {
            return;
        }
        String num = call.param("cast_room_num");
        JsonObject room = num == null ? null : room(num);
        int count = call.intParam("vote_count", 0);
        if (room == null || count <= 0) {
            call.fail(1, room == null ? "直播间不存在" : "请输入鲜花数量");
            return;
        }
        synchronized (Store.get()) {
            if (Data.num(user, "coin") < count * 2) {
                call.fail(1, "余额不足，请先充值");
                return;
            }
            user.addProperty("coin", Data.num(user, "coin") - count * 2);
        }
        JsonObject data = new JsonObject();
        data.addProperty("nick_name", Data.str(user, "nick_name"));
        data.addProperty("view_count", String.valueOf(count));
        addOpinion(num, 4, "送出" + count + "朵鲜花", data);
        call.ok(null);
    }

    /** cms/recommend_ask_stockcode: List&lt;AskStockCastRoom&gt;, the hosts to ask, live ones first. */
    static void askHosts(Call call) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject room : Data.list("rooms")) {
            out.add(Data.pick(room, "cast_room_num", "nick_name", "head_img", "is_live"));
        }
        out.sort(Comparator.comparing((JsonObject o) -> !Data.flag(o, "is_live")));
        call.ok(out);
    }

    /** castroom/castroom_live_count: how many rooms are live now (rooms.json is_live). */
    static void liveCount(Call call) throws IOException {
        int live = 0;
        for (JsonObject room : Data.list("rooms")) {
            if (Data.flag(room, "is_live")) {
                live++;
            }
        }
        call.ok(live);
    }

    /** cms/foucs_picture: List&lt;Advertisement&gt;, the home carousel (focus_img_url the picture, focus_img_src the link). */
    static void focusPictures(Call call) throws IOException {
        call.ok(part("focus_pictures"));
    }
}
