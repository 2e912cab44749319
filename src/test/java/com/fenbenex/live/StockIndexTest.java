/*
 * Adds stock 600000 to user 10001's favourites over HTTP, then hosts the market-tab fragment in a
 * bare FragmentActivity and drives it through AppDriver. The test shows the market page and then
 * the watchlist, checks the single watchlist row's quote, and checks the intents that its taps and
 * the search button start. The favourite helper changes the server-side list the way another
 * device of the same user would. The After hook removes the same code, so each run starts without
 * it. The test signs in before it touches the favourites or adds the fragment.
 */
package com.fenbenex.live;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.fenbenex.live.activity.BiDaAnalysisActivity;
import com.fenbenex.live.activity.NewStockActivity;
import com.fenbenex.live.activity.ZiXuanStockSearchActivity;
import com.fenbenex.live.fragment.StockIndexFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * StockIndexFragment (an other-version market tab that nothing in the app hosts), hosted as a
 * screen would host it: the market overview and the watchlist (MyStockFragment) with its quotes,
 * opening a stock or its diagnosis, and the stock search.
 */
@RunWith(RobolectricTestRunner.class)
public class StockIndexTest {

    private final AppDriver app = new AppDriver();

    /** What another device of user 10001 does to the favourites. */
    private static void favourite(String path, String code) throws Exception {
        // Posts form fields to the favourites endpoint. Here path is "add" in the test and
        // "remove" in the After hook, and code is the stock.
        HttpURLConnection c = (HttpURLConnection) new URL("https://vip-api.example/api/user/fav/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The body carries the signed-in session and market 1, the same market that the
            // stock-page intent later carries as mk.
            out.write(("source=3&sessionid=9f3c2a61d0b84e7a&market=1&add=0&stockcode=" + code).getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails here, so a broken setup shows up at this point rather
        // than later as an empty watchlist.
        assertEquals(200, c.getResponseCode());
    }

    @After
    public void restore() throws Exception {
        // Runs even when the test fails, so 600000 does not stay in the favourites and a later run
        // still finds exactly one row.
        favourite("remove", "600000");
    }

    @Test
    public void marketAndWatchlistWithQuotesOpenTheirScreens() throws Exception {
        AppDriver.signIn();
        favourite("add", "600000");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found on the next
        // lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, StockIndexFragment.newInstance()).commitNow();
        // Taps and waits go through app.current, and this host was built outside app.launch, so it
        // is set here by hand.
        app.current = host;

        app.tap("行情");
        // More than three texts under the container is taken as the sign that the market data has
        // arrived.
        app.await(() -> AppDriver.texts(host.findViewById(R.id.container)).size() > 3, 10000);

        app.tap("自选");
        ListView list = host.findViewById(R.id.lv_listview_mystock);
        // Exactly one child, because the favourite added above must be the only watchlist entry.
        app.await(() -> list.getChildCount() == 1, 10000);
        // the stock's price and change from the server's list
        assertEquals(List.of("浦发银行", "600000", "7.62", "1.60%"), AppDriver.texts(list.getChildAt(0)));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent stock = shadowOf(host).getNextStartedActivity();
        assertEquals(NewStockActivity.class.getName(), stock.getComponent().getClassName());
        assertEquals("600000", stock.getStringExtra("code"));
        assertEquals("1", stock.getStringExtra("mk"));

        list.getChildAt(0).findViewById(R.id.iv_diagnosis_stock).performClick();
        Intent diagnosis = shadowOf(host).getNextStartedActivity();
        assertEquals(BiDaAnalysisActivity.class.getName(), diagnosis.getComponent().getClassName());
        // The diagnosis code is the market digit placed before the stock code, so market 1 and
        // 600000 give 1600000. The stock page receives the same two values apart, as code and mk.
        assertEquals("1600000", diagnosis.getStringExtra("code"));

        host.findViewById(R.id.img_search).performClick();
        assertEquals(ZiXuanStockSearchActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The watchlist tab label is still in the host window after the search screen was started.
        assertTrue(AppDriver.texts(host.getWindow().getDecorView()).contains("自选"));
    }
}
