/*
 * Stand-in for the app's servers: pattern picking ("形态选股"). A stock's quote snapshot
 * (api.apphost.example stock/quote_snap), the stocks suggested for a search (stock/trendshape/suggest:
 * the biggest movers of the day), the shapes most like a stock's K-line over a
 * range (trendshape/like: every other stock's windows of the same length over the last 60 trading
 * days, ranked by the correlation of their closes, match_per), and the user's saved shapes (vip-api.example
 * user/trendshape/add, list, remove; kept per user in the list "trendshapes"). Prices come from
 * QuoteMarket.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves pattern-picking requests from QuoteMarket's prices and each user's stored "trendshapes"
 * records. snap builds the quote fields every answer carries. like takes the reference stock's
 * closes over the requested window ending at end_date, with the window clamped to 5..120 days. It
 * then slides a window of the same length across the 60 + days bars QuoteMarket.days gives for
 * every other non-index stock, keeps the best Pearson correlation and its dates, and returns the
 * ten highest, with negative correlations shown as 0. add gives a new record one more than the
 * largest stored id (1 for the first). list walks records newest first and skips those whose stock
 * is not found, and remove deletes by id.
 */
final class Shapes {

    private Shapes() {
    }

    private static String dashed(String id) {
        return id.substring(0, 4) + "-" + id.substring(4, 6) + "-" + id.substring(6, 8);
    }

    /** QuoteSnap fields of a stock now: stock_code, stock_name, market_type, close, updown_per. */
    static JsonObject snap(QuoteMarket.Stock s) {
        double last = QuoteServer.sum(s)[3];
        JsonObject o = new JsonObject();
        o.addProperty("stock_code", s.code);
        o.addProperty("stock_name", s.name);
        o.addProperty("market_type", s.market);
        o.addProperty("close", last);
        o.addProperty("updown_per", QuoteMarket.round2((last - s.pre) / s.pre * 100));
        return o;
    }

    /** A stock (not an index) by code and, when given, market. */
    private static QuoteMarket.Stock stock(String code, String market) {
        for (QuoteMarket.Stock s : QuoteMarket.stocks()) {
            if (!s.index && s.code.equals(code) && (market == null || String.valueOf(s.market).equals(market))) {
                return s;
            }
        }
        return null;
    }

    /** stock/quote_snap: stockcode. */
    static void quoteSnap(Call call) throws IOException {
        QuoteMarket.Stock s = stock(call.param("stockcode"), call.param("market"));
        List<JsonObject> out = new ArrayList<>();
        if (s != null) {
            out.add(snap(s));
        }
        call.ok(out);
    }

    /** stock/trendshape/suggest: the six stocks that moved most today. */
    static void suggest(Call call) throws IOException {
        List<QuoteMarket.Stock> list = new ArrayList<>();
        for (QuoteMarket.Stock s : QuoteMarket.stocks()) {
            if (!s.index) {
                list.add(s);
            }
        }
        list.sort((a, b) -> Double.compare(Math.abs(b.price / b.pre - 1), Math.abs(a.price / a.pre - 1)));
        List<JsonObject> out = new ArrayList<>();
        for (QuoteMarket.Stock s : list.subList(0, Math.min(6, list.size()))) {
            out.add(snap(s));
        }
        call.ok(out);
    }

    private static double[] closes(List<Object[]> bars, int from, int days) {
        double[] c = new double[days];
        for (int i = 0; i < days; i++) {
            c[i] = (double) bars.get(from + i)[4];
        }
        return c;
    }

    private static double correlation(double[] a, double[] b) {
        double ma = 0;
        double mb = 0;
        for (int i = 0; i < a.length; i++) {
            ma += a[i] / a.length;
            mb += b[i] / b.length;
        }
        double ab = 0;
        double aa = 0;
        double bb = 0;
        for (int i = 0; i < a.length; i++) {
            ab += (a[i] - ma) * (b[i] - mb);
            aa += (a[i] - ma) * (a[i] - ma);
            bb += (b[i] - mb) * (b[i] - mb);
        }
        return aa == 0 || bb == 0 ? 0 : ab / Math.sqrt(aa * bb);
    }

