/*
 * Stand-in for the app's servers: the JSON that the stock screens read beside the quotes. A stock's
 * notices, news and research (api.apphost.example stock/*_list, from stock_news.json, newest first),
 * the canal views of a company's profile and of the stocks related to it through shared holders or
 * the same industry ({rows, total_rows}, from stock_companies.json; also related.example, which the
 * detail screen's bottom bar reads), the stock page's banner (vip-api.example adv/other: the first
 * showing ad of ads.json's place "other" for the category), and the analysis page that the F10 tab
 * loads (quote.4g.marketdata.example/Stock/Analysis/<code>_<market>), and the full-screen day
 * chart's signals worked out from QuoteMarket's daily bars (canal.quotes.example V_BS_RSRS: a buy where
 * the close crosses above its 10-day average, a sell where it crosses below; V_DR_SQJZ: the nine-turn
 * count of closes above (type 2) or below (type 1) the close four days before). The price alerts of
 * a stock or of the whole watchlist (api.apphost.example user/fav/msg/setting and setting/info), kept
 * per user in the list "stock_alerts" {key (market+code, "" for the watchlist), type, value, enable}.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StockPages {

    private StockPages() {
    }

    /** stock/notice_list, news_list, research_list: code. */
    static void news(Call call) throws IOException {
        String kind = call.path.substring(call.path.lastIndexOf('/') + 1).replace("_list", "");
        String code = call.param("code");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : Data.list("stock_news")) {
            if (kind.equals(Data.str(n, "kind")) && Data.str(n, "code").equals(code)) {
                out.add(Data.pick(n, "news_id", "title", "date"));
            }
        }
        out.sort((a, b) -> Data.str(b, "date").compareTo(Data.str(a, "date")));
        call.ok(out);
    }

    /** The value of "filter-<NAME>-str=<value>" in a canal path segment, or null. */
    static String filter(Call call, String name) {
        String tail = call.path.substring(call.path.lastIndexOf('/') + 1);
        for (String part : tail.split("&")) {
            if (part.startsWith("filter-" + name + "-") && part.contains("=")) {
                return part.substring(part.indexOf('=') + 1);
            }
        }
        return null;
    }

    /** The value of one "key=value" of a canal path segment, or null. */
    static String segment(Call call, String key) {
        for (String part : call.path.substring(call.path.lastIndexOf('/') + 1).split("&")) {
            if (part.startsWith(key + "=")) {
                return part.substring(key.length() + 1);
            }
        }
        return null;
    }

    /** The stock of a canal filter: by code and, when given, market; a stock before an index. */
    private static QuoteMarket.Stock stock(String code, String market) {
        QuoteMarket.Stock found = null;
        for (QuoteMarket.Stock s : QuoteMarket.stocks()) {
            if (s.code.equals(code) && (market == null || String.valueOf(s.market).equals(market)) && (found == null || found.index)) {
                found = s;
            }
        }
        return found;
    }

    /** Daily bars between the gte and lte TRADEDATE filters, with the 10 before them. */
    private static List<Object[]> range(QuoteMarket.Stock s, Call call) {
        String from = segment(call, "filter-TRADEDATE-gte-int");
        int back = from == null ? 180 : QuoteMarket.back(from);
        List<Object[]> days = QuoteMarket.days(s, Math.min(4000, back + 11));
        String to = segment(call, "filter-TRADEDATE-lte-int");
        days.removeIf(d -> to != null && ((String) d[0]).compareTo(to) > 0);
        return days;
    }

    /** V_BS_RSRS: TRADEDATE, STOCKCODE, MARKETTYPE, FLAG (1 buy, 2 sell), oldest first. */
    static void bsPoints(Call call) throws IOException {
        QuoteMarket.Stock s = stock(segment(call, "filter-STOCKCODE-str"), null);
        List<JsonObject> rows = new ArrayList<>();
        if (s != null) {
            List<Object[]> days = range(s, call);
            String from = segment(call, "filter-TRADEDATE-gte-int");
            for (int i = 10; i < days.size(); i++) {
                double above = (double) days.get(i)[4] - ma(days, i, 10);
                double before = (double) days.get(i - 1)[4] - ma(days, i - 1, 10);
                if ((above > 0) != (before > 0) && (from == null || ((String) days.get(i)[0]).compareTo(from) >= 0)) {
                    JsonObject r = new JsonObject();
                    r.addProperty("TRADEDATE", (String) days.get(i)[0]);
                    r.addProperty("STOCKCODE", s.code);
                    r.addProperty("MARKETTYPE", s.market);
                    r.addProperty("FLAG", above > 0 ? 1 : 2);
                    rows.add(r);
                }
            }
        }
        rows(call, rows, Integer.MAX_VALUE);
    }

    private static double ma(List<Object[]> days, int i, int n) {
        double sum = 0;
        for (int j = i - n + 1; j <= i; j++) {
            sum += (double) days.get(j)[4];
        }
        return sum / n;
    }

    /** V_DR_SQJZ: JZ_SN (1..9), JZ_TYPE, TRADEDATE of each day in a run, oldest first. */
    static void nineTurn(Call call) throws IOException {
        QuoteMarket.Stock s = stock(segment(call, "filter-STOCKCODE-str"), segment(call, "filter-MK-int"));
        List<JsonObject> rows = new ArrayList<>();
        if (s != null) {
            List<Object[]> days = range(s, call);
            String from = segment(call, "filter-TRADEDATE-gte-int");
            int run = 0;
            int type = 0;
            for (int i = 4; i < days.size(); i++) {
                double c = (double) days.get(i)[4];
                double c4 = (double) days.get(i - 4)[4];
                int t = c > c4 ? 2 : c < c4 ? 1 : 0;
                run = t != 0 && t == type && run < 9 ? run + 1 : t != 0 ? 1 : 0;
                type = t;
                if (run > 0 && (from == null || ((String) days.get(i)[0]).compareTo(from) >= 0)) {
                    JsonObject r = new JsonObject();
                    r.addProperty("JZ_SN", String.valueOf(run));
                    r.addProperty("JZ_TYPE", type);
                    r.addProperty("TRADEDATE", Integer.parseInt((String) days.get(i)[0]));
                    rows.add(r);
                }
            }
        }
        String limit = segment(call, "limit");
        rows(call, rows, limit == null ? Integer.MAX_VALUE : Integer.parseInt(limit));
    }

    private static void rows(Call call, List<JsonObject> rows, int limit) throws IOException {
        JsonObject body = new JsonObject();
        JsonArray array = new JsonArray();
        rows.stream().limit(limit).forEach(array::add);
        body.add("rows", array);
        body.addProperty("total_rows", rows.size());
        call.json(body);
    }

    private static JsonObject company(String code) {
        for (JsonObject c : Data.list("stock_companies")) {
            if (Data.str(c, "code").equals(code)) {
                return c;
            }
        }
        return null;
    }

    private static String name(JsonObject company) {
        QuoteMarket.Stock s = QuoteMarket.find(Integer.parseInt(Data.num(company, "market") + Data.str(company, "code")));
        return s == null ? Data.str(company, "CNAME") : s.name;
    }

    /** V_BS_STK_STAR_COM_PROFILE_INFO/filter-STOCKCODE-str=<code>. */
    static void profile(Call call) throws IOException {
        JsonObject c = company(filter(call, "STOCKCODE"));
        List<JsonObject> rows = new ArrayList<>();
        if (c != null) {
            JsonObject row = Data.pick(c, "CNAME", "COM_BRIEF", "REGI_ADDR", "BUILD_DATE", "CSNAME", "CSRC_INDU", "LEG_PERSON", "CHAIRMAN");
            row.addProperty("STOCKCODE", Data.str(c, "code"));
            row.addProperty("STOCKSNAME", name(c));
            rows.add(row);
        }
        rows(call, rows, Integer.MAX_VALUE);
    }

    /**
     * V_BS_HOLDER_RELATIONSHIP/filter-STOCKCODE-str=<code>[&limit=n]: one row per path from the stock
     * to another, a holder of both (its share of the other) or the same industry; COUNT is the
     * number of paths to that stock.
     */
    static void related(Call call) throws IOException {
        JsonObject me = company(filter(call, "STOCKCODE"));
        List<JsonObject> rows = new ArrayList<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        if (me != null) {
            for (JsonObject other : Data.list("stock_companies")) {
                if (other == me || Data.str(other, "code").equals(Data.str(me, "code"))) {
                    continue;
                }
                for (JsonObject h : Data.objects(me.getAsJsonArray("holders"))) {
                    for (JsonObject oh : Data.objects(other.getAsJsonArray("holders"))) {
                        if (Data.str(h, "name").equals(Data.str(oh, "name"))) {
                            rows.add(relation(me, other, "共同股东", Data.str(oh, "name") + "同时持有" + name(me) + "和" + name(other),
                                    oh.get("pct").getAsDouble()));
                        }
                    }
                }
                if (Data.str(me, "CSNAME").equals(Data.str(other, "CSNAME"))) {
                    rows.add(relation(me, other, "同类公司", "", -1));
                }
            }
        }
        for (JsonObject r : rows) {
            counts.merge(Data.str(r, "STKCODE"), 1, Integer::sum);
        }
        for (JsonObject r : rows) {
            r.addProperty("COUNT", counts.get(Data.str(r, "STKCODE")));
        }
        String limit = null;
        for (String part : call.path.substring(call.path.lastIndexOf('/') + 1).split("&")) {
            if (part.startsWith("limit=")) {
                limit = part.substring(6);
            }
        }
        rows(call, rows, limit == null ? Integer.MAX_VALUE : Integer.parseInt(limit));
    }

    private static JsonObject relation(JsonObject me, JsonObject other, String kind, String text, double pct) {
        JsonObject r = new JsonObject();
        r.addProperty("STKCODE", Data.str(other, "code"));
        r.addProperty("STKSNAME", name(other));
        r.addProperty("STOCKSNAME", name(me));
        r.addProperty("RELATION", text);
        r.addProperty("RELATIONSHIP", kind);
        r.addProperty("HOLD_PCT_ISSUE", pct);
        r.addProperty("STKMK", Data.num(other, "market"));
        return r;
    }

    /** adv/other: category; the first showing ad of that slot, or no data. */
    static void advert(Call call) throws IOException {
        String slot = call.param("category");
        for (JsonObject ad : Data.objects(Data.object("ads").getAsJsonArray("adv"))) {
            if ("other".equals(Data.str(ad, "place")) && String.valueOf(Data.num(ad, "slot")).equals(slot) && Data.showing(ad)) {
                call.ok(Data.pick(ad, "img", "type", "news_id", "category", "alias", "title", "course_id", "link", "content"));
                return;
            }
        }
        call.ok(null);
    }

    /** Stock/Analysis/<code>_<market>: the stock's page of figures. */
    static void analysis(Call call) throws IOException {
        String tail = call.path.substring(call.path.lastIndexOf('/') + 1);
        String[] p = tail.split("_");
        QuoteMarket.Stock s = p.length == 2 ? QuoteMarket.find("1".equals(p[1]) ? "sh" : "sz", p[0]) : null;
        if (s == null) {
            call.html(404, "<html><body>no such stock</body></html>");
            return;
        }
        double[] d = QuoteServer.sum(s);
        call.html(200, "<html><body><h3>" + s.name + " (" + s.code + ")</h3><p>最新 " + d[3] + " 昨收 " + s.pre
                + "</p><p>总股本 " + s.totalShare() / 100_000_000 + " 亿股, 流通股本 " + s.flowShare() / 100_000_000 + " 亿股</p></body></html>");
    }

    /** user/fav/msg/setting/info: [stockcode, market]; the alerts kept for the stock or watchlist. */
    static void alerts(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        String key = alertKey(call);
        if (key == null) {
            call.fail(1, "没有这只股票");
            return;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : Store.get().records(user, "stock_alerts")) {
            if (key.equals(Data.str(r, "key"))) {
                out.add(Data.pick(r, "type", "value", "enable"));
            }
        }
        call.ok(out);
    }

    /** user/fav/msg/setting: POST [stockcode, market], type = JSON [{type, value, enable}]; replaces them. */
    static void saveAlerts(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        String key = alertKey(call);
        JsonArray items;
        try {
            // strict JSON, as a server reads it: "8." or "+5" is no number
            items = Call.GSON.getAdapter(JsonArray.class).fromJson(call.param("type"));
        } catch (IOException | RuntimeException e) {
            call.fail(1, "参数错误");
            return;
        }
        if (key == null) {
            call.fail(1, "没有这只股票");
            return;
        }
        Store.get().removeRecords(user, "stock_alerts", "key", key);
        for (JsonObject item : Data.objects(items)) {
            JsonObject r = new JsonObject();
            r.addProperty("key", key);
            r.addProperty("type", item.get("type").getAsInt());
            r.addProperty("value", item.get("value").getAsDouble());
            r.addProperty("enable", "true".equals(item.get("enable").getAsString()));
            Store.get().addRecord(user, "stock_alerts", r);
        }
        StandIn.log("user " + Data.str(user, "user_id") + " set " + items.size() + " alerts of " + (key.isEmpty() ? "the watchlist" : key));
        call.ok(null);
    }

    /** "<market><code>" of a stock of the data set, "" without a stockcode, null for an unknown stock. */
    private static String alertKey(Call call) {
        String code = call.param("stockcode");
        if (code == null || code.isEmpty()) {
            return "";
        }
        return stock(code, call.param("market")) == null ? null : call.param("market") + code;
    }
}
