/*
 * Exercises the quote connection shared by the stock screens through StockDetailActivity under
 * Robolectric, using StandIn.put to set a "quote-server" setting and its log file to count logins.
 * Tests open the screen with a one-entry "data" list and wait until the price view leaves "--".
 * They then drop clients, pause and resume, or refuse logins, and check the price and value views
 * or the snapshot broadcasts. The restore hook clears the setting after each test so a refusal
 * cannot leak into the next. The last test runs the K-line indicator calculation on flat prices.
 */
package com.fenbenex.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbenex.live.activity.StockDetailActivity;
import com.fenbenex.live.stock.newk.bean.DataHelper;
import com.fenbenex.live.stock.newk.bean.KLineData;
import com.fenbenex.stocklibrary.rquotes.tools.SendMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.SnapshotMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The quote connection the stock screens share (LiveApplication.sendMessage, QuotesClient,
 * quotes.example:8601): a dropped link comes back with the screen's subscriptions, leaving a screen
 * stops its pushes, a refused login shows no quote; and the K-line's indicators on flat prices.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotesConnectionTest {

    private final AppDriver app = new AppDriver();

    @After
    public void restore() {
        // Putting null clears the "quote-server" setting; as an @After hook this runs even when a
        // test fails midway.
        StandIn.put("quote-server", null);
    }

    private ActivityController<StockDetailActivity> open(String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockDetailActivity.class);
        intent.putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(data)));
        // setup() takes the activity through create, start and resume, so it is showing when open
        // returns; app.current then points the driver at this screen.
        ActivityController<StockDetailActivity> c = Robolectric.buildActivity(StockDetailActivity.class, intent).setup();
        app.current = c.get();
        return c;
    }

    private static String price(StockDetailActivity a) {
        // StockDetailTest.page finds the screen's page; "--" is what the price shows until a quote
        // arrives, as the tests wait on it.
        return ((TextView) StockDetailTest.page(a).getView().findViewById(R.id.text_last_price)).getText().toString();
    }

    private static String value(StockDetailActivity a) {
        return ((TextView) StockDetailTest.page(a).getView().findViewById(R.id.text_value)).getText().toString();
    }

    /** How many lines of the stand-in's log contain the text. */
    private static long logged(String text) {
        File log = new File(new File(System.getProperty("standin.keystore", "target/stand-in.jks")).getAbsoluteFile().getParentFile(), "stand-in.log");
        try {
            return Files.readAllLines(log.toPath(), StandardCharsets.UTF_8).stream().filter(l -> l.contains(text)).count();
        } catch (java.io.IOException e) {
            // A missing or unreadable log counts as zero matches, so an await for a higher count
            // keeps waiting instead of throwing.
            return 0;
        }
    }

    @Test
    public void eachDeviceLogsInWithItsOwnId() {
        // the id ends the quote login (QuotesClient); this Android gives every device one serial
        String first = com.fenbenex.live.utils.DeviceUtils.getUniquePsuedoID();
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "0f1e2d3c4b5a6978");
        org.junit.Assert.assertNotEquals(first, com.fenbenex.live.utils.DeviceUtils.getUniquePsuedoID());
    }

    @Test
    public void aDroppedLinkComesBackWithTheScreensSubscriptions() {
        ActivityController<StockDetailActivity> c = open("2300750,0,宁德时代");
        app.await(() -> !"--".equals(price(c.get())), 10000);
        // Baseline count of successful logins, so the await below detects a new login after the
        // drop, not the first one.
        long logins = logged("quotes: login 200");
        // Cuts the current connections; run(500) lets the main looper process whatever the drop
        // queued before the screen is paused.
        StandIn.dropQuoteClients();
        app.run(500);
        // the user leaves the screen and comes back: the client connects again and subscribes anew
        c.pause().resume();
        app.await(() -> logged("quotes: login 200") > logins, 10000);
        // Taken after the new login; a change in the value text shows a fresh push arrived for the
        // resubscribed stock.
        String before = value(c.get());
        app.await(() -> !before.equals(value(c.get())), 8000);
    }

    @Test
    public void leavingTheScreenStopsItsPushes() {
        ActivityController<StockDetailActivity> c = open("1600000,0,浦发银行");
        app.await(() -> !"--".equals(price(c.get())), 10000);
        List<Integer> seen = new ArrayList<>();
        // Records the security id of each snapshot broadcast on the app's local broadcast channel.
        BroadcastReceiver counter = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.add(((SnapshotMessage) intent.getSerializableExtra("data")).getnSecurityID());
            }
        };
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(counter, new IntentFilter("con.jrj.action.quotes.snapshot"));
        // Pausing must unsubscribe 1600000; the receiver stays registered, so any further pushes
        // for it would still be seen.
        c.pause();
        // another subscription keeps pushing; the left screen's stock must not come with it
        LiveApplication.getInstance().sendMessage(new SendMessage(10010, 100, "2000001=+100", null));
        app.run(300);
        // Drops snapshots that may have arrived before the pause took effect, so only later pushes
        // are judged.
        seen.clear();
        // Two pushes of 2000001 prove the link is live and give 1600000 time to appear if it were
        // still subscribed.
        app.await(() -> seen.stream().filter(id -> id == 2000001).count() >= 2, 8000);
        assertFalse(seen.toString(), seen.contains(1600000));
        LiveApplication.getInstance().sendMessage(new SendMessage(10010, 100, "2000001=-100", null));
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(counter);
    }

    @Test
    public void aRefusedLoginShowsNoQuote() {
        // An empty products list makes the server refuse the login, which the log records as
        // "quotes: login 103".
        StandIn.put("quote-server", "{\"products\": []}");
        // Drops current clients so the next connection logs in under the new setting.
        StandIn.dropQuoteClients();
        long refused = logged("quotes: login 103");
        ActivityController<StockDetailActivity> c = open("1600519,0,贵州茅台");
        app.await(() -> logged("quotes: login 103") > refused, 10000);
        // Waits well past the refusal so a late quote would have arrived before the "--" check.
        app.run(2500);
        assertEquals("--", price(c.get()));
        StandIn.put("quote-server", null);
        // once the server takes the product again, the screen's next subscription gets through
        c.pause().resume();
        app.await(() -> !"--".equals(price(c.get())), 10000);
    }

    @Test
    public void kLineIndicatorsOnFlatPrices() {
        List<KLineData> bars = new ArrayList<>();
        // Forty identical bars: every price change is zero, so gains and losses are both zero, and
        // each RSI, KDJ and MACD value must still be a number, not NaN.
        for (int i = 0; i < 40; i++) {
            KLineData d = new KLineData();
            d.setDate(20260101 + i);
            d.setOpen(10);
            d.setHigh(10);
            d.setLow(10);
            d.setClose(10);
            d.setVolumn(1000);
            bars.add(d);
        }
        DataHelper.caculateGuide(bars);
        for (KLineData d : bars) {
            assertFalse(Float.isNaN(d.getRsi6()) || Float.isNaN(d.getRsi12()) || Float.isNaN(d.getRsi24()));
            assertFalse(Float.isNaN(d.getK()) || Float.isNaN(d.getDif()));
        }
        // On flat prices all moving averages agree, so the first bar's MACD must be exactly 0
        // (delta 0).
        assertEquals(0f, bars.get(0).getMacd(), 0f);
    }
}
