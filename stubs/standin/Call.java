/*
 * Stand-in for the app's servers: one request to the stand-in and its reply. Parameters come from
 * the query and, for a POST, from the form body; JSON replies use the app's BaseBean envelope
 * {ret, msg, data, has_more, total_records}, with signature where the data has one, unless a
 * handler writes another shape.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Call {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final HttpExchange exchange;
    final String method;
    final String host;
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    private int status;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        String h = exchange.getRequestHeaders().getFirst("Host");
        h = h == null ? "" : h.toLowerCase();
        host = h.contains(":") ? h.substring(0, h.indexOf(':')) : h;
        path = exchange.getRequestURI().getRawPath();
        parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(method)) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }
    }

    private void parse(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    String param(String name) {
        return params.get(name);
    }

    int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The signed-in user of this call's sessionid, or null. */
    JsonObject user() {
        return Store.get().userBySession(param("sessionid"));
    }

    // ---- replies

    void ok(Object data) throws IOException {
        envelope(0, "success", data, false, 0, null);
    }

    /** ok with the signature of the data as it stands, which the app sends back next time. */
    void signed(Object data, String signature) throws IOException {
        envelope(0, "success", data, false, 0, signature);
    }

    /** One page of items from skip (offset) and size, with has_more and total_records. */
    void page(List<? extends JsonElement> items, int skip, int size) throws IOException {
        int from = Math.max(0, Math.min(skip, items.size()));
        int to = Math.max(from, Math.min(from + Math.max(size, 0), items.size()));
        envelope(0, "success", items.subList(from, to), to < items.size(), items.size(), null);
    }

    void fail(int ret, String msg) throws IOException {
        envelope(ret, msg, null, false, 0, null);
    }

    /** ret 20007 is the app's ErrorCode.INVALIDSESSION. */
    void needLogin() throws IOException {
        fail(20007, "登录已失效，请重新登录");
    }

    private void envelope(int ret, String msg, Object data, boolean hasMore, int total, String signature) throws IOException {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("ret", ret);
        bean.put("msg", msg);
        bean.put("data", data);
        bean.put("has_more", hasMore);
        bean.put("total_records", total);
        if (signature != null) {
            bean.put("signature", signature);
        }
        json(bean);
    }

    void json(Object body) throws IOException {
        send(200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    void html(int code, String html) throws IOException {
        send(code, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    void text(int code, String text) throws IOException {
        send(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    void redirect(String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        send(302, "text/plain; charset=utf-8", new byte[0]);
    }

    void send(int code, String contentType, byte[] body) throws IOException {
        status = code;
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    boolean answered() {
        return status != 0;
    }

    /** The log line of this call; session ids are not written out. */
    String summary() {
        Map<String, String> shown = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            shown.put(e.getKey(), e.getKey().equalsIgnoreCase("sessionid") ? "***" : e.getValue().trim().replace("\n", ""));
        }
        return method + " " + host + path + " " + shown + " -> " + status;
    }
}
