/*
 * Stand-in for the app's quote servers: the market data that the binary quote server (QuoteServer,
 * port 8601) and the protobuf server (Hq, quote-new.example) answer from. Every value is worked out
 * from one entry of stocks.json (market, code, name, pre_close, price): today's minute line runs from
 * the previous close to the price, earlier days walk back from the previous close, and the book, the
 * trades and the figures follow from those, the same for the same stock on every run. The trading
 * clock starts at minute 150 when the server starts and moves one minute every 6 s to the close; the
 * minute now fills as it runs.
 */
package standin;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class QuoteMarket {

    /** One instrument of stocks.json, with its secId (market digit + code). */
    static final class Stock {
        final int market;
        final String code;
        final String name;
        final double pre;
        final double price;
        final int secId;
        final boolean index;
        final int seed;

        Stock(JsonObject o) {
            market = Data.num(o, "market");
            code = Data.str(o, "code");
            name = Data.str(o, "name");
            pre = o.get("pre_close").getAsDouble();
            price = o.get("price").getAsDouble();
            secId = Integer.parseInt(market + code);
            index = market == 1 ? code.startsWith("000") : code.startsWith("399");
            seed = Math.abs(secId * 7919 % 1000);
        }

        /** Limit up/down: 20% for the 300/688 boards, 10% otherwise. */
        double limit() {
            return code.startsWith("300") || code.startsWith("688") ? 0.2 : 0.1;
        }

        long totalShare() {
            return (1 + seed % 9) * 1_000_000_000L;
        }

        long flowShare() {
            return totalShare() * 4 / 5;
        }
    }

    static final int START_MINUTE = 150;
    static final long MINUTE_MS = 6000;
    private static final long T0 = System.currentTimeMillis();

    private QuoteMarket() {
    }

    static List<Stock> stocks() {
        List<Stock> out = new ArrayList<>();
        for (JsonObject o : Data.list("stocks")) {
            out.add(new Stock(o));
        }
        return out;
    }

    static Stock find(int secId) {
        for (Stock s : stocks()) {
            if (s.secId == secId) {
                return s;
            }
        }
        return null;
    }

    /** By the HTTP paths' market ("sh"/"sz") and 6-digit code. */
    static Stock find(String mkt, String code) {
        return find(Integer.parseInt(("sh".equals(mkt) ? "1" : "2") + code));
    }

    /** The minute the trading day has reached: 0 (09:30) .. 240 (15:00). */
    static int minute() {
        return (int) Math.min(240, START_MINUTE + (System.currentTimeMillis() - T0) / MINUTE_MS);
    }

    /** A fixed value in [-1, 1] for a stock and a step. */
    static double noise(int seed, int step) {
        long h = (seed * 1_000_003L + step * 7_919L) * 2_654_435_761L;
        h ^= h >>> 13;
        return ((h & 0xffff) / 32767.5) - 1;
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Price of a day's minute i, on a line from `from` to `to` with a wiggle that ends at 0. */
    static double minutePrice(Stock s, double from, double to, int day, int i) {
        double wiggle = from * 0.006 * Math.sin(i / 19.0 + s.seed + day) * (240 - i) / 240.0;
        return round2(from + (to - from) * i / 240.0 + wiggle);
    }

    /** Shares traded in a day's minute i: more at the open and the close. */
    static long minuteVolume(Stock s, int day, int i) {
        double base = s.index ? 20_000_000 : 300_000;
        double shape = 1 + 1.5 * Math.abs(i - 120) / 120.0;
        return Math.round(base * shape * (1.2 + noise(s.seed + day, i)) / 100) * 100;
    }

    /** One day's minute line: up to minute `last`, from the day's previous close to its close. */
    static List<double[]> dayLine(Stock s, int day, double from, double to, int last) {
        return dayLine(s, day, from, to, last, 1);
    }

    /** The same, with the last minute only this part (0..1) traded so far. */
    static List<double[]> dayLine(Stock s, int day, double from, double to, int last, double part) {
        List<double[]> line = new ArrayList<>();
        double vol = 0;
        double value = 0;
        double sum = 0;
        for (int i = 0; i <= last; i++) {
            double px = minutePrice(s, from, to, day, i);
            long v = i < last ? minuteVolume(s, day, i) : Math.round(minuteVolume(s, day, i) * part / 100) * 100;
            // an index trades its members: about 10 yuan a share; its average is of its points
            double paid = s.index ? 10 : px;
            vol += v;
            value += v * paid;
            sum += px;
            // id, last, avg, volume (shares), value (yuan)
            line.add(new double[]{i, px, round2(s.index ? sum / (i + 1) : value / vol), v, v * paid});
        }
        return line;
    }

    /** Today's line up to now. */
    static List<double[]> today(Stock s) {
        long in = (System.currentTimeMillis() - T0) % MINUTE_MS;
        return dayLine(s, 0, s.pre, s.price, minute(), minute() == 240 ? 1 : 0.2 + 0.8 * in / MINUTE_MS);
    }

    /** Close of the trading day `back` days before today (1 = the previous close). */
    static double close(Stock s, int back) {
        double c = s.pre;
        for (int d = 1; d < back; d++) {
            c = c / (1 + 0.02 * noise(s.seed, d));
        }
        return round2(c);
    }

    /** Trading days (weekdays) before today, newest first, as yyyyMMdd. */
    static List<String> pastDays(int count, String before) {
        List<String> out = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        if (before != null && before.matches("\\d{8}")) {
            c.set(Integer.parseInt(before.substring(0, 4)), Integer.parseInt(before.substring(4, 6)) - 1,
                    Integer.parseInt(before.substring(6, 8)));
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        while (out.size() < count) {
            c.add(Calendar.DAY_OF_MONTH, -1);
            int dow = c.get(Calendar.DAY_OF_WEEK);
            if (dow != Calendar.SATURDAY && dow != Calendar.SUNDAY) {
                out.add(f.format(c.getTime()));
            }
        }
        return out;
    }

    static String todayId() {
        return new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
    }

    /** Days back from today of a yyyyMMdd trading day (0 = today). */
    static int back(String id) {
        if (id.compareTo(todayId()) >= 0) {
            return 0;
        }
        List<String> days = pastDays(4000, null);
        int i = days.indexOf(id);
        return i < 0 ? days.size() : i + 1;
    }

    /**
     * Daily bars, oldest first, ending today: id yyyyMMdd, open, high, low, close, preClose, volume
     * (shares), value (yuan).
     */
    static List<Object[]> days(Stock s, int count) {
        List<String> ids = pastDays(count - 1, null);
        List<Object[]> out = new ArrayList<>();
        for (int back = count - 1; back >= 0; back--) {
            String id = back == 0 ? todayId() : ids.get(back - 1);
            double pre = close(s, back + 1);
            double last;
            double high;
            double low;
            double open;
            long vol = 0;
            if (back == 0) {
                List<double[]> line = today(s);
                open = line.get(0)[1];
                last = line.get(line.size() - 1)[1];
                high = open;
                low = open;
                for (double[] p : line) {
                    high = Math.max(high, p[1]);
                    low = Math.min(low, p[1]);
                    vol += (long) p[3];
                }
            } else {
                last = close(s, back);
                open = round2(pre * (1 + 0.006 * noise(s.seed + 1, back)));
                high = round2(Math.max(open, last) * (1 + 0.008 * Math.abs(noise(s.seed + 2, back))));
                low = round2(Math.min(open, last) * (1 - 0.008 * Math.abs(noise(s.seed + 3, back))));
                vol = minuteVolume(s, back, 120) * 300;
            }
            out.add(new Object[]{id, open, high, low, last, pre, vol, vol * (s.index ? 10 : (open + last) / 2)});
        }
        return out;
    }
}
