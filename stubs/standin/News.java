/*
 * Stand-in for the app's servers: the news area of vip-api.example. News lists come from
 * data/news.json, filtered by channel, newest first, paged by the request's skip and size; ad
 * slots come from data/ads.json ("adv"), filtered by place, slot (the request's category) and
 * their start/end window.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class News {

    private News() {
    }

    /** Newest first by ctime ("yyyy-MM-dd HH:mm:ss" sorts as text). */
    private static final Comparator<JsonObject> NEWEST =
            Comparator.comparing((JsonObject o) -> Data.str(o, "ctime")).reversed();

    /** NewsListBean: the JSON names the list rows parse. */
    static JsonObject row(JsonObject item) {
        return Data.pick(item, "news_id", "category", "type", "title", "image", "comes_from", "ctime",
                "is_charge", "is_member_column", "is_try_read", "pv", "is_vod", "is_express_news", "course_info");
    }

    static void answer(Call call, List<JsonObject> items) throws IOException {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : items) {
            rows.add(row(item));
        }
        call.page(rows, call.intParam("skip", 0), call.intParam("size", 10));
    }

    /**
     * main/suggest_list (RecommendFragment): the editors' picks of every channel. recommend=1 (the
     * user allowed personalised content) puts the most read first, else the newest.
     */
    static void suggestList(Call call) throws IOException {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : Data.list("news")) {
            if (Data.flag(item, "suggest")) {
                items.add(item);
            }
        }
        if ("1".equals(call.param("recommend"))) {
            items.sort(Comparator.comparingInt((JsonObject o) -> Data.num(o, "pv")).reversed().thenComparing(NEWEST));
        } else {
            items.sort(NEWEST);
        }
        answer(call, items);
    }

    /** news/free/list (FreeNewsFragment): the free news (type 3) of one channel category. */
    static void freeList(Call call) throws IOException {
        String category = call.param("category");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : Data.list("news")) {
            if (Data.num(item, "type") == 3 && Data.str(item, "category").equals(category)) {
                items.add(item);
            }
        }
        items.sort(NEWEST);
        answer(call, items);
    }

    /** v2/adv/* : List&lt;CarouselAdvV2&gt; of one place, and of the slot named by category when sent. */
    static void adverts(Call call, String place) throws IOException {
        String slot = call.param("category");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ad : Data.objects(Data.object("ads").getAsJsonArray("adv"))) {
            if (place.equals(Data.str(ad, "place")) && (slot == null || slot.equals(String.valueOf(Data.num(ad, "slot"))))
                    && Data.showing(ad)) {
                out.add(Data.pick(ad, "img", "type", "news_id", "category", "alias", "title", "course_id", "link",
                        "content", "tag", "name", "ctime", "style", "is_finished", "status"));
            }
        }
        call.ok(out);
    }
}
