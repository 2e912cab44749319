/*
 * Stand-in for the app's servers: the table views of the market screens
 * (http://data.example/Base/<VIEW>/…, canal.*.example and data.quotes.example alike). The request
 * names its options in the last path segment or the query, "&"-separated: filter-<COLUMN>-str=<v>
 * or -int=<v> keeps the rows whose column equals v, sort=<COLUMN> desc|asc orders them (as numbers
 * when both are numbers), skip and limit page them. Rows come from data/market_views.json; the
 * columns that follow from the market data (a listed stock's change, market value) are worked out
 * from Market. Two views are wholly worked out: V_BS_UPDOWNRATIO3DAYRANK (DRR: the percent of
 * stocks whose 3-day change this stock beats) and V_BS_QouteStat (how often each stock was
 * diagnosed: the data set's past count plus each diagnosis asked of this stand-in, COUNT and
 * COUNT_PER, its share in percent). The reply is {rows, total_rows}.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MarketViews {

    private MarketViews() {
    }

    /** The view's name: the path segment after /Base/ (any case). */
    static String view(Call call) {
        String[] parts = call.path.split("/");
        for (int i = 0; i + 1 < parts.length; i++) {
            if (parts[i].equalsIgnoreCase("Base") || parts[i].equalsIgnoreCase("Quote")) {
                return parts[i + 1];
            }
        }
        return "";
    }

    /** The options of the last path segment, then the query's. */
    static Map<String, String> options(Call call) {
        Map<String, String> out = new LinkedHashMap<>();
        String last = call.exchange.getRequestURI().getRawPath();
        last = last.substring(last.lastIndexOf('/') + 1);
        for (String pair : last.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        out.putAll(call.params);
        return out;
    }

    static void serve(Call call) throws IOException {
        String view = view(call);
        JsonObject all = Data.object("market_views");
        List<JsonObject> rows = new ArrayList<>();
        if (view.equals("V_BS_UPDOWNRATIO3DAYRANK")) {
            rows.addAll(strength());
        } else if (view.equals("V_BS_QouteStat")) {
            rows.addAll(diagnosisCounts());
        } else if (all.has(view)) {
            for (JsonObject row : Data.objects(all.getAsJsonArray(view))) {
                rows.add(derive(row.deepCopy()));
            }
        }
        Map<String, String> options = options(call);
        for (Map.Entry<String, String> o : options.entrySet()) {
            if (o.getKey().startsWith("filter-")) {
                String column = o.getKey().substring("filter-".length(), o.getKey().lastIndexOf('-'));
                rows.removeIf(r -> !o.getValue().equals(Data.str(r, column)));
            }
        }
        String sort = options.get("sort");
        if (sort != null && !sort.trim().isEmpty()) {
            String[] s = sort.trim().split("\\s+");
            Comparator<JsonObject> c = (a, b) -> compare(a.get(s[0]), b.get(s[0]));
            rows.sort(s.length > 1 && s[1].equalsIgnoreCase("desc") ? c.reversed() : c);
        }
        int skip = parse(options.get("skip"), 0);
        int limit = parse(options.get("limit"), rows.size());
        int from = Math.max(0, Math.min(skip, rows.size()));
        int to = Math.max(from, Math.min(from + Math.max(limit, 0), rows.size()));
        JsonObject out = new JsonObject();
        JsonArray page = new JsonArray();
        rows.subList(from, to).forEach(page::add);
        out.add("rows", page);
        out.addProperty("total_rows", rows.size());
        call.json(out);
    }

    private static List<JsonObject> strength() {
        List<Market.Sec> stocks = Market.stocks();
        List<JsonObject> rows = new ArrayList<>();
        for (Market.Sec s : stocks) {
            double mine = s.price / s.closeAgo("DAYS_3");
            int beaten = 0;
            for (Market.Sec o : stocks) {
                beaten += o != s && o.price / o.closeAgo("DAYS_3") < mine ? 1 : 0;
            }
            JsonObject row = new JsonObject();
            row.addProperty("STOCKCODE", s.code);
            row.addProperty("MARKETTYPE", String.valueOf(s.market));
            row.addProperty("DRR", Math.round(beaten * 1000.0 / (stocks.size() - 1)) / 10.0);
            rows.add(row);
        }
        return rows;
    }

    private static List<JsonObject> diagnosisCounts() {
        List<Market.Sec> stocks = Market.stocks();
        int total = 0;
        for (Market.Sec s : stocks) {
            total += MarketPages.diagnoses(s);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Market.Sec s : stocks) {
            int count = MarketPages.diagnoses(s);
            JsonObject row = new JsonObject();
            row.addProperty("STOCKCODE", s.code);
            row.addProperty("STOCKSNAME", s.name);
            row.addProperty("MARKETTYPE", String.valueOf(s.market));
            row.addProperty("COUNT", count);
            row.addProperty("COUNT_PER", total == 0 ? 0 : Math.round(count * 1000.0 / total) / 10.0);
            rows.add(row);
        }
        return rows;
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static int compare(JsonElement a, JsonElement b) {
        if (a == null || a.isJsonNull()) {
            return b == null || b.isJsonNull() ? 0 : -1;
        }
        if (b == null || b.isJsonNull()) {
            return 1;
        }
        try {
            return Double.compare(Double.parseDouble(a.getAsString()), Double.parseDouble(b.getAsString()));
        } catch (NumberFormatException e) {
            return a.getAsString().compareTo(b.getAsString());
        }
    }

    /**
     * Columns of a row that follow from the market data of the stock it names (STOCKCODE of a
     * listed stock): CHG, its change over 5 days in percent, and MKTCAP, its market value in 亿 yuan.
     */
    private static JsonObject derive(JsonObject row) {
        Market.Sec s = Data.str(row, "STOCKCODE") == null ? null : Market.byCode(Data.str(row, "STOCKCODE"));
        if (s != null) {
            if (row.has("CHG")) {
                double then = s.closeAgo("DAYS_5");
                row.addProperty("CHG", Math.round((s.price - then) / then * 10000) / 100.0);
            }
            if (row.has("MKTCAP")) {
                row.addProperty("MKTCAP", Math.round(s.marketCap() / 1e6) / 100.0);
            }
        }
        return row;
    }
}
