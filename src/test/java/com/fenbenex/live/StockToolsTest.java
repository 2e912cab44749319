/*
 * Checks the tool pages reachable from a stock's detail screen, and the price-alert screen, for
 * user 10001, who is signed in before every test. One test follows the detail screen's more panel
 * to two web tools and checks the addresses they receive. Two tests save alerts, then reopen the
 * same stock's alert screen to read back what was stored. The first of these also compares with
 * the watchlist-wide alert screen, which opens with no stock extras.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.fenbenex.live.activity.StockDetailActivity;
import com.fenbenex.live.activity.StockMoreFunctionActivity;
import com.fenbenex.live.activity.StockPoolActivity;
import com.fenbenex.live.activity.StockSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A stock's tools (the stock page's "more" panel and the pages it opens) and its price alerts,
 * for the signed-in user 10001.
 */
@RunWith(RobolectricTestRunner.class)
public class StockToolsTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void signIn() {
        // Every test here needs the session; the history tool, for one, asks the server about
        // membership before it opens.
        AppDriver.signIn();
    }

    @Test
    public void moreOpensEachToolWithTheStocksValues() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockDetailActivity.class);
        // The first field joins market 1 and code 600000, which reappear as mk and code in the
        // tool addresses below.
        intent.putStringArrayListExtra("data", new ArrayList<>(Arrays.asList("1600000,0,浦发银行")));
        StockDetailActivity detail = app.launch(StockDetailActivity.class, intent);
        // Lets the detail screen settle before the more button is tapped.
        app.run(500);
        detail.findViewById(R.id.text_more).performClick();
        Activity more = app.awaitNext(3000);
        assertTrue(more instanceof StockMoreFunctionActivity);
        more.findViewById(R.id.text_similar_k).performClick();
        Activity pool = app.awaitNext(3000);
        assertTrue(pool instanceof StockPoolActivity);
        assertEquals("相似K线", pool.getIntent().getStringExtra("product_name"));
        // The message argument prints the whole address on failure; the check looks only for the
        // query part holding code, market and platform.
        assertTrue(pool.getIntent().getStringExtra("webView_url"), pool.getIntent().getStringExtra("webView_url").contains("SimilarK?1=1&code=600000&mk=1&from=android"));
        // the back-test tool asks the server for the user's membership first (10001 is a member)
        app.current = more;
        // The tap is made on the panel again, with current pointed back at it, rather than on the
        // pool page the first tool opened.
        more.findViewById(R.id.text_history).performClick();
        Activity history = app.awaitNext(5000);
        // String.valueOf reports which screen came up instead, or null, when this check fails.
        assertTrue(String.valueOf(history), history instanceof StockPoolActivity);
        assertTrue(history.getIntent().getStringExtra("webView_url").contains("history?app=szzyapp&code=600000&mk=1"));
    }

    /**
     * With a name, the screen gets one stock's extras, including close 7.62 and pcr 1.6. With null
     * it gets no extras and serves the watchlist. Waiting until no dialog is showing lets the
     * stored alerts load before any field is read.
     */
    private StockSettingActivity alerts(String name, String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockSettingActivity.class);
        if (name != null) {
            intent.putExtra("name", name).putExtra("code", code).putExtra("pcr", 1.6).putExtra("market", 1).putExtra("close", 7.62);
        }
        StockSettingActivity a = app.launch(StockSettingActivity.class, intent);
        app.await(() -> app.dialog() == null, 5000);
        return a;
    }

    @Test
    public void aStocksAlertsAreKeptApartFromTheWatchlists() {
        StockSettingActivity a = alerts("浦发银行", "600000");
        EditText up = a.findViewById(R.id.edit0);
        EditText down = a.findViewById(R.id.edit1);
        up.setText("8.00");
        // Text that is not a number goes into the lower limit, to see how the screen stores bad
        // input.
        down.setText("abc");
        // Before confirming, the upper switch is on and the lower one is off; the reopened screen
        // must keep both states.
        assertTrue(((SwitchCompat) a.findViewById(R.id.switch0)).isChecked());
        assertFalse(((SwitchCompat) a.findViewById(R.id.switch1)).isChecked());
        a.findViewById(R.id.text_confirm).performClick();
        // Waiting for the screen to finish ensures the second screen reads what this one saved.
        app.await(a::isFinishing, 5000);

        StockSettingActivity again = alerts("浦发银行", "600000");
        // 8.00 comes back as 8.0, so the stored value is a number reprinted, not the typed text.
        assertEquals("8.0", ((EditText) again.findViewById(R.id.edit0)).getText().toString());
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch0)).isChecked());
        // a word is no price: kept as 0 and off
        assertEquals("0.0", ((EditText) again.findViewById(R.id.edit1)).getText().toString());
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch1)).isChecked());

        // the watchlist's alerts are its own
        StockSettingActivity watchlist = alerts(null, null);
        // On the watchlist screen, the first text with this prefix must be exactly the prefix,
        // with no stock name after it.
        assertEquals("自选股价格涨到", AppDriver.texts(watchlist.findViewById(R.id.linear_f_point).getRootView()).stream()
                .filter(t -> t.startsWith("自选股价格涨到")).findFirst().orElse(""));
        // An empty field shows that the stock's 8.0 was not carried over to the watchlist alerts.
        assertEquals("", ((EditText) watchlist.findViewById(R.id.edit0)).getText().toString());
    }

    @Test
    public void pricesWithALoneDotAreSavedAsNumbersAndTheCallerIsToldToRefresh() {
        StockSettingActivity a = alerts("招商银行", "600036");
        ((EditText) a.findViewById(R.id.edit0)).setText("8.");
        ((EditText) a.findViewById(R.id.edit1)).setText(".5");
        a.findViewById(R.id.text_confirm).performClick();
        app.await(a::isFinishing, 5000);
        // The result code and the need_refresh extra tell the caller to reload its alerts.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("need_refresh", false));

        StockSettingActivity again = alerts("招商银行", "600036");
        // "8." and ".5" come back as 8.0 and 0.5, so each was parsed as a number with the missing
        // digits read as zero.
        assertEquals("8.0", ((EditText) again.findViewById(R.id.edit0)).getText().toString());
        assertEquals("0.5", ((EditText) again.findViewById(R.id.edit1)).getText().toString());
    }
}
