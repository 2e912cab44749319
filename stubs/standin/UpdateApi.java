/*
 * Stand-in for the app's servers: http://updates.example/update?app=&plat= (CheckVersionModelImpl),
 * the update check. Answers a bare UpdateInfo: result 0 with the newest version of data/version.json
 * for that app and platform, version_config being the JSON string {"min_version":n}; result 1 for
 * an app or platform it does not know.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;

final class UpdateApi implements StandIn.Host {

    @Override
    public void handle(Call call) throws IOException {
        if (call.path.startsWith("/apk/")) {
            Releases.apk(call);
            return;
        }
        if (!"/update".equals(call.path)) {
            call.text(404, "no stand-in route for " + call.path);
            return;
        }
        JsonObject newest = null;
        for (JsonObject release : Data.list("version")) {
            if (Data.str(release, "app").equals(call.param("app")) && Data.num(release, "plat") == call.intParam("plat", -1)
                    && (newest == null || Data.num(release, "version") > Data.num(newest, "version"))) {
                newest = release;
            }
        }
        JsonObject info = new JsonObject();
        if (newest == null) {
            info.addProperty("result", 1);
        } else {
            JsonObject config = new JsonObject();
            config.addProperty("min_version", Data.num(newest, "min_version"));
            info.addProperty("result", 0);
            info.addProperty("version", Data.num(newest, "version"));
            info.addProperty("version_config", config.toString());
            info.addProperty("app_url", Data.str(newest, "app_url"));
            info.addProperty("update_note", Data.str(newest, "update_note"));
        }
        call.json(info);
    }
}
