/*
 * Stand-in for the app's servers: one process-wide server on 127.0.0.1 that answers every host of
 * stubs/hosts on ports 80 and 8003 (HTTP) and 443 (HTTPS, certificate from the build's keystore),
 * dispatching by Host header and path to one handler per host, with state kept in memory (Store)
 * and content read from stubs/standin/data (Data). Not the app's real servers.
 */
package standin;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIn {

    /** One handler per host; the host is matched without its port. */
    interface Host {
        void handle(Call call) throws IOException;
    }

    private static final Map<String, Host> HOSTS = new HashMap<>();
    /**
     * Routes of the hosts that have no handler of their own in HOSTS, by host and path without the
     * query ("data.example/Base/List"); several areas may add routes of one host. A key ending in
     * "/" takes any last path segment (views that carry their filter in the path).
     */
    static final Map<String, Host> ROUTES = new HashMap<>();
    private static boolean started;
    private static final Object LOG_LOCK = new Object();

    static {
        HOSTS.put("vip-api.example", new VipApi());
        HOSTS.put("vip-api2.example", new VipApi2());
        HOSTS.put("media.example", new MediaApi());
        HOSTS.put("updates.example", new UpdateApi());
        HOSTS.put("appgateway.sample-broker.example", H5Pages::gateway);
        HOSTS.put("apph5.sample-broker.example", H5Pages::page);
        HOSTS.put("img.host.example", Images::serve);
        ROUTES.put("api.example/api/kuaixun/channels", KuaiXun::channels);
        ROUTES.put("api.example/api/kuaixun/timeline", KuaiXun::timeline);
        ROUTES.put("api.weixin.qq.com/sns/oauth2/access_token", Account::wechatToken);
        ROUTES.put("mobile.apphost.example/app/term", Releases::term);
        ROUTES.put("pay.example/Pay/GetWXAppPay", Shop::wxAppPay);
        ROUTES.put("mobile.apphost.example/app/stockMap", MarketPages::stockMap);
        ROUTES.put("gateway.example/Account/GetAuthorView", H5Pages::gateway);
        ROUTES.put("h5.example/MVip/YanBao", H5Pages::page);
        ROUTES.put("h5.example/Column/waplive/roomlist", H5Pages::page);
        ROUTES.put("mobile.example/app/ipo", H5Pages::page);
        ROUTES.put("wx.example/h5/index.html", H5Pages::page);
        ROUTES.put("img.vendor.example/mobileapp/ProductMenu/", MarketPages::productIcon);
        ROUTES.put("cdn.example/app/ProductMenu/", MarketPages::productIcon);
        ROUTES.put("data.example/Base/V_BS_STK_STAR_LIST_PLAN/", MarketViews::serve);
        ROUTES.put("data.example/Base/V_BS_STK_STAR_GUIDENCE/", MarketViews::serve);
        ROUTES.put("data.example/Base/V_BS_STK_STAR_SHARE_RELATION/", MarketViews::serve);
        ROUTES.put("data.example/Base/V_BS_STK_STAR_STAS/", MarketViews::serve);
        ROUTES.put("api.apphost.example/api/stock/list_ah", MarketPages::listAh);
        ROUTES.put("api.apphost.example/api/stock/blocktrade/list", MarketPages::blockTradeList);
        ROUTES.put("api.apphost.example/api/stock/blocktrade/detail", MarketPages::blockTradeDetail);
        ROUTES.put("canal.quotes.example/Base/V_BS_COMMENT/", MarketViews::serve);
        ROUTES.put("canal.quotes.example/Base/V_BS_UPDOWNRATIO3DAYRANK/", MarketViews::serve);
        ROUTES.put("canal.sample-host.example/Base/V_BS_COMMENT/", MarketViews::serve);
        ROUTES.put("canal.sample-host.example/Base/V_BS_UPDOWNRATIO3DAYRANK/", MarketViews::serve);
        ROUTES.put("canal.quotes.example/Base/V_BS_QouteStat/", MarketViews::serve);
        ROUTES.put("canal.quotes.example/base/V_BS_QouteStat/", MarketViews::serve);
        ROUTES.put("data.quotes.example/Base/V_BS_COMPANYINFO/", MarketViews::serve);
        ROUTES.put("app.quotes.example/wxapp/BDAnalysis/api/Service/MapData", MarketPages::mapData);
        ROUTES.put("app.sample-host.example/wxapp/BDAnalysis/api/Service/MapData", MarketPages::mapData);
        ROUTES.put("app.quotes.example/wxapp/BDAnalysis/api/BidaTop/", MarketPages::bidaTop);
        HOSTS.put("quote-new.example", Hq::serve);
        HOSTS.put("related.example", StockPages::related);
        ROUTES.put("api.apphost.example/api/stock/notice_list", StockPages::news);
        ROUTES.put("api.apphost.example/api/stock/news_list", StockPages::news);
        ROUTES.put("api.apphost.example/api/stock/research_list", StockPages::news);
        ROUTES.put("canal.marketdata.example/Base/V_BS_HOLDER_RELATIONSHIP/", StockPages::related);
        ROUTES.put("canal.marketdata.example/Base/V_BS_STK_STAR_COM_PROFILE_INFO/", StockPages::profile);
        ROUTES.put("quote.4g.marketdata.example/Stock/Analysis/", StockPages::analysis);
        ROUTES.put("canal.quotes.example/Base/V_BS_RSRS/", StockPages::bsPoints);
        ROUTES.put("canal.quotes.example/Quote/V_DR_SQJZ/", StockPages::nineTurn);
        ROUTES.put("api.apphost.example/api/user/fav/msg/setting/info", StockPages::alerts);
        ROUTES.put("api.apphost.example/api/user/fav/msg/setting", StockPages::saveAlerts);
        ROUTES.put("api.apphost.example/api/stock/quote_snap", Shapes::quoteSnap);
        ROUTES.put("api.apphost.example/api/stock/trendshape/suggest", Shapes::suggest);
        ROUTES.put("api.apphost.example/api/trendshape/like", Shapes::like);
    }

    private StandIn() {
    }

    /**
     * Starts the servers once per JVM. Robolectric loads this class again in each sandbox, so the
     * copy of the application class loader is started instead when there is one, which keeps one
     * set of state for the whole JVM; a port already bound counts as running.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        if (forwarded("start")) {
            return;
        }
        // Server threads inherit the daemon flag of the thread that starts them, so they are
        // started from a daemon thread and never keep the JVM alive.
        Thread starter = new Thread(StandIn::bindAll, "stand-in-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Replaces the content of one data file (null goes back to the file), as whoever runs a real
     * server changes its data; the copy that serves is the one start() started.
     */
    public static void put(String name, String json) {
        if (!forwarded("put", name, json)) {
            Data.put(name, json);
        }
    }

    /** Closes every open connection of the two quote servers, as a server restart does. */
    public static void dropQuoteClients() {
        if (!forwarded("dropQuoteClients")) {
            SgQuotes.dropAll();
            QuoteServer.dropAll();
        }
    }

    /**
     * Calls the same method of the application class loader's copy when this copy is a sandbox's;
     * false when this copy is the one that serves.
     */
    private static boolean forwarded(String method, String... args) {
        ClassLoader app = ClassLoader.getSystemClassLoader();
        if (StandIn.class.getClassLoader() == app) {
            return false;
        }
        try {
            Class<?> outer = Class.forName(StandIn.class.getName(), true, app);
            if (outer == StandIn.class) {
                return false;
            }
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            outer.getMethod(method, types).invoke(null, (Object[]) args);
            return true;
        } catch (ReflectiveOperationException e) {
            // not on the application class path: this copy serves
            return false;
        }
    }

    private static void bindAll() {
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        });
        for (int port : new int[]{80, 8003}) {
            try {
                HttpServer server = HttpServer.create(address(port), 0);
                server.createContext("/", StandIn::dispatch);
                server.setExecutor(pool);
                server.start();
                log("listening on http://127.0.0.1:" + port);
            } catch (BindException e) {
                log("port " + port + " already bound, taken as running");
            } catch (IOException e) {
                log("port " + port + " failed: " + e);
            }
        }
        try {
            HttpsServer server = HttpsServer.create(address(443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server.createContext("/", StandIn::dispatch);
            server.setExecutor(pool);
            server.start();
            log("listening on https://127.0.0.1:443");
        } catch (BindException e) {
            log("port 443 already bound, taken as running");
        } catch (Exception e) {
            log("port 443 failed: " + e);
        }
        SgQuotes.start();
        QuoteServer.start();
    }

    private static InetSocketAddress address(int port) throws IOException {
        return new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port);
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("standin.keystore", "target/stand-in.jks");
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance(new File(path), password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void dispatch(com.sun.net.httpserver.HttpExchange exchange) {
        Call call = null;
        try {
            call = new Call(exchange);
            Host host = HOSTS.getOrDefault(call.host, ROUTES.getOrDefault(call.host + call.path,
                    ROUTES.get(call.host + call.path.substring(0, call.path.lastIndexOf('/') + 1))));
            if (host == null) {
                call.text(404, "no stand-in for " + call.host + call.path);
            } else {
                host.handle(call);
            }
        } catch (Exception | Error e) {
            log("error " + exchange.getRequestURI() + ": " + e);
            if (call != null && !call.answered()) {
                try {
                    call.text(500, "stand-in error: " + e);
                } catch (IOException ignored) {
                    // connection gone
                }
            }
        } finally {
            if (call != null) {
                log(call.summary());
            }
            exchange.close();
        }
    }

    /** Writes one line to stdout and to target/stand-in.log. */
    static void log(String message) {
        String line = "[stand-in] " + new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + message;
        File dir = new File(System.getProperty("standin.keystore", "target/stand-in.jks")).getAbsoluteFile().getParentFile();
        synchronized (LOG_LOCK) {
            System.out.println(line);
            try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, "stand-in.log"), true), StandardCharsets.UTF_8)) {
                w.write(line + "\n");
            } catch (IOException e) {
                // the stdout line stands
            }
        }
    }
}
