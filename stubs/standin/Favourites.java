/*
 * Stand-in for the app's servers: the favourite stocks area of vip-api.example (user/fav/add,
 * remove, list), kept per user in Store. Only stocks of data/stocks.json can be added, and their
 * names and quotes (price, change in percent) come from there. Every call needs the sessionid of a signed-in user; without one it
 * answers ret 20007.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Favourites {

    private Favourites() {
    }

    /** The stock of data/stocks.json with this code and market, or null. */
    private static JsonObject stock(String code, int market) {
        for (JsonObject stock : Data.list("stocks")) {
            if (Data.str(stock, "code").equals(code) && Data.num(stock, "market") == market) {
                return stock;
            }
        }
        return null;
    }

    /**
     * user/fav/add: POST stockcode, market (1 SH, 2 SZ) and add (always "0" from the app, not
     * read). Adding a stock already there answers ok and keeps it where it was.
     */
    static void add(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        String code = call.param("stockcode");
        int market = call.intParam("market", -1);
        if (code == null || stock(code, market) == null) {
            call.fail(1, "股票不存在");
            return;
        }
        Store.get().addFavourite(user, code, market);
        StandIn.log("user " + Data.str(user, "user_id") + " added " + market + code + " to favourites");
        call.ok(null);
    }

    /** user/fav/remove: POST stockcode, market. Removing a stock that is not there answers ok. */
    static void remove(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        String code = call.param("stockcode");
        int market = call.intParam("market", -1);
        if (code == null) {
            call.fail(1, "股票不存在");
            return;
        }
        Store.get().removeFavourite(user, code, market);
        StandIn.log("user " + Data.str(user, "user_id") + " removed " + market + code + " from favourites");
        call.ok(null);
    }

    /** user/fav/list: List&lt;UserFavStock&gt; {code, name, market, time, top}, newest first. */
    static void list(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject fav : Store.get().favourites(user)) {
            JsonObject stock = stock(Data.str(fav, "code"), Data.num(fav, "market"));
            fav.addProperty("name", stock == null ? null : Data.str(stock, "name"));
            if (stock != null) {
                // the quote of the watchlist row: price and change in percent
                double pre = stock.get("pre_close").getAsDouble();
                fav.addProperty("close", stock.get("price").getAsDouble());
                fav.addProperty("pcr", Math.round((stock.get("price").getAsDouble() - pre) / pre * 10000) / 100.0);
            }
            out.add(fav);
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> o.get("time").getAsLong()).reversed());
        call.ok(out);
    }
}
