/*
 * Checks the diagnosis screens against server data. It covers the index page in its top-list form
 * and, with is_dsj set, its monthly back-test form. It also covers a single stock's diagnosis with
 * its quote, the watchlist toggle and the pages it opens, and the attention share that grows with
 * repeated diagnoses. Pages are launched through AppDriver and awaited on their rows or text
 * fields filling, with long timeouts because several requests feed each screen. Watchlist changes
 * are confirmed by reading the favourite list straight from the server in serverFavourites, not
 * from the app's view, and the back test depends on the current month of the clock.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.fenbenex.live.activity.BiDaAnalysisActivity;
import com.fenbenex.live.activity.BidaAnalysisIndexActivity;
import com.fenbenex.live.activity.BidaAnalysisInstructionActivity;
import com.fenbenex.live.activity.NewShareActivity;
import com.fenbenex.live.activity.StockPoolActivity;
import com.fenbenex.live.activity.StockSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The diagnosis screens: the top diagnoses and the monthly back-test (BidaAnalysisIndexActivity),
 * a stock's diagnosis with its live quote (BiDaAnalysisActivity, as StockDetailActivity and
 * MyStockFragment open it) and what it opens, and the chart help.
 */
@RunWith(RobolectricTestRunner.class)
public class BidaTest {

    private final AppDriver app = new AppDriver();

