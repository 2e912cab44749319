/*
 * Stand-in for the app's servers: the HTTP side of the market screens. The regional map page
 * (mobile.apphost.example/app/stockMap) lists the region boards by change, each calling the page
 * bridge szzy.stockMap(code, name) as the map's regions do. The market breadth
 * (vip-api quote/statistical_data) counts the data set's stocks by change bucket, under the newest
 * free news item as the day's commentary. The product icons that the market page's built-in
 * product list names (img.vendor.example/mobileapp/ProductMenu/<alias>@3x.png) are plain squares,
 * one colour per product.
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
