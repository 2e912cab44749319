/*
 * Stand-in for the app's servers: the market data that the quote servers and the market screens'
 * HTTP calls serve, worked out from the data set (stocks.json: name, previous close, price;
 * market.json: board type, boards, shares, volume, high/low and past closes). Change, change
 * ratio, value, turnover and amplitude follow from those; a board's figures from its members.
 */
package standin;

import com.fenvoria.sc.model.pb.SgResponserProto.FeedInduIndexResponser;
import com.fenvoria.sc.model.pb.SgResponserProto.QuoteSnapCalcResponser;
import com.fenvoria.sc.model.pb.SgResponserProto.QuoteSnapResponser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Market {

    /** Board type of an index in market.json; stocks carry QuoteSnapType's type numbers. */
    static final int INDEX = 100;

    private Market() {
    }

    /** One security of the data set with its figures of the day. */
    static final class Sec {
        final int market;
        final String code;
        final String name;
        final double preClose;
        final double price;
        final JsonObject extra;

        Sec(JsonObject base, JsonObject extra) {
            market = Data.num(base, "market");
            code = Data.str(base, "code");
            name = Data.str(base, "name");
            preClose = base.get("pre_close").getAsDouble();
            price = base.get("price").getAsDouble();
            this.extra = extra == null ? new JsonObject() : extra;
        }

        /** The app's secId: market digit and code. */
        String id() {
            return market + code;
        }

        int type() {
            return Data.num(extra, "type");
        }

        boolean isIndex() {
            return type() == INDEX;
        }

        double num(String name) {
            return extra.has(name) ? extra.get(name).getAsDouble() : 0;
        }

        double chg() {
            return price - preClose;
        }

        /** Change in percent. */
        double chgRatio() {
            return preClose == 0 ? 0 : chg() / preClose * 100;
        }

        long volume() {
            return (long) num("volume");
        }

        /** Yuan: the day's volume at the mean of high, low and price. */
        double value() {
            return volume() * (num("high") + num("low") + price) / 3;
        }

        /** Percent of the float traded today. */
        double turnover() {
            return num("float_shares") == 0 ? 0 : volume() / num("float_shares") * 100;
        }

        double amplitude() {
            return preClose == 0 ? 0 : (num("high") - num("low")) / preClose * 100;
        }

        double marketCap() {
            return num("total_shares") * price;
        }

        boolean inBoard(JsonObject board) {
            String code = Data.str(board, "code");
            switch (Data.str(board, "kind")) {
                case "industry":
                    return code.equals(Data.str(extra, "industry"));
                case "region":
                    return code.equals(Data.str(extra, "region"));
                default:
                    if (extra.has("concepts")) {
                        for (JsonElement c : extra.getAsJsonArray("concepts")) {
                            if (c.getAsString().equals(code)) {
                                return true;
                            }
                        }
                    }
                    return false;
            }
        }

        /** The close this many periods ago (DAYS_3 … WEEKS_52), or the previous close. */
        double closeAgo(String period) {
            JsonObject ago = extra.getAsJsonObject("ago");
            return ago != null && ago.has(period) ? ago.get(period).getAsDouble() : preClose;
        }
    }

    /** Every security of the data set, in its order. */
    static List<Sec> all() {
        JsonObject extras = Data.object("market").getAsJsonObject("securities");
        List<Sec> out = new ArrayList<>();
        for (JsonObject s : Data.list("stocks")) {
            out.add(new Sec(s, extras.getAsJsonObject(Data.num(s, "market") + Data.str(s, "code"))));
        }
        return out;
    }

    static List<Sec> stocks() {
        List<Sec> out = new ArrayList<>();
        for (Sec s : all()) {
            if (!s.isIndex()) {
                out.add(s);
            }
        }
        return out;
    }

    static List<Sec> indexes() {
        List<Sec> out = new ArrayList<>();
        for (Sec s : all()) {
            if (s.isIndex()) {
                out.add(s);
            }
        }
        return out;
    }

    /** The security of this secId ("1600000") or of market and code; null when unknown. */
    static Sec find(String id) {
        for (Sec s : all()) {
            if (s.id().equals(id)) {
                return s;
            }
        }
        return null;
    }

    /** A stock (not an index) by its 6-digit code alone, SH first. */
    static Sec byCode(String code) {
        for (Sec s : stocks()) {
            if (s.code.equals(code)) {
                return s;
            }
        }
        return null;
    }

    /** Boards of one kind: industry, concept or region. */
    static List<JsonObject> boards(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : Data.objects(Data.object("market").getAsJsonArray("boards"))) {
            if (kind.equals(Data.str(b, "kind"))) {
                out.add(b);
            }
        }
        return out;
    }

    static List<Sec> members(JsonObject board) {
        List<Sec> out = new ArrayList<>();
        for (Sec s : stocks()) {
            if (s.inBoard(board)) {
                out.add(s);
            }
        }
        return out;
    }

    /** The board of this kind whose code (or, for an industry, industry code) is given. */
    static JsonObject board(String kind, String code) {
        for (JsonObject b : boards(kind)) {
            if (code != null && (code.equals(Data.str(b, "code")) || code.equals(Data.str(b, "industry_code")))) {
                return b;
            }
        }
        return null;
    }

    static QuoteSnapResponser snap(Sec s) {
        return QuoteSnapResponser.newBuilder()
                .setStockCode(s.code)
                .setStockName(s.name)
                .setMarketType(s.market)
                .setLastPx(s.price)
                .setVolume(s.volume())
                .setValue(s.value())
                .setPeRatio1(s.num("pe"))
                .setCalc(QuoteSnapCalcResponser.newBuilder()
                        .setPxChg(s.chg())
                        .setPxChgRatio(s.chgRatio())
                        .setPxAmpLitude(s.amplitude())
                        .setLiangBi(s.num("liangbi"))
                        .setTurnOver(s.turnover())
                        .setPxChgRatioIn5Min(s.num("chg5"))
                        .setWeiBi(s.num("weibi")))
                .build();
    }

    /** A QuoteSnapField's value of a stock, for sorting. */
    static double field(Sec s, String field) {
        switch (field == null ? "PXCHGRATIO" : field) {
            case "STOCKCODE":
                return Double.parseDouble(s.code);
            case "LASTPX":
                return s.price;
            case "PXCHG":
                return s.chg();
            case "PXCHGRATIOIN5MIN":
                return s.num("chg5");
            case "VOLUME":
                return s.volume();
            case "VALUE":
                return s.value();
            case "TURNOVER":
                return s.turnover();
            case "PXAMPLITUDE":
                return s.amplitude();
            case "LIANGBI":
                return s.num("liangbi");
            case "PERATIO1":
                return s.num("pe");
            case "WEIBI":
                return s.num("weibi");
            default:
                return s.chgRatio();
        }
    }

    /** Board figures worked out from its members, the leading (most risen) member as its latest quote. */
    static FeedInduIndexResponser boardQuote(JsonObject board) {
        List<Sec> members = members(board);
        FeedInduIndexResponser.Builder b = FeedInduIndexResponser.newBuilder()
                .setCode(Data.str(board, "code"))
                .setScName(Data.str(board, "name"))
                .setStockNum(members.size());
        if (board.has("industry_code")) {
            b.setIndustryCode(Data.str(board, "industry_code"));
        }
        double sum = 0;
        double upSum = 0;
        double downSum = 0;
        int up = 0;
        int down = 0;
        long volume = 0;
        double value = 0;
        double cap = 0;
        Sec lead = null;
        for (Sec s : members) {
            double r = s.chgRatio();
            sum += r;
            if (r > 0) {
                up++;
                upSum += r;
            } else if (r < 0) {
                down++;
                downSum += r;
            }
            volume += s.volume();
            value += s.value();
            cap += s.marketCap();
            if (lead == null || r > lead.chgRatio()) {
                lead = s;
            }
        }
        b.setZdf(members.isEmpty() ? 0 : sum / members.size())
                .setUpNum(up).setDownNum(down)
                .setVolume(volume).setValue(value).setMkCap(cap)
                .setUpZDFAvgA(up == 0 ? 0 : upSum / up)
                .setDownZDFAvgA(down == 0 ? 0 : downSum / down);
        if (lead != null) {
            b.setLatestQuoteSnap(snap(lead));
        }
        return b.build();
    }

    /** A FeedInduIndexField's value of a board, for sorting. */
    static double boardField(FeedInduIndexResponser b, String field) {
        switch (field == null ? "ZDF" : field) {
            case "STOCKNUM":
                return b.getStockNum();
            case "UPNUM":
                return b.getUpNum();
            case "DOWNNUM":
                return b.getDownNum();
            case "VOLUME":
                return b.getVolume();
            case "VALUE":
                return b.getValue();
            case "MKCAP":
                return b.getMkCap();
            case "UPZDFAVGA":
                return b.getUpZDFAvgA();
            case "DOWNZDFAVGA":
                return b.getDownZDFAvgA();
            default:
                return b.getZdf();
        }
    }

    /** Orders by the key, descending unless sortType is "ASC"; ties keep the data set's order. */
    static <T> void sort(List<T> items, java.util.function.ToDoubleFunction<T> key, String sortType) {
        Comparator<T> c = Comparator.comparingDouble(key);
        items.sort("ASC".equals(sortType) ? c : c.reversed());
    }

    /** skip/take paging; a take of 0 (never set) or over 50 is 50, as SgRequester.getTake says. */
    static <T> List<T> page(List<T> items, int skip, int take) {
        if (take == 0 || take > 50) {
            take = 50;
        }
        int from = Math.max(0, Math.min(skip, items.size()));
        int to = Math.max(from, Math.min(from + Math.max(take, 0), items.size()));
        return new ArrayList<>(items.subList(from, to));
    }
}
