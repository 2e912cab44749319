/*
 * Stand-in for the app's servers: the HTTP side of the market screens. The regional map page
 * (mobile.apphost.example/app/stockMap) lists the region boards by change, each calling the page
 * bridge szzy.stockMap(code, name) as the map's regions do.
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