    /** trendshape/like: stock_code, market, days, end_date (yyyy-MM-dd); the 10 closest shapes. */
    static void like(Call call) throws IOException {
        QuoteMarket.Stock me = stock(call.param("stock_code"), call.param("market"));
        int days = Math.max(5, Math.min(120, call.intParam("days", 30)));
        String end = call.param("end_date") == null ? "" : call.param("end_date").replace("-", "");
        if (me == null || !end.matches("\\d{8}")) {
            call.fail(1, "参数错误");
            return;
        }
        int back = QuoteMarket.back(end);
        List<Object[]> mine = QuoteMarket.days(me, back + days);
        double[] ref = closes(mine, 0, days);
        List<JsonObject> out = new ArrayList<>();
        for (QuoteMarket.Stock s : QuoteMarket.stocks()) {
            if (s.index || s.secId == me.secId) {
                continue;
            }
            List<Object[]> bars = QuoteMarket.days(s, 60 + days);
            double best = -2;
            int at = 0;
            for (int from = 0; from + days <= bars.size(); from++) {
                double r = correlation(ref, closes(bars, from, days));
                if (r > best) {
                    best = r;
                    at = from;
                }
            }
            JsonObject o = snap(s);
            o.addProperty("match_per", QuoteMarket.round2(Math.max(0, best)));
            o.addProperty("match_start_date", dashed((String) bars.get(at)[0]));
            o.addProperty("match_end_date", dashed((String) bars.get(at + days - 1)[0]));
            out.add(o);
        }
        out.sort((a, b) -> Double.compare(b.get("match_per").getAsDouble(), a.get("match_per").getAsDouble()));
        call.ok(out.subList(0, Math.min(10, out.size())));
    }

    /** user/trendshape/add: POST stock_code, market, name, start_date, end_date (yyyy-MM-dd). */
    static void add(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        QuoteMarket.Stock s = stock(call.param("stock_code"), call.param("market"));
        String name = call.param("name");
        if (s == null || name == null || name.trim().isEmpty()) {
            call.fail(1, s == null ? "没有这只股票" : "请输入形态名称");
            return;
        }
        int id = 1;
        for (JsonObject r : Store.get().records(user, "trendshapes")) {
            id = Math.max(id, Data.num(r, "id") + 1);
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("name", name.trim());
        r.addProperty("stock_code", s.code);
        r.addProperty("market_type", s.market);
        r.addProperty("start_date", call.param("start_date"));
        r.addProperty("end_date", call.param("end_date"));
        Store.get().addRecord(user, "trendshapes", r);
        StandIn.log("user " + Data.str(user, "user_id") + " saved shape " + id + " of " + s.code);
        call.ok(null);
    }

    /** user/trendshape/list: skip, size; newest first, with each stock's price now. */
    static void list(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        List<com.google.gson.JsonElement> out = new ArrayList<>();
        List<JsonObject> saved = Store.get().records(user, "trendshapes");
        for (int i = saved.size() - 1; i >= 0; i--) {
            JsonObject r = saved.get(i);
            QuoteMarket.Stock s = stock(Data.str(r, "stock_code"), String.valueOf(Data.num(r, "market_type")));
            if (s != null) {
                JsonObject o = snap(s);
                o.addProperty("id", Data.num(r, "id"));
                o.addProperty("name", Data.str(r, "name"));
                o.addProperty("start_date", Data.str(r, "start_date"));
                o.addProperty("end_date", Data.str(r, "end_date"));
                out.add(o);
            }
        }
        call.page(out, call.intParam("skip", 0), call.intParam("size", 10));
    }

    /** user/trendshape/remove: POST id. */
    static void remove(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        if (Store.get().removeRecords(user, "trendshapes", "id", String.valueOf(call.intParam("id", -1))) == 0) {
            call.fail(1, "形态不存在");
            return;
        }
        call.ok(null);
    }
}
