/*
 * Stand-in for the app's servers: the favourite articles and courses of vip-api.example
 * (user/fav/article/add, del, check, list and user/fav/course/list), kept per user in Store: an id
 * of data/courses.json goes to "fav_courses" {id, time}, an item of data/news.json to
 * "fav_articles" {id, kind (free|column), time}. Every call needs a signed-in user's sessionid;
 * without one it answers ret 20007.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ArticleFavourites {

    private ArticleFavourites() {
    }

    private static final Comparator<JsonObject> LATEST =
            Comparator.comparingLong((JsonObject o) -> o.get("time").getAsLong()).reversed();

    private static boolean has(JsonObject user, String list, String id) {
        for (JsonObject record : Store.get().records(user, list)) {
            if (id.equals(Data.str(record, "id"))) {
                return true;
            }
        }
        return false;
    }

    /** user/fav/article/add: POST news_id, an article's or a course's id. */
    static void add(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        String id = call.param("news_id");
        JsonObject record = new JsonObject();
        record.addProperty("id", id);
        String list;
        if (id != null && Courses.course(id) != null) {
            list = "fav_courses";
        } else if (id != null && Articles.news(id) != null) {
            list = "fav_articles";
            record.addProperty("kind", Data.num(Articles.news(id), "type") == 3 ? "free" : "column");
        } else {
            call.fail(1, "收藏的内容不存在");
            return;
        }
        if (!has(user, list, id)) {
            record.addProperty("time", System.currentTimeMillis());
            Store.get().addRecord(user, list, record);
            StandIn.log("user " + Data.str(user, "user_id") + " added " + id + " to " + list);
        }
        call.ok(null);
    }

    /** user/fav/article/del: POST news_id, one id or several joined by commas or by "|" (My favourites). */
    static void del(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        String ids = call.param("news_id");
        if (ids != null) {
            // My favourites joins ids with "|"; an article id holds commas itself
            for (String part : ids.split("\\|")) {
                if (Store.get().removeRecords(user, "fav_articles", "id", part.trim())
                        + Store.get().removeRecords(user, "fav_courses", "id", part.trim()) == 0) {
                    for (String id : part.split(",")) {
                        Store.get().removeRecords(user, "fav_articles", "id", id.trim());
                        Store.get().removeRecords(user, "fav_courses", "id", id.trim());
                    }
                }
            }
        }
        call.ok(null);
    }

    /** user/fav/article/check: FavFollow {is_fav} of news_id. */
    static void check(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        String id = String.valueOf(call.param("news_id"));
        JsonObject out = new JsonObject();
        out.addProperty("is_fav", has(user, "fav_articles", id) || has(user, "fav_courses", id));
        call.ok(out);
    }

    /** user/fav/article/list: List&lt;NewsListBean&gt; of the favourite articles, latest first, paged. */
    static void articles(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        List<JsonObject> favs = Store.get().records(user, "fav_articles");
        favs.sort(LATEST);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject fav : favs) {
            JsonObject item = Articles.news(Data.str(fav, "id"));
            if (item != null) {
                out.add(News.row(item));
            }
        }
        call.page(out, call.intParam("skip", 0), call.intParam("size", 10));
    }

    /** user/fav/course/list: List&lt;JPKe&gt; of the favourite courses, latest first, paged. */
    static void courses(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        List<JsonObject> favs = Store.get().records(user, "fav_courses");
        favs.sort(LATEST);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject fav : favs) {
            JsonObject course = Courses.course(Data.str(fav, "id"));
            if (course != null) {
                out.add(Courses.bean(course, user));
            }
        }
        call.page(out, call.intParam("skip", 0), call.intParam("size", 10));
    }
}
