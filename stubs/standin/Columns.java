/*
 * Stand-in for the app's servers: the columns area of vip-api.example. Columns come from
 * data/columns.json, their articles are the type-1 items of data/news.json: the hot list, all
 * columns by pinyin, one column's page, prices and articles, and the column articles of the 专栏
 * channel (one article, column/article, is the news area's). A user's follows are the Store list "follows" {column_id, time}
 * (user/follow/column/add, del, list, check); a column's follower count is its data count plus
 * the follows made here.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Columns {

    /** category to the follows made and ended through the stand-in, added to follow_total. */
    private static final Map<String, Integer> FOLLOWS_MADE = new HashMap<>();

    private static final Comparator<JsonObject> NEWEST =
            Comparator.comparing((JsonObject o) -> Data.str(o, "ctime")).reversed();

    private Columns() {
    }

    static List<JsonObject> columns() {
        return Data.objects(Data.object("columns").getAsJsonArray("columns"));
    }

    static JsonObject column(String category) {
        for (JsonObject column : columns()) {
            if (Data.str(column, "category").equals(category)) {
                return column;
            }
        }
        return null;
    }

    /** Every column article (type 1 of news.json), newest first. */
    private static List<JsonObject> articles() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : Data.list("news")) {
            if (Data.num(item, "type") == 1) {
                out.add(item);
            }
        }
        out.sort(NEWEST);
        return out;
    }

    private static JsonObject row(JsonObject item) {
        return Data.pick(item, "news_id", "category", "type", "title", "image", "comes_from", "ctime",
                "is_charge", "is_member_column", "is_try_read", "pv", "is_vod", "is_express_news");
    }

    private static void answer(Call call, List<JsonObject> items) throws IOException {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : items) {
            rows.add(row(item));
        }
        call.page(rows, call.intParam("skip", 0), call.intParam("size", 10));
    }

    static boolean follows(JsonObject user, String category) {
        if (user == null || category == null) {
            return false;
        }
        for (JsonObject follow : Store.get().records(user, "follows")) {
            if (category.equals(Data.str(follow, "column_id"))) {
                return true;
            }
        }
        return false;
    }

    private static synchronized int followTotal(JsonObject column) {
        return Data.num(column, "follow_total") + FOLLOWS_MADE.getOrDefault(Data.str(column, "category"), 0);
    }

    private static synchronized void countFollow(String category, int change) {
        FOLLOWS_MADE.merge(category, change, Integer::sum);
    }

    /** AllColumn: a column as the column list and My follows show it, for this user. */
    private static JsonObject allColumn(JsonObject column, JsonObject user) {
        JsonObject out = Data.pick(column, "category", "name", "pinyin", "description", "avatar", "cast_room_num");
        out.addProperty("sequence", Data.str(column, "category"));
        out.addProperty("follow_total", followTotal(column));
        out.addProperty("is_follow", follows(user, Data.str(column, "category")));
        return out;
    }

    /** column/hot_list: List&lt;ColumnListBean&gt; of the hot columns by hot_sort, is_follow for the session's user. */
    static void hotList(Call call) throws IOException {
        JsonObject user = call.user();
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject column : columns()) {
            if (Data.flag(column, "hot")) {
                hot.add(column);
            }
        }
        hot.sort(Comparator.comparingInt(c -> Data.num(c, "hot_sort")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject column : hot) {
            JsonObject bean = Data.pick(column, "category", "name", "avatar");
            bean.addProperty("is_follow", follows(user, Data.str(column, "category")));
            out.add(bean);
        }
        call.ok(out);
    }

    /** column/list: List&lt;AllColumn&gt; of every column, by pinyin. */
    static void list(Call call) throws IOException {
        JsonObject user = call.user();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject column : columns()) {
            out.add(allColumn(column, user));
        }
        out.sort(Comparator.comparing(c -> Data.str(c, "pinyin")));
        call.ok(out);
    }

    /** column/suggest_list: every column's articles, newest first, paged by skip and size. */
    static void suggestList(Call call) throws IOException {
        answer(call, articles());
    }

    /** column/article_list: one column's (category) articles, newest first, paged. */
    static void articleList(Call call) throws IOException {
        String category = call.param("category");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : articles()) {
            if (Data.str(item, "category").equals(category)) {
                items.add(item);
            }
        }
        answer(call, items);
    }

    /**
     * column/info: ColumnInfo of a category; is_follow for the session's user; is_subscribe, for a
     * membership page when the user's membership runs, else when the user's "unlocks" hold
     * {kind "column", id category}.
     */
    static void info(Call call) throws IOException {
        JsonObject column = column(call.param("category"));
        if (column == null) {
            call.fail(1, "专栏不存在");
            return;
        }
        JsonObject user = call.user();
        JsonObject out = Data.pick(column, "type", "category", "name", "avatar", "description", "cast_room_num", "is_sell");
        out.addProperty("is_follow", follows(user, Data.str(column, "category")));
        out.addProperty("follow_total", followTotal(column));
        out.addProperty("is_subscribe", Data.num(column, "type") == 1 ? member(user) : unlocked(user, "column", Data.str(column, "category")));
        call.ok(out);
    }

    /** column/charge_list: List&lt;Member&gt;, the prices of a category's column. */
    static void chargeList(Call call) throws IOException {
        JsonObject column = column(call.param("category"));
        call.ok(column == null ? new JsonArray() : column.getAsJsonArray("prices"));
    }

    /** Whether the user's membership ("members" {product_name, end_date}) runs today. */
    private static boolean member(JsonObject user) {
        if (user != null && user.has("members")) {
            for (JsonObject m : Data.objects(user.getAsJsonArray("members"))) {
                if (Data.str(m, "end_date") != null && Data.str(m, "end_date").compareTo(Data.today()) >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean unlocked(JsonObject user, String kind, String id) {
        if (user == null) {
            return false;
        }
        for (JsonObject unlock : Store.get().records(user, "unlocks")) {
            if (kind.equals(Data.str(unlock, "kind")) && id.equals(Data.str(unlock, "id"))) {
                return true;
            }
        }
        return false;
    }

    /** user/follow/column/add: POST category. Following a column already followed answers ok. */
    static void followAdd(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        String category = call.param("category");
        if (category == null || column(category) == null) {
            call.fail(1, "专栏不存在");
            return;
        }
        if (!follows(user, category)) {
            JsonObject follow = new JsonObject();
            follow.addProperty("column_id", category);
            follow.addProperty("time", System.currentTimeMillis());
            Store.get().addRecord(user, "follows", follow);
            countFollow(category, 1);
            StandIn.log("user " + Data.str(user, "user_id") + " follows column " + category);
        }
        call.ok(null);
    }

    /** user/follow/column/del: POST category. */
    static void followDel(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        String category = call.param("category");
        if (category != null && Store.get().removeRecords(user, "follows", "column_id", category) > 0) {
            countFollow(category, -1);
            StandIn.log("user " + Data.str(user, "user_id") + " unfollows column " + category);
        }
        call.ok(null);
    }

    /** user/follow/column/list: List&lt;AllColumn&gt; of the followed columns, latest follow first, paged. */
    static void followList(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        List<JsonObject> follows = Store.get().records(user, "follows");
        follows.sort(Comparator.comparingLong((JsonObject o) -> o.get("time").getAsLong()).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject follow : follows) {
            JsonObject column = column(Data.str(follow, "column_id"));
            if (column != null) {
                out.add(allColumn(column, user));
            }
        }
        call.page(out, call.intParam("skip", 0), call.intParam("size", 10));
    }

    /** user/follow/column/check: FavFollow {is_follow} of a category for the session's user. */
    static void followCheck(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        JsonObject out = new JsonObject();
        out.addProperty("is_follow", follows(user, call.param("category")));
        call.ok(out);
    }

    /** vip/subject_matter_list: the hot topics (ConceptPcr), newest first, paged by skip and size. */
    static void topics(Call call) throws IOException {
        List<JsonObject> items = Data.objects(Data.object("columns").getAsJsonArray("topics"));
        items.sort(Comparator.comparing((JsonObject o) -> Data.str(o, "date")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            out.add(Data.pick(item, "concept_code", "concept_name", "concept_pcr", "title", "code", "name", "market", "pcr"));
        }
        call.page(out, call.intParam("skip", 0), call.intParam("size", 10));
    }

    /** vip/suggest_list: the membership columns' articles (type-1 columns), newest first, paged. */
    static void vipSuggestList(Call call) throws IOException {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : articles()) {
            JsonObject column = column(Data.str(item, "category"));
            if (Data.flag(item, "is_member_column") || (column != null && Data.num(column, "type") == 1)) {
                items.add(item);
            }
        }
        answer(call, items);
    }
}
