/*
 * Stand-in for the app's servers: the H5 side. The sign-on gateway
 * (/Account/GetAuthorView?SessionId=&PageUrl=<base64 of the page>) sends the WebView on to the page
 * it names, signed in when SessionId is a live session; the H5 hosts answer a small HTML page per
 * path from data/h5.json (also the tool pages of gateway.example, h5.example, mobile.example and
 * wx.example, routed in StandIn).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class H5Pages {

    private H5Pages() {
    }

    static void gateway(Call call) throws IOException {
        if (!"/Account/GetAuthorView".equals(call.path)) {
            call.html(404, html("页面不存在", "没有这个页面：" + call.path));
            return;
        }
        String page;
        try {
            page = new String(Base64.getMimeDecoder().decode(call.param("PageUrl")), StandardCharsets.UTF_8).trim();
        } catch (RuntimeException e) {
            page = "";
        }
        if (!page.startsWith("http://") && !page.startsWith("https://")) {
            call.html(400, html("参数错误", "PageUrl 不是有效的页面地址"));
            return;
        }
        JsonObject user = Store.get().userBySession(call.param("SessionId"));
        StandIn.log("gateway: " + (user == null ? "guest" : "user " + Data.str(user, "user_id")) + " -> " + page);
        if (user != null) {
            call.exchange.getResponseHeaders().add("Set-Cookie", "SessionId=" + call.param("SessionId") + "; Path=/");
        }
        call.redirect(page);
    }

    static void page(Call call) throws IOException {
        JsonObject site = Data.object("h5").getAsJsonObject(call.host);
        JsonObject page = site != null && site.has(call.path) ? site.getAsJsonObject(call.path) : null;
        if (page == null) {
            call.html(404, html("页面不存在", "没有这个页面：" + call.path));
            return;
        }
        StringBuilder body = new StringBuilder();
        for (JsonElement p : page.getAsJsonArray("text")) {
            body.append("<p>").append(escape(p.getAsString())).append("</p>\n");
        }
        call.html(200, page(Data.str(page, "title"), body.toString()));
    }

    private static String html(String title, String text) {
        return page(title, "<p>" + escape(text) + "</p>\n");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + escape(title) + "</title></head>\n<body><h3>" + escape(title) + "</h3>\n" + body + "</body></html>\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
