/*
 * Stand-in for the app's servers: the article area of vip-api.example. news/free/detail and
 * news/free/related serve the free news of data/news.json with their bodies from
 * data/articles.json (v2/privacy/detail: the app's own terms pages, category 5425, among them);
 * column/article serves a column article (its column from data/columns.json) or, with course_id, a
 * chapter of data/courses.json, whose full body and video only a reader who may read it gets: a
 * free column, an article open for trial, or one the user unlocked ("unlocks" {kind
 * article|column|course, id}). column/keywords_search_list pages the items whose keywords hold the
 * tag.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class Articles {

    private Articles() {
    }

    static final Comparator<JsonObject> NEWEST =
            Comparator.comparing((JsonObject o) -> Data.str(o, "ctime")).reversed();

    /** The item of data/news.json with this id, or null. */
    static JsonObject news(String newsId) {
        for (JsonObject item : Data.list("news")) {
            if (Data.str(item, "news_id").equals(newsId)) {
                return item;
            }
        }
        return null;
    }

    /** The item's body of data/articles.json; an empty object when it has none. */
    static JsonObject body(String newsId) {
        JsonObject all = Data.object("articles");
        return newsId != null && all.has(newsId) ? all.getAsJsonObject(newsId) : new JsonObject();
    }

    static String shareUrl(String newsId) {
        return "https://wap.news.example/news/detail?news_id=" + newsId;
    }

    private static List<String> keywords(JsonObject body) {
        String keywords = Data.str(body, "keywords");
        return keywords == null || keywords.isEmpty() ? new ArrayList<>() : Arrays.asList(keywords.split(","));
    }

    /** NewsBean of a free news item. */
    private static JsonObject freeBean(JsonObject item) {
        JsonObject body = body(Data.str(item, "news_id"));
        JsonObject out = Data.pick(item, "news_id", "title", "ctime", "category", "is_vod");
        out.add("digest", body.get("digest"));
        out.add("content", body.get("content"));
        out.add("keywords", body.get("keywords"));
        out.addProperty("news_from", Data.str(item, "comes_from"));
        out.addProperty("share_url", shareUrl(Data.str(item, "news_id")));
        out.addProperty("type", 0);
        return out;
    }

    /** news/free/detail: NewsBean of one free news item (type 3); ret 1 when there is none. */
    static void freeDetail(Call call) throws IOException {
        JsonObject item = news(call.param("news_id"));
        if (item == null || Data.num(item, "type") != 3) {
            call.fail(1, "资讯不存在");
            return;
        }
        call.ok(freeBean(item));
    }

    /** v2/privacy/detail: NewsBean of one of the app's own terms (category 5425); ret 1 for any other id. */
    static void privacyDetail(Call call) throws IOException {
        JsonObject item = news(call.param("news_id"));
        if (item == null || !"5425".equals(Data.str(item, "category"))) {
            call.fail(1, "协议不存在");
            return;
        }
        call.ok(freeBean(item));
    }

    /**
     * news/free/related: up to 4 other free news items sharing a keyword with this one or, after
     * those, of its channel; newest first within each.
     */
    static void freeRelated(Call call) throws IOException {
        String newsId = call.param("news_id");
        JsonObject item = news(newsId);
        List<JsonObject> out = new ArrayList<>();
        if (item != null) {
            List<String> mine = keywords(body(newsId));
            List<JsonObject> sharing = new ArrayList<>();
            List<JsonObject> channel = new ArrayList<>();
            for (JsonObject other : Data.list("news")) {
                String id = Data.str(other, "news_id");
                if (id.equals(newsId) || Data.num(other, "type") != 3) {
                    continue;
                }
                List<String> theirs = new ArrayList<>(keywords(body(id)));
                theirs.retainAll(mine);
                if (!theirs.isEmpty()) {
                    sharing.add(other);
                } else if (Data.str(other, "category").equals(Data.str(item, "category"))) {
                    channel.add(other);
                }
            }
            sharing.sort(NEWEST);
            channel.sort(NEWEST);
            sharing.addAll(channel);
            for (JsonObject related : sharing.subList(0, Math.min(4, sharing.size()))) {
                out.add(News.row(related));
            }
        }
        call.ok(out);
    }

    /** Whether the user unlocked this kind of thing with this id (the user's "unlocks" records). */
    static boolean unlocked(JsonObject user, String kind, String id) {
        if (user == null || id == null) {
            return false;
        }
        for (JsonObject unlock : Store.get().records(user, "unlocks")) {
            if (kind.equals(Data.str(unlock, "kind")) && id.equals(Data.str(unlock, "id"))) {
                return true;
            }
        }
        return false;
    }

    /** The column of data/columns.json with this category; an empty object when there is none. */
    static JsonObject column(String category) {
        for (JsonObject column : Data.objects(Data.object("columns").getAsJsonArray("columns"))) {
            if (Data.str(column, "category").equals(category)) {
                return column;
            }
        }
        return new JsonObject();
    }

    /** The first paragraph of an HTML body: what a reader who may not read it sees. */
    private static String preview(String content) {
        int end = content == null ? -1 : content.indexOf("</p>");
        return end < 0 ? content : content.substring(0, end + 4);
    }

    /**
     * column/article: NewsBean of a column article (news_id, category), or of a chapter of a
     * course when course_id is sent. type is the column's (0 open, 1 members, 2 paid).
     */
    static void columnArticle(Call call) throws IOException {
        JsonObject user = call.user();
        String newsId = call.param("news_id");
        String courseId = call.param("course_id");
        JsonObject out;
        boolean readable;
        if (courseId != null && !courseId.isEmpty()) {
            JsonObject course = Courses.course(courseId);
            JsonObject chapter = course == null ? null : Courses.chapter(course, newsId);
            if (chapter == null) {
                call.fail(1, "文章不存在");
                return;
            }
            out = Data.pick(chapter, "title", "ctime", "digest", "content", "keywords", "is_vod", "vod_cover_image",
                    "is_sell", "is_sell_alone", "sell_alone_price");
            out.addProperty("news_id", Data.str(chapter, "chapter_id"));
            out.add("category", course.get("category"));
            out.addProperty("type", 2);
            out.add("name", course.get("course_author"));
            out.add("avatar", course.get("course_image"));
            out.add("news_from", course.get("course_author"));
            out.add("course_name", course.get("course_title"));
            out.add("is_course_charge", course.get("is_course_charge"));
            boolean subscribed = unlocked(user, "course", courseId) || unlocked(user, "article", newsId);
            out.addProperty("is_subscribe_article", subscribed);
            out.addProperty("is_subscribe_column", unlocked(user, "column", Data.str(course, "category")));
            readable = subscribed || !Data.flag(course, "is_course_charge") || Data.flag(chapter, "free");
            if (readable) {
                out.add("vod_player_url", chapter.get("vod_player_url"));
            }
        } else {
            JsonObject item = news(newsId);
            if (item == null || Data.num(item, "type") == 3) {
                call.fail(1, "文章不存在");
                return;
            }
            JsonObject body = body(newsId);
            String category = Data.str(item, "category");
            JsonObject column = column(category);
            out = Data.pick(item, "news_id", "title", "ctime", "category", "is_vod");
            out.add("digest", body.get("digest"));
            out.add("content", body.get("content"));
            out.add("keywords", body.get("keywords"));
            int type = Data.num(column, "type");
            out.addProperty("type", type);
            out.add("name", column.get("name"));
            out.add("avatar", column.get("avatar"));
            out.add("is_sell", column.get("is_sell"));
            out.addProperty("news_from", Data.str(item, "comes_from"));
            for (String name : new String[]{"is_show_adv", "is_sell_alone", "sell_alone_price", "vod_cover_image"}) {
                if (body.has(name)) {
                    out.add(name, body.get(name));
                }
            }
            boolean subscribed = unlocked(user, "column", category);
            readable = subscribed || unlocked(user, "article", newsId) || type == 0 || Data.flag(item, "is_try_read");
            out.addProperty("is_subscribe_column", subscribed);
            out.addProperty("is_subscribe_article", readable);
            if (readable) {
                out.add("vod_player_url", body.get("vod_player_url"));
            }
        }
        out.addProperty("share_url", shareUrl(Data.str(out, "news_id")));
        if (!readable) {
            out.addProperty("content", preview(Data.str(out, "content")));
        }
        call.ok(out);
    }

    /** column/keywords_search_list: the items whose keywords hold the tag, newest first, paged. */
    static void keywordSearch(Call call) throws IOException {
        String tag = call.param("keywords");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : Data.list("news")) {
            if (tag != null && keywords(body(Data.str(item, "news_id"))).contains(tag)) {
                items.add(item);
            }
        }
        items.sort(NEWEST);
        News.answer(call, items);
    }
}