    /**
     * Opens a stock's diagnosis the way other screens do, with the prefixed code and the display
     * name as extras.
     */
    private BiDaAnalysisActivity diagnose(String code, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BiDaAnalysisActivity.class)
                .putExtra("code", code).putExtra("name", name);
        return app.launch(BiDaAnalysisActivity.class, intent);
    }

    /**
     * Reads any TextView on a page; String.valueOf turns a null text into "null" rather than
     * throwing.
     */
    private static String text(Activity a, int id) {
        return String.valueOf(((android.widget.TextView) a.findViewById(id)).getText());
    }

    /** What the server now holds as user 10001's favourite stocks. */
    private static String serverFavourites() throws Exception {
        // Fetches the favourites endpoint with the signed-in session and returns the raw body; the
        // checks only look for the quoted code in it.
        try (InputStream in = new URL("https://vip-api.example/api/user/fav/list?source=3&sessionid=9f3c2a61d0b84e7a").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void topDiagnosesAndTheMonthlyBackTest() {
        BidaAnalysisIndexActivity top = app.launch(BidaAnalysisIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BidaAnalysisIndexActivity.class));
        LinearLayout rows = top.findViewById(R.id.container_analysis);
        // Four rows are expected, and the first is the latest signal.
        app.await(() -> rows.getChildCount() == 4, 10000);
        // the latest signal first, its change since the signal's price (261.00 against 236.00)
        assertEquals(List.of("比亚迪", "002594", "2024-06-03", "信号", "放量长阳"), AppDriver.texts(rows.getChildAt(0)).subList(0, 5));
        // The eighth text is the change since the signal price: (261.00 − 236.00) / 236.00 =
        // 0.10593, shown as 10.59%.
        assertEquals("10.59%", AppDriver.texts(rows.getChildAt(0)).get(7));
        app.tap("输入股票代码或名称进行诊断");
        Intent search = shadowOf(top).getNextStartedActivity();
        assertEquals(StockSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search started from the hint text must carry category 20.
        assertEquals(20, search.getIntExtra("category", 0));

        BidaAnalysisIndexActivity backTest = app.launch(BidaAnalysisIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BidaAnalysisIndexActivity.class).putExtra("is_dsj", true));
        LinearLayout months = backTest.findViewById(R.id.container_analysis);
        // The back-test form lists 15 rows, and each is labelled with the current month.
        app.await(() -> months.getChildCount() == 15, 10000);
        int month = java.time.LocalDate.now().getMonthValue();
        List<String> first = AppDriver.texts(months.getChildAt(0));
        assertEquals(month + "月", first.get(2));
        assertTrue(first.get(3).startsWith(month + "月上涨概率\n"));
        // the likeliest to rise first
        int best = Integer.parseInt(first.get(3).replaceAll(".*\n|%", ""));
        int next = Integer.parseInt(AppDriver.texts(months.getChildAt(1)).get(3).replaceAll(".*\n|%", ""));
        assertTrue(best >= next);
        assertEquals("回溯结果", text(backTest, R.id.text2));
    }

    @Test
    public void aStocksDiagnosisWithItsQuoteAndWatchlist() throws Exception {
        AppDriver.signIn();
        // The screen is opened with 1600519, and the similar-stocks link below must carry
        // code=600519&mk=1 for it.
        BiDaAnalysisActivity screen = diagnose("1600519", "贵州茅台");
        // The four fields fill from different requests, so one wait of up to 15000 ms covers all
        // of them together.
        app.await(() -> text(screen, R.id.text_dash_board_desc).length() > 0 && text(screen, R.id.text_comment).length() > 0
                && text(screen, R.id.text_price).length() > 0 && text(screen, R.id.text_bottom_desc).length() > 0, 15000);
        assertTrue(text(screen, R.id.text_comment).startsWith("白酒龙头"));
        // 3-day change 1688.88 against 1722.00: 5 of the other 16 stocks do worse
        assertEquals("个股强度落后于68.7%的个股", text(screen, R.id.text_dash_board_desc));
        assertTrue(text(screen, R.id.text_bottom_desc).endsWith("关注贵州茅台"));
        // the live quote of the quote server
        assertTrue(text(screen, R.id.text_price).matches("\\d+\\.\\d\\d"));

        // The button flips to 删自选 once the add goes through, and the server's list must then hold
        // "600519".
        app.tap("加自选");
        app.await(() -> text(screen, R.id.text_add_delete_stock).equals("删自选"), 10000);
        assertTrue(serverFavourites().contains("\"600519\""));
        app.tap("删自选");
        // Deleting first asks for confirmation naming the stock; only tapping 确定 sends the
        // removal.
        assertTrue(AppDriver.texts(app.front()).contains("确定删除自选股贵州茅台?"));
        app.tap("确定");
        app.await(() -> text(screen, R.id.text_add_delete_stock).equals("加自选"), 10000);
        assertFalse(serverFavourites().contains("\"600519\""));

        // The tap must open StockPoolActivity with a web URL for this stock.
        screen.findViewById(R.id.text_xsgg).performClick();
        Intent similar = shadowOf(screen).getNextStartedActivity();
        assertEquals(StockPoolActivity.class.getName(), similar.getComponent().getClassName());
        assertTrue(similar.getStringExtra("webView_url").contains("code=600519&mk=1"));

        // Sharing must hand NewShareActivity a non-empty byte array under bmpArray.
        screen.findViewById(R.id.img_share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getByteArrayExtra("bmpArray").length > 0);

        // text0 fills with another stock's name only after its own request; tapping it opens a
        // diagnosis of that stock, passed by name.
        app.await(() -> text(screen, R.id.text0).length() > 0, 10000);
        screen.findViewById(R.id.text0).performClick();
        Intent hot = shadowOf(screen).getNextStartedActivity();
        assertEquals(BiDaAnalysisActivity.class.getName(), hot.getComponent().getClassName());
        assertEquals(text(screen, R.id.text0), hot.getStringExtra("name"));

        app.tap("图解说明");
        // follow() picks up the started help page, whose second text must be a non-empty
        // explanation.
        Activity help = app.follow();
        assertTrue(help instanceof BidaAnalysisInstructionActivity);
        assertTrue(AppDriver.texts(help.getWindow().getDecorView()).contains("五维分布图解读"));
        assertFalse(AppDriver.texts(help.getWindow().getDecorView()).get(1).isEmpty());
    }

    /** Each diagnosis counts: the share of investors who follow the stock grows with it. */
    @Test
    public void aDiagnosisRaisesTheStocksShareOfAttention() {
        BiDaAnalysisActivity first = diagnose("2300750", "宁德时代");
        app.await(() -> text(first, R.id.text_bottom_desc).length() > 0, 15000);
        // The text starts with the share, as in "12.3%…"; dropping everything from the first %
        // leaves 12.3 to parse.
        double before = Double.parseDouble(text(first, R.id.text_bottom_desc).replaceAll("%[\\s\\S]*", ""));
        BiDaAnalysisActivity again = diagnose("2300750", "宁德时代");
        app.await(() -> text(again, R.id.text_bottom_desc).length() > 0, 15000);
        // a screen asks for the share while its own diagnosis is still being counted, so the
        // second diagnosis shows on the third screen
        BiDaAnalysisActivity third = diagnose("2300750", "宁德时代");
        app.await(() -> text(third, R.id.text_bottom_desc).length() > 0, 15000);
        double after = Double.parseDouble(text(third, R.id.text_bottom_desc).replaceAll("%[\\s\\S]*", ""));
        // The message prints both values if the share did not grow.
        assertTrue(before + " < " + after, after > before);
    }
}
