/*
 * Stand-in for the app's servers: https://media.example/api/?id=&type= (NewSplashActivity), the
 * launch ads. Answers a bare JSON array of NewAd ({RuleId, data}) holding the ads of
 * data/ads.json ("launch") for that slot id and type that are within their start/end window.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class MediaApi implements StandIn.Host {

    @Override
    public void handle(Call call) throws IOException {
        if (!"/api/".equals(call.path)) {
            call.text(404, "no stand-in route for " + call.path);
            return;
        }
        int id = call.intParam("id", -1);
        int type = call.intParam("type", -1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ad : Data.objects(Data.object("ads").getAsJsonArray("launch"))) {
            if (Data.num(ad, "id") == id && Data.num(ad, "type") == type && Data.showing(ad)) {
                JsonObject data = Data.pick(ad.getAsJsonObject("data"), "img", "open_mode", "link", "platform",
                        "showtime", "video", "link_ext", "media_type", "orientation");
                data.addProperty("RuleId", Data.num(ad, "RuleId"));
                JsonObject item = new JsonObject();
                item.addProperty("RuleId", Data.num(ad, "RuleId"));
                item.add("data", data);
                out.add(item);
            }
        }
        call.json(out);
    }
}
