/*
 * Stand-in for the app's servers: the account area's pages and files that are not JSON. The
 * agreement page of TermActivity, mobile.apphost.example/app/term?status= (data/agreements.json),
 * and the APK of a release of the update check, updates.example/apk/<app>-<version>.apk
 * (data/version.json): a stand-in file, a zip holding the release note, not an installable app.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Releases {

    private Releases() {
    }

    /** The agreement of the status parameter as an HTML page; 404 for a status it does not have. */
    static void term(Call call) throws IOException {
        for (JsonObject agreement : Data.list("agreements")) {
            if (Data.num(agreement, "status") == call.intParam("status", 0)) {
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                        .append(Data.str(agreement, "title")).append("</title></head><body><h3>")
                        .append(Data.str(agreement, "title")).append("</h3>");
                for (JsonElement p : agreement.getAsJsonArray("text")) {
                    html.append("<p>").append(p.getAsString()).append("</p>");
                }
                call.html(200, html.append("</body></html>").toString());
                return;
            }
        }
        call.html(404, "<p>没有这个协议</p>");
    }

    /** The APK of a release that data/version.json lists; 404 for any other name. */
    static void apk(Call call) throws IOException {
        for (JsonObject release : Data.list("version")) {
            if (call.path.equals("/apk/" + Data.str(release, "app") + "-" + Data.num(release, "version") + ".apk")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.putNextEntry(new ZipEntry("release.txt"));
                    zip.write(String.valueOf(Data.str(release, "update_note")).getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                call.send(200, "application/vnd.android.package-archive", bytes.toByteArray());
                return;
            }
        }
        call.text(404, "no release " + call.path);
    }
}
