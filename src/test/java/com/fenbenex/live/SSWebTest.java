/*
 * Tests SSWebActivity and its page bridge under Robolectric with native graphics, launching the
 * screen with url, title and other extras and then calling bridge methods on the activity
 * directly. Each call is checked by the Intent it starts, which started() reads from the
 * activity's shadow or, failing that, from the application's. screen() names that Intent by
 * component or, for implicit ones, by action. web() returns the WebView in the screen's frame,
 * whose last loaded URL shows what the page loaded or ran. The payment test also talks to the
 * servers over HTTP as the page's script would.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbenex.live.activity.ComplaintActivity;
import com.fenbenex.live.activity.CostNewsDetailActivity;
import com.fenbenex.live.activity.CustomerServiceActivity;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.activity.GoldVipActivity;
import com.fenbenex.live.activity.LoginActivity;
import com.fenbenex.live.activity.SSWebActivity;
import com.fenbenex.live.activity.ShareActivity;
import com.fenbenex.live.activity.ShareKuaixunActivity;
import com.fenbenex.live.activity.StockDetailActivity;
import com.fenbenex.live.activity.StockSearchActivity;
import com.fenbenex.live.activity.WXPayActivity;
import com.fenbenex.live.bean.H5SharePicture;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SSWebActivity, the in-app page of the H5 tools, and the bridge its pages call. Robolectric runs
 * no page script, so each bridge call is made on the object that the screen adds to its WebView
 * ("szzy", "szzyApp", "AppJsApi": the activity itself), with the page's values.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SSWebTest {

    /**
     * Tool page used by open() and expected as the WebView's loaded URL.
     */
    private static final String PAGE = "http://mobile.apphost.example/app/stockMap";

    private final AppDriver app = new AppDriver();

    private SSWebActivity open(Intent extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SSWebActivity.class);
        // Copies the caller's extras onto an explicit Intent for SSWebActivity.
        intent.putExtras(extras);
        return app.launch(SSWebActivity.class, intent);
    }

    private SSWebActivity open() {
        return open(new Intent().putExtra("url", PAGE).putExtra("title", "地域全景图"));
    }

    private static WebView web(Activity web) {
        FrameLayout frame = web.findViewById(R.id.flWebView);
        // Takes the frame's last child, so views added before the WebView do not affect the
        // lookup.
        return (WebView) frame.getChildAt(frame.getChildCount() - 1);
    }

    private Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Bridge calls may start screens from the activity or from the application context, so
        // both queues are checked, the activity's first.
        return next != null ? next : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // Implicit Intents such as ACTION_VIEW have no component, so their action names them.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void toolPageShowsTheCallersTitleAndUrlAndItsHelpPage() {
        SSWebActivity web = open(new Intent().putExtra("url", PAGE).putExtra("title", "地域全景图")
                .putExtra("help_url", "http://mobile.apphost.example/app/help"));
        assertEquals("地域全景图", ((TextView) web.findViewById(R.id.text_title)).getText().toString());
        // getLastLoadedUrl reports the WebView's most recent loadUrl, here the tool page itself.
        assertEquals(PAGE, shadowOf(web(web)).getLastLoadedUrl());

        View help = web.findViewById(R.id.img_question);
        // With help_url given, the question icon is visible and opens that URL in another
        // SSWebActivity.
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        Activity page = app.follow();
        assertTrue(page instanceof SSWebActivity);
        assertEquals("http://mobile.apphost.example/app/help", shadowOf(web(page)).getLastLoadedUrl());
    }

    @Test
    public void pageMenuSharesReportsAndSetsTheFont() {
        SSWebActivity web = open();
        // The menu icon stays hidden until the page calls AppShareAndReport with its article's
        // values.
        assertEquals(View.GONE, web.findViewById(R.id.img_menu).getVisibility());
        web.AppShareAndReport("{\"newsId\":\"SS,20201030,00000612\",\"title\":\"盘前策略\",\"shareUrl\":\"http://wap.news.example/n/612\",\"ctime\":\"2020-10-30 08:30\"}");
        // run(100) processes what the bridge call queued on the main looper before the icon is
        // checked.
        app.run(100);
        View menu = web.findViewById(R.id.img_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());

        menu.performClick();
        app.run(100);
        assertTrue(app.tap("分享"));
        Intent share = started(web);
        assertEquals(ShareActivity.class.getName(), screen(share));
        // The share screen gets the title and shareUrl passed to AppShareAndReport.
        assertEquals("盘前策略", share.getStringExtra("title"));
        assertEquals("http://wap.news.example/n/612", share.getStringExtra("url"));

        assertTrue(app.tap("举报"));
        Intent report = started(web);
        assertEquals(ComplaintActivity.class.getName(), screen(report));
        // The report screen gets newsId as news_id, title as name and ctime as time.
        assertEquals("SS,20201030,00000612", report.getStringExtra("news_id"));
        assertEquals("盘前策略", report.getStringExtra("name"));
        assertEquals("2020-10-30 08:30", report.getStringExtra("time"));

        menu.performClick();
        app.run(100);
        assertTrue(app.tap("字体大小"));
        app.run(100);
        assertTrue(app.tap("大"));
        // Choosing "大" runs the page's ArticleFont function with 'large' through a javascript:
        // URL.
        assertEquals("javascript:ArticleFont('large')", shadowOf(web(web)).getLastLoadedUrl());
    }

    @Test
    public void bridgeOpensTheAppScreensWithThePagesValues() {
        SSWebActivity web = open();

        // The code, market flag and name become the screen's one-entry data list: "600000" with
        // "1" gives "1600000,0,浦发银行".
        web.gotoMinChart("600000", "1", "浦发银行");
        Intent stock = started(web);
        assertEquals(StockDetailActivity.class.getName(), screen(stock));
        assertEquals(Arrays.asList("1600000,0,浦发银行"), stock.getStringArrayListExtra("data"));

        web.openVip();
        assertEquals(GoldVipActivity.class.getName(), screen(started(web)));

        web.AppUserLogin();
        assertEquals(LoginActivity.class.getName(), screen(started(web)));

        web.AppCallCenter();
        assertEquals(CustomerServiceActivity.class.getName(), screen(started(web)));

        // The agreement opens as a free article with is_only_show_content set; the call takes no
        // argument, so its news id comes from the screen.
        web.AppUserAgreement();
        Intent agreement = started(web);
        assertEquals(FreeNewsDetailActivity.class.getName(), screen(agreement));
        assertEquals("SS,20201030,00000605", agreement.getStringExtra("news_id"));
        assertTrue(agreement.getBooleanExtra("is_only_show_content", false));

        // The last argument picks the screen: 2 opens the free article, 1 the paid one, which also
        // gets the category.
        web.AppColumnDetail("SS,20201030,00000612", "5329", 2);
        Intent free = started(web);
        assertEquals(FreeNewsDetailActivity.class.getName(), screen(free));
        assertEquals("SS,20201030,00000612", free.getStringExtra("news_id"));

        web.AppColumnDetail("SS,20201030,00000613", "5329", 1);
        Intent paid = started(web);
        assertEquals(CostNewsDetailActivity.class.getName(), screen(paid));
        assertEquals("SS,20201030,00000613", paid.getStringExtra("news_id"));
        assertEquals("5329", paid.getStringExtra("category"));

        // AppBrowser takes JSON and opens its url with ACTION_VIEW.
        web.AppBrowser("{\"url\":\"http://wap.portal.example/about.html\"}");
        Intent browser = started(web);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://wap.portal.example/about.html", browser.getDataString());
    }

    @Test
    public void signingInFromThePageReloadsItThroughTheSignOnGateway() {
        SSWebActivity web = open();
        // Login is started for a result; the test signs in and then delivers RESULT_OK as the
        // login screen would.
        web.AppUserLogin();
        Intent login = started(web);
        AppDriver.signIn();
        shadowOf(web).receiveResult(login, Activity.RESULT_OK, null);
        // On that result the page reloads through the sign-on gateway, and the URL must carry the
        // session id that signing in set.
        String url = shadowOf(web(web)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://gateway.example/Account/GetAuthorView?"));
        assertTrue(url, url.contains("9f3c2a61d0b84e7a"));
    }

    /** What the page's script does on its server: GET or POST a form and read the JSON reply. */
    private static JsonObject page(String url, String form) throws Exception {
        // With a form the request turns into a POST of URL-encoded data; with null it stays a GET.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, which fails the test.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void wechatPayFromThePageHandsTheServersPayRequestToWechat() throws Exception {
        AppDriver.signIn();
        SSWebActivity web = open();
        // the page places its order and asks the pay server for the WeChat pay request
        String order = page("https://vip-api.example/api/user/order/add_order",
                "product_type=1&product_id=301&card_amount=0&source=3&sessionid=9f3c2a61d0b84e7a")
                .getAsJsonObject("data").get("order_id").getAsString();
        // The order id from add_order goes into GetWXAppPay; ret 0 means the server returned a pay
        // request, whose data object is handed to the bridge as a JSON string.
        JsonObject reply = page("https://pay.example/Pay/GetWXAppPay?orderid=" + order + "&source=3&sessionid=9f3c2a61d0b84e7a", null);
        assertEquals(0, reply.get("ret").getAsInt());
        String params = reply.getAsJsonObject("data").toString();

        // AppWxPay must pass that JSON on unchanged as pay_params.
        web.AppWxPay(params);
        Intent pay = started(web);
        assertEquals(WXPayActivity.class.getName(), screen(pay));
        assertEquals(params, pay.getStringExtra("pay_params"));

        // WeChat is not installed here: the request goes nowhere, the pay screen closes and the
        // page stays, its order unpaid
        Activity wx = app.launch(WXPayActivity.class, pay);
        app.run(300);
        assertTrue(wx.isFinishing());
        assertFalse(web.isFinishing());
        // Asking again for the same order still gets ret 0, so the order remains payable.
        assertEquals(0, page("https://pay.example/Pay/GetWXAppPay?orderid=" + order + "&source=3&sessionid=9f3c2a61d0b84e7a", null).get("ret").getAsInt());
    }

    @Test
    public void futuresAccountShowsThatTheAddressCouldNotBeHad() {
        SSWebActivity web = open();
        // This broker and channel yield no address, which the screen reports with a toast while
        // staying open.
        web.AppQHKH("{\"brokerId\":\"0101\",\"channel\":\"app\"}");
        app.await(() -> "获取访问地址失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(web.isFinishing());
    }

    @Test
    public void pageSharesAPageAPictureOrAScreenshot() {
        SSWebActivity web = open();
        // Type 2 shares the picture: ShareActivity gets imgurl as url with is_show_picture set,
        // and description as desc.
        web.AppSharePageOrPicture("{\"type\":2,\"title\":\"涨停复盘\",\"description\":\"今日涨停\",\"pageurl\":\"http://wap.news.example/p/1\","
                + "\"imgurl\":\"https://img.host.example/png/e53935/320x480.png\",\"thumburl\":\"https://img.host.example/png/e53935/88x88.png\"}");
        Intent picture = started(web);
        assertEquals(ShareActivity.class.getName(), screen(picture));
        assertTrue(picture.getBooleanExtra("is_show_picture", false));
        assertEquals("https://img.host.example/png/e53935/320x480.png", picture.getStringExtra("url"));
        assertEquals("涨停复盘", picture.getStringExtra("title"));
        assertEquals("今日涨停", picture.getStringExtra("desc"));

        // AppSharePicture renders a picture and saves it as Bitm.png in the files directory, which
        // must be non-empty; the content reaches ShareKuaixunActivity inside an H5SharePicture.
        web.AppSharePicture("{\"title\":\"快讯\",\"content\":\"沪指高开\",\"time\":\"09:35\",\"shareurl\":\"http://wap.news.example/k/1\",\"showQrImg\":true}");
        Intent shot = started(web);
        assertEquals(ShareKuaixunActivity.class.getName(), screen(shot));
        H5SharePicture sent = (H5SharePicture) shot.getSerializableExtra("H5SharePicture");
        assertEquals("沪指高开", sent.getContent());
        assertTrue(new File(web.getFilesDir(), "Bitm.png").length() > 0);
    }

    @Test
    public void aShareWithoutATypeSharesThePage() {
        SSWebActivity web = open();
        // Without a type the page is shared: pageurl becomes url and is_show_picture stays off,
        // even though imgurl is given.
        web.AppSharePageOrPicture("{\"title\":\"涨停复盘\",\"pageurl\":\"http://wap.news.example/p/1\",\"imgurl\":\"https://img.host.example/png/e53935/320x480.png\"}");
        Intent share = started(web);
        assertFalse(share.getBooleanExtra("is_show_picture", false));
        assertEquals("http://wap.news.example/p/1", share.getStringExtra("url"));
    }

    @Test
    public void aToolOpenedWithItsAliasOpensItsStockSearch() {
        // the alias as the push receivers and ProductNavigator's app tools hand it on
        SSWebActivity web = open(new Intent().putExtra("url", PAGE).putExtra("alias", "ZLSD"));
        // show() acts on the alias "ZLSD", opening StockSearchActivity with category 4, the
        // product name and a url containing "mainresult".
        web.show();
        Intent search = started(web);
        assertEquals(StockSearchActivity.class.getName(), screen(search));
        assertEquals(4, search.getIntExtra("category", 0));
        assertEquals("主力深度", search.getStringExtra("product_name"));
        assertTrue(search.getStringExtra("url").contains("mainresult"));
    }
}
