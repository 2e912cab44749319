/*
 * Stand-in for the app's servers: the news flash of data/kuaixun.json. On
 * http://api.example:8003/api/: kuaixun/channels (List<Channel> of the market view, or with
 * for_stock=1 of a stock's page) and kuaixun/timeline (List<DataKuaixun> of one channel, 5793 being
 * every channel, and of one stock when stockcode is sent; newest first, paged by skip and size).
 * On vip-api.example: news/free/timeline (List<KuaiXun>, every item, newest first, paged).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class KuaiXun {

    /** The channel that holds every item. */
    private static final String ALL = "5793";

    private KuaiXun() {
    }

    /** The items, newest first (the data is kept in that order). */
    private static List<JsonObject> items() {
        List<JsonObject> items = Data.objects(Data.object("kuaixun").getAsJsonArray("items"));
        items.sort(Articles.NEWEST);
        return items;
    }

    static void channels(Call call) throws IOException {
        int forStock = call.intParam("for_stock", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject channel : Data.objects(Data.object("kuaixun").getAsJsonArray("channels"))) {
            if (Data.num(channel, "for_stock") == forStock) {
                out.add(Data.pick(channel, "channelid", "name"));
            }
        }
        call.ok(out);
    }

    static void timeline(Call call) throws IOException {
        String channel = call.param("channelid");
        String stock = call.param("stockcode");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items()) {
            boolean inChannel = channel == null || ALL.equals(channel);
            for (JsonElement id : item.getAsJsonArray("channelids")) {
                inChannel |= id.getAsString().equals(channel);
            }
            boolean ofStock = stock == null;
            for (JsonObject s : Data.objects(item.getAsJsonArray("stocks"))) {
                ofStock |= Data.str(s, "stockcode").equals(stock);
            }
            if (inChannel && ofStock) {
                out.add(Data.pick(item, "pubcode", "title", "content", "ctime", "top", "top_cname", "top_icon", "tags",
                        "stocks", "relate_news"));
            }
        }
        call.page(out, call.intParam("skip", 0), call.intParam("size", 10));
    }

    /** news/free/timeline (KuaiXunFragment): List&lt;KuaiXun&gt; {content, ctime, style, prop}. */
    static void freeTimeline(Call call) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items()) {
            JsonObject row = Data.pick(item, "content", "ctime", "prop");
            row.addProperty("style", Data.num(item, "top"));
            out.add(row);
        }
        call.page(out, call.intParam("skip", 0), call.intParam("size", 10));
    }
}
