/*
 * Stand-in for the app's servers: the HTTP side of the market screens. The regional map page
 * (mobile.apphost.example/app/stockMap) lists the region boards by change, each calling the page
 * bridge szzy.stockMap(code, name) as the map's regions do. The market breadth
 * (vip-api quote/statistical_data) counts the data set's stocks by change bucket, under the newest
 * free news item as the day's commentary. The product icons that the market page's built-in
 * product lists name (img.vendor.example/mobileapp/ProductMenu/, cdn.example/app/ProductMenu/<alias>@3x.png) are plain squares,
 * one colour per product. api.apphost.example's stock/list_ah pairs the data set's A shares with
 * their H shares (A/H price ratio, highest first); stock/blocktrade/list answers the latest day's
 * block trades and stock/blocktrade/detail one stock's, newest first, paged by skip and size.
 * The diagnosis service (BDAnalysis): Service/MapData answers a stock's five scores and counts the
 * diagnosis; BidaTop the picks with their change since the signal; vip-api quote/bigdata/list the
 * stocks most likely to rise in the current calendar month.
 */
package standin;

import com.fenvoria.sc.model.pb.SgResponserProto.FeedInduIndexResponser;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class MarketPages {

    private MarketPages() {
    }

    /** DaPan: rises, falls, flat and suspended counts, and the stocks in each change bucket. */
    static void statistics(Call call) throws IOException {
        JsonObject out = new JsonObject();
        String[] buckets = {"zf10", "zf7", "zf57", "zf25", "zf02", "zf0", "df02", "df25", "df57", "df7", "df10"};
        for (String b : buckets) {
            out.addProperty(b, 0);
        }
        int up = 0;
        int down = 0;
        int halted = 0;
        for (Market.Sec s : Market.stocks()) {
            if (Data.flag(s.extra, "suspended")) {
                halted++;
                continue;
            }
            double r = s.chgRatio();
            String b = r >= 9.9 ? "zf10" : r >= 7 ? "zf7" : r >= 5 ? "zf57" : r >= 2 ? "zf25" : r > 0 ? "zf02"
                    : r == 0 ? "zf0" : r > -2 ? "df02" : r > -5 ? "df25" : r > -7 ? "df57" : r > -9.9 ? "df7" : "df10";
            out.addProperty(b, out.get(b).getAsInt() + 1);
            up += r > 0 ? 1 : 0;
            down += r < 0 ? 1 : 0;
        }
        out.addProperty("szjs", up);
        out.addProperty("xdjs", down);
        out.addProperty("tp", halted);
        int day = java.time.LocalDate.now().getDayOfWeek().getValue();
        out.addProperty("is_trade_date", day <= 5);
        JsonObject commentary = null;
        for (JsonObject n : Data.list("news")) {
            if (Data.num(n, "type") == 3 && (commentary == null || Data.str(n, "ctime").compareTo(Data.str(commentary, "ctime")) > 0)) {
                commentary = n;
            }
        }
        if (commentary != null) {
            out.addProperty("type", 3);
            out.addProperty("news_id", Data.str(commentary, "news_id"));
            out.addProperty("title", Data.str(commentary, "title"));
            out.addProperty("category", Data.str(commentary, "category"));
        }
        call.ok(out);
    }

    static void productIcon(Call call) throws IOException {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        int rgb = 0x3060c0 + (name.hashCode() & 0x7f7f3f);
        call.send(200, "image/png", Images.png(96, 96, rgb));
    }

    /** List&lt;AhstockList&gt;. */
    static void listAh(Call call) throws IOException {
        JsonObject market = Data.object("market");
        double rate = market.get("hkd_cny").getAsDouble();
        String today = Data.today() + " 15:00:00";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : Data.objects(market.getAsJsonArray("ah"))) {
            Market.Sec a = Market.find(Data.str(h, "a"));
            double hkd = h.get("h_price").getAsDouble();
            double hPre = h.get("h_pre_close").getAsDouble();
            JsonObject row = new JsonObject();
            row.addProperty("a_stock_name", a.name);
            row.addProperty("a_stock_code", a.code);
            row.addProperty("h_stockcode", Data.str(h, "h_stockcode"));
            row.addProperty("a_prc", a.price);
            row.addProperty("a_chng_pct", round(a.chgRatio()));
            row.addProperty("h_prc_hkd", hkd);
            row.addProperty("h_chng_pct", round((hkd - hPre) / hPre * 100));
            row.addProperty("h_prc_cny", round(hkd * rate));
            row.addProperty("ah_prc", round(a.price / (hkd * rate)));
            row.addProperty("a_prcrate", round((a.price / (hkd * rate) - 1) * 100));
            row.addProperty("a_trade_date", today);
            row.addProperty("h_trade_date", today);
            rows.add(row);
        }
        rows.sort((x, y) -> Double.compare(y.get("ah_prc").getAsDouble(), x.get("ah_prc").getAsDouble()));
        call.ok(rows);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The block trades of the data set, newest first, as BlockTradeDetail rows with the stock's code and name. */
    private static List<JsonObject> blockTrades() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : Data.objects(Data.object("market").getAsJsonArray("block_trades"))) {
            Market.Sec s = Market.find(Data.str(t, "id"));
            double price = t.get("price").getAsDouble();
            double close = t.get("close").getAsDouble();
            double volume = t.get("volume").getAsDouble();
            JsonObject row = new JsonObject();
            row.addProperty("stock_code", s.code);
            row.addProperty("stock_name", s.name);
            row.addProperty("tradedate", Data.str(t, "date"));
            row.addProperty("d_close", price);
            row.addProperty("close", close);
            row.addProperty("pr", round((price - close) / close * 100));
            row.addProperty("volume", volume);
            row.addProperty("value", round(price * volume));
            row.addProperty("buyer", Data.str(t, "buyer"));
            row.addProperty("seller", Data.str(t, "seller"));
            out.add(row);
        }
        out.sort((x, y) -> Data.str(y, "tradedate").compareTo(Data.str(x, "tradedate")));
        return out;
    }

    /** List&lt;BlockTradeList&gt;: the trades of the latest trading day. */
    static void blockTradeList(Call call) throws IOException {
        List<JsonObject> all = blockTrades();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : all) {
            if (Data.str(t, "tradedate").equals(Data.str(all.get(0), "tradedate"))) {
                out.add(Data.pick(t, "stock_code", "stock_name", "tradedate", "d_close", "volume"));
            }
        }
        call.ok(out);
    }

    /** List&lt;BlockTradeDetail&gt; of stock_code, paged. */
    static void blockTradeDetail(Call call) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : blockTrades()) {
            if (Data.str(t, "stock_code").equals(call.param("stock_code"))) {
                out.add(Data.pick(t, "tradedate", "close", "d_close", "pr", "volume", "value", "buyer", "seller"));
            }
        }
        call.page(out, call.intParam("skip", 0), call.intParam("size", 20));
    }

    /** Diagnoses asked of this stand-in per secId, beside the data set's past count. */
    private static final java.util.Map<String, Integer> DIAGNOSED = new java.util.concurrent.ConcurrentHashMap<>();

    static int diagnoses(Market.Sec s) {
        return Data.num(s.extra, "searches") + DIAGNOSED.getOrDefault(s.id(), 0);
    }

    /** MapData?type=1&code=&mk=: [BidaData], which the app reads without its outer brackets. */
    static void mapData(Call call) throws IOException {
        Market.Sec s = Market.find(call.param("mk") + call.param("code"));
        if (s == null || !s.extra.has("bida")) {
            call.json(new com.google.gson.JsonArray());
            return;
        }
        DIAGNOSED.merge(s.id(), 1, Integer::sum);
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        out.add(s.extra.getAsJsonObject("bida").deepCopy());
        call.json(out);
    }

    /** BidaTop/: a bare array of BidaHuiGu, the latest signal first. */
    static void bidaTop(Call call) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : Data.objects(Data.object("market").getAsJsonArray("bida_top"))) {
            Market.Sec s = Market.find(Data.str(t, "id"));
            double start = t.get("start_px").getAsDouble();
            JsonObject row = new JsonObject();
            row.addProperty("STOCKSNAME", s.name);
            row.addProperty("STOCKCODE", s.code);
            row.addProperty("STARTDATE", Data.str(t, "start_date"));
            row.addProperty("CLCNAME", Data.str(t, "signal"));
            row.addProperty("TRADEDATE", Data.today());
            row.addProperty("REM", Data.str(t, "rem"));
            row.addProperty("CHG", String.format(Locale.ROOT, "%.2f%%", (s.price - start) / start * 100));
            out.add(row);
        }
        out.sort((x, y) -> Data.str(y, "STARTDATE").compareTo(Data.str(x, "STARTDATE")));
        call.json(out);
    }

    /** List&lt;BigData&gt;: this month's chance to rise and mean change per stock, likeliest first. */
    static void bigData(Call call) throws IOException {
        int month = java.time.LocalDate.now().getMonthValue();
        List<JsonObject> out = new ArrayList<>();
        for (Market.Sec s : Market.stocks()) {
            JsonObject seasonal = s.extra.getAsJsonObject("seasonal");
            if (seasonal == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("month", String.valueOf(month));
            row.addProperty("name", s.name);
            row.addProperty("code", s.code);
            row.addProperty("uppro", seasonal.getAsJsonArray("uppro").get(month - 1).getAsString());
            row.addProperty("chg", seasonal.getAsJsonArray("chg").get(month - 1).getAsString());
            out.add(row);
        }
        out.sort((x, y) -> Integer.compare(y.get("uppro").getAsInt(), x.get("uppro").getAsInt()));
        call.ok(out);
    }

    static void stockMap(Call call) throws IOException {
        List<FeedInduIndexResponser> regions = new ArrayList<>();
        for (JsonObject b : Market.boards("region")) {
            regions.add(Market.boardQuote(b));
        }
        Market.sort(regions, FeedInduIndexResponser::getZdf, "DESC");
        StringBuilder body = new StringBuilder("<ul>");
        for (FeedInduIndexResponser r : regions) {
            body.append(String.format(Locale.ROOT,
                    "<li onclick=\"szzy.stockMap('%s','%s')\">%s %+.2f%%</li>", r.getCode(), r.getScName(), r.getScName(), r.getZdf()));
        }
        call.html(200, "<html><head><meta charset=\"utf-8\"><title>地域全景图</title></head><body>" + body + "</ul></body></html>");
    }
}
