/*
 * Stand-in for the app's quote HTTP server (quote-new.example): HqPackage protobuf
 * (src/main/proto/hq_interface.proto) built from QuoteMarket's data: hq/kline (day, week or month bars,
 * oldest first, `count` of them ending at minId when it is given), hq/timeline (peroid=fiveday: the
 * four trading days before tradedate, newest first, 241 minutes each; otherwise today so far), hq/mktdt01 (after-hours snapshot),
 * hq/trade_scale_stat and hq/hist_qw_data (fund flow), rank/indexrank (an index's members ranked by
 * rise, fall or turnover). An unknown stock answers retCode Error.
 */
package standin;

import com.fenbenex.live.stock.HqInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Hq {

    private Hq() {
    }

    static void serve(Call call) throws IOException {
        String[] p = call.path.substring(1).split("/");
        HqInterface.HqPackage.Builder out = HqInterface.HqPackage.newBuilder();
        if (p.length == 4 && "rank".equals(p[0]) && "indexrank".equals(p[1])) {
            indexRank(out, p[2], p[3]);
        } else if (p.length >= 4 && "hq".equals(p[0])) {
            QuoteMarket.Stock s = QuoteMarket.find(p[2], p[p.length - 1]);
            if (s == null) {
                out.setRetCode(HqInterface.RetCode.Error);
            } else if ("kline".equals(p[1])) {
                kline(out, s, call.param("peroid"), call.param("minId"), call.intParam("count", 180));
            } else if ("timeline".equals(p[1]) && "fiveday".equals(call.param("peroid"))) {
                fiveDays(out, s, call.param("tradedate"));
            } else if ("timeline".equals(p[1])) {
                oneDay(out, s);
            } else if ("mktdt01".equals(p[1])) {
                afterHours(out, s);
            } else if ("trade_scale_stat".equals(p[1])) {
                tradeScale(out, s);
            } else if ("hist_qw_data".equals(p[1])) {
                histQw(out, s);
            } else {
                call.text(404, "no stand-in for " + call.host + call.path);
                return;
            }
        } else {
            call.text(404, "no stand-in for " + call.host + call.path);
            return;
        }
        call.send(200, "application/x-protobuf", out.build().toByteArray());
    }

    /** Bars of a period, oldest first: the `count` ending at minId (inclusive), or the newest. */
    static List<Object[]> bars(QuoteMarket.Stock s, String period, String minId, int count) {
        int perBar = "week".equals(period) ? 5 : "month".equals(period) ? 22 : 1;
        int end = minId == null || minId.isEmpty() ? 0 : QuoteMarket.back(minId);
        int days = Math.min(4000, end + (count + 1) * perBar + 30);
        List<Object[]> day = QuoteMarket.days(s, days);
        List<Object[]> all = new ArrayList<>();
        for (Object[] d : day) {
            String id = (String) d[0];
            Object[] last = all.isEmpty() ? null : all.get(all.size() - 1);
            if (last != null && samePeriod((String) last[0], id, period)) {
                // a week's or month's bar: first open, high, low, last close, summed volume and value
                last[2] = Math.max((double) last[2], (double) d[2]);
                last[3] = Math.min((double) last[3], (double) d[3]);
                last[4] = d[4];
                last[6] = (long) last[6] + (long) d[6];
                last[7] = (double) last[7] + (double) d[7];
                last[8] = id;
            } else {
                Object[] bar = new Object[9];
                System.arraycopy(d, 0, bar, 0, 8);
                bar[8] = id;
                all.add(bar);
            }
        }
        // a bar's id is the last trading day in it
        for (Object[] b : all) {
            b[0] = b[8];
        }
        // the first bar may be cut short by the range: drop it
        all.remove(0);
        int to = all.size();
        if (end > 0) {
            for (int i = all.size() - 1; i >= 0; i--) {
                if (((String) all.get(i)[0]).compareTo(minId) <= 0) {
                    to = i + 1;
                    break;
                }
            }
        }
        return new ArrayList<>(all.subList(Math.max(0, to - count), to));
    }

    private static boolean samePeriod(String a, String b, String period) {
        if ("month".equals(period)) {
            return a.substring(0, 6).equals(b.substring(0, 6));
        }
        if ("week".equals(period)) {
            java.util.Calendar ca = calendar(a);
            java.util.Calendar cb = calendar(b);
            long days = (cb.getTimeInMillis() - ca.getTimeInMillis()) / 86_400_000L;
            return days < 7 && cb.get(java.util.Calendar.DAY_OF_WEEK) > ca.get(java.util.Calendar.DAY_OF_WEEK);
        }
        return false;
    }

    private static java.util.Calendar calendar(String id) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(id.substring(0, 4)), Integer.parseInt(id.substring(4, 6)) - 1, Integer.parseInt(id.substring(6, 8)), 12, 0);
        return c;
    }

    static void kline(HqInterface.HqPackage.Builder out, QuoteMarket.Stock s, String period, String minId, int count) {
        List<Object[]> bars = bars(s, period, minId, count + 30);
        HqInterface.KlineList.Builder list = HqInterface.KlineList.newBuilder();
        int from = Math.max(0, bars.size() - count);
        for (int i = from; i < bars.size(); i++) {
            Object[] b = bars.get(i);
            double pre = i > 0 ? (double) bars.get(i - 1)[4] : (double) b[5];
            double last = (double) b[4];
            list.addKline(HqInterface.Kline.newBuilder().setId((String) b[0]).setOpenPx((float) (double) b[1])
                    .setHighPx((float) (double) b[2]).setLowPx((float) (double) b[3]).setLastPx((float) last)
                    .setPreClosePx((float) pre).setTradeVolume((long) b[6]).setTradeValue((double) b[7])
                    .setPxChgRatio((float) ((last - pre) / pre * 100))
                    .setAvg5Px(avg(bars, i, 5)).setAvg10Px(avg(bars, i, 10)).setAvg20Px(avg(bars, i, 20)).setAvg30Px(avg(bars, i, 30)));
        }
        out.setKlineList(list);
    }

    private static float avg(List<Object[]> bars, int i, int n) {
        double sum = 0;
        int k = 0;
        for (int j = i; j >= 0 && k < n; j--, k++) {
            sum += (double) bars.get(j)[4];
        }
        return (float) QuoteMarket.round2(sum / k);
    }

    static void fiveDays(HqInterface.HqPackage.Builder out, QuoteMarket.Stock s, String tradeDate) {
        HqInterface.DayTimeLineList.Builder days = HqInterface.DayTimeLineList.newBuilder();
        for (String id : QuoteMarket.pastDays(4, tradeDate)) {
            int back = QuoteMarket.back(id);
            double from = QuoteMarket.close(s, back + 1);
            HqInterface.DayTimeLine.Builder day = HqInterface.DayTimeLine.newBuilder().setDate(id).setPreClosePx((float) from);
            for (double[] m : QuoteMarket.dayLine(s, back, from, QuoteMarket.close(s, back), 240)) {
                day.addTimeLine(HqInterface.TimeLine.newBuilder().setId((int) m[0]).setLastPx((float) m[1])
                        .setAvgPx((float) m[2]).setTradeVolume(m[3] / 100).setTradeValue(m[4]));
            }
            days.addDayTimeLine(day);
        }
        out.setDayTimelineList(days);
    }

    /** The day so far: today's minutes up to now. */
    static void oneDay(HqInterface.HqPackage.Builder out, QuoteMarket.Stock s) {
        HqInterface.DayTimeLine.Builder day = HqInterface.DayTimeLine.newBuilder().setDate(QuoteMarket.todayId()).setPreClosePx((float) s.pre);
        for (double[] m : QuoteMarket.today(s)) {
            day.addTimeLine(HqInterface.TimeLine.newBuilder().setId((int) m[0]).setLastPx((float) m[1])
                    .setAvgPx((float) m[2]).setTradeVolume(m[3] / 100).setTradeValue(m[4]));
        }
        out.setDayTimelineList(HqInterface.DayTimeLineList.newBuilder().addDayTimeLine(day));
    }

    static void afterHours(HqInterface.HqPackage.Builder out, QuoteMarket.Stock s) {
        double last = QuoteServer.sum(s)[3];
        long vol = QuoteMarket.minuteVolume(s, 0, 240) / 10;
        out.setMktdt01Snap(HqInterface.Mktdt01Snap.newBuilder().setDate(QuoteMarket.todayId()).setLastTradeTime("152500")
                .setPrice(last).setBuyVolume(vol * 2).setSellVolume(vol).setTradeVolume(vol).setTradeValue(vol * last));
    }

    /** Today's money flow by order size, from today's value; main force = huge + big. */
    static void tradeScale(HqInterface.HqPackage.Builder out, QuoteMarket.Stock s) {
        double value = QuoteServer.sum(s)[5];
        double tilt = (s.price - s.pre) / s.pre;
        double[] buy = {value * Math.max(0.02, 0.12 + tilt), value * 0.14, value * 0.12, value * 0.10};
        double[] sell = {value * 0.12, value * Math.max(0.02, 0.13 - tilt), value * 0.13, value * 0.11};
        out.setTradeScaleStat(HqInterface.TradeScaleStat.newBuilder().setDate(QuoteMarket.todayId())
                .setZLBuyingValue(buy[0] + buy[1]).setZLSellingValue(sell[0] + sell[1])
                .setHugeBuyValue(buy[0]).setBigBuyValue(buy[1]).setMiddleBuyValue(buy[2]).setSmallBuyValue(buy[3])
                .setHugeSellValue(sell[0]).setBigSellValue(sell[1]).setMiddleSellValue(sell[2]).setSmallSellValue(sell[3]));
    }

    /** The main force's net of the four days before today, newest first, in 10 000 yuan. */
    static void histQw(HqInterface.HqPackage.Builder out, QuoteMarket.Stock s) {
        HqInterface.HistQWDataList.Builder list = HqInterface.HistQWDataList.newBuilder();
        List<String> ids = QuoteMarket.pastDays(4, null);
        for (int back = 1; back <= 4; back++) {
            double chg = QuoteMarket.close(s, back) - QuoteMarket.close(s, back + 1);
            double value = QuoteMarket.minuteVolume(s, back, 120) * 300 * QuoteMarket.close(s, back);
            list.addQwdata(HqInterface.HistQWData.newBuilder().setDate(ids.get(back - 1))
                    .setZLNetValue(Math.round(value * chg / QuoteMarket.close(s, back) / 10000)));
        }
        out.setHistQWDataList(list);
    }

    /** Members of an index (SH stocks for 000001, SZ for 399001, the 300 board for 399006), ranked. */
    static void indexRank(HqInterface.HqPackage.Builder out, String type, String index) {
        List<Object[]> rows = new ArrayList<>();
        for (QuoteMarket.Stock s : QuoteMarket.stocks()) {
            boolean member = !s.index && ("000001".equals(index) ? s.market == 1
                    : "399001".equals(index) ? s.market == 2 : "399006".equals(index) && s.code.startsWith("300"));
            if (member) {
                double[] d = QuoteServer.sum(s);
                double chg = (d[3] - s.pre) / s.pre * 100;
                rows.add(new Object[]{s, d[3], chg, d[4] / s.flowShare() * 100});
            }
        }
        Comparator<Object[]> by = "turnover".equals(type) ? Comparator.comparingDouble(r -> -(double) r[3])
                : "slide".equals(type) ? Comparator.comparingDouble(r -> (double) r[2]) : Comparator.comparingDouble(r -> -(double) r[2]);
        rows.sort(by);
        HqInterface.InduStockRank.Builder rank = HqInterface.InduStockRank.newBuilder();
        for (Object[] r : rows) {
            QuoteMarket.Stock s = (QuoteMarket.Stock) r[0];
            rank.addItem(HqInterface.InduSecuritySummary.newBuilder().setSecurityCode(s.code).setSecurityName(s.name)
                    .setLastPx((double) r[1]).setPxIncRadio((double) r[2]).setPxSlideRadio((double) r[2]).setPxTurnoverRadio((double) r[3]));
        }
        out.setIndustockrank(rank);
    }
}
