/*
 * Robolectric tests of the tool grid: reaching it from the news tab's More entry, the screen or
 * web page each tool starts, the login prompt for a signed-out user, and the result the star-board
 * entry sends back to the fragment that asked. Tools are tapped through AppDriver and the started
 * Intents are read from the grid's shadow. Web tools are checked by fetching their url over the
 * network and looking for the page title.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import com.fenbenex.live.activity.AllProductActivity;
import com.fenbenex.live.activity.EntryActivity;
import com.fenbenex.live.activity.IncomeComputerActivity;
import com.fenbenex.live.activity.InvestStockSearchActivity;
import com.fenbenex.live.activity.SSWebActivity;
import com.fenbenex.live.fragment.HangQingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full tool grid (AllProductActivity) and the screens ProductNavigator opens from it. */
@RunWith(RobolectricTestRunner.class)
public class AllProductTest {

    private final AppDriver app = new AppDriver();

    /**
     * Stores the settings flags of a device that has already accepted the privacy dialog and run
     * the app, so EntryActivity is tested as on a repeat launch.
     */
    private static void seenBefore() {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("is_show_user_private_dialog", true).putInt("privacy_version", 2).putInt("versioncode", 1).commit();
    }

    /**
     * Launches the grid and waits up to eight seconds, until the tool list from the reply shows
     * 名家专栏.
     */
    private AllProductActivity grid() {
        AllProductActivity grid = app.launch(AllProductActivity.class, new Intent(RuntimeEnvironment.getApplication(), AllProductActivity.class));
        app.await(() -> AppDriver.texts(grid.getWindow().getDecorView()).contains("名家专栏"), 8000);
        return grid;
    }

    /** Taps the tool and returns the screen it starts; the grid stays current. */
    private Intent open(AllProductActivity grid, String tool) {
        // tap() searches AppDriver.current, which a launch elsewhere may have changed, so the grid
        // is set as current before each tap.
        app.current = grid;
        assertTrue(tool, app.tap(tool));
        // getNextStartedActivity also removes the Intent it returns, so each call sees only the
        // screen started by this tap.
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertNotNull(tool, next);
        return next;
    }

    /**
     * The url carries the real page Base64-encoded in its PageUrl parameter, and the MIME decoder
     * tolerates line breaks inside it.
     */
    private static String page(Intent web) {
        String url = web.getStringExtra("url");
        String encoded = android.net.Uri.parse(url).getQueryParameter("PageUrl");
        return new String(Base64.getMimeDecoder().decode(encoded));
    }

    /** The page that the screen's WebView is given, as a browser gets it (Robolectric's WebView fetches nothing). */
    private static String served(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any fetch failure fails the test, with the url in the message.
            throw new AssertionError(url, e);
        }
    }

    @Test
    public void moreInTheNewsTabOpensTheFullGridFromItsReply() {
        seenBefore();
        EntryActivity entry = app.launch(EntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), EntryActivity.class));
        app.await(() -> AppDriver.withText(entry.getWindow().getDecorView(), "更多") != null, 8000);
        assertTrue(app.tap("更多"));
        Activity grid = app.follow();
        assertTrue(grid instanceof AllProductActivity);
        app.await(() -> AppDriver.texts(grid.getWindow().getDecorView()).contains("名家专栏"), 8000);
        List<String> texts = AppDriver.texts(grid.getWindow().getDecorView());
        // All seven labels must be visible somewhere in the grid's tree; their order and grouping
        // are not checked.
        for (String tool : new String[]{"所有工具", "投资特派", "收益计算器", "新股日历", "会员快讯", "名家专栏", "科创板资讯"}) {
            assertTrue(tool, texts.contains(tool));
        }
    }

    @Test
    public void eachToolOpensItsScreenOrPage() {
        AppDriver.signIn();
        AllProductActivity grid = grid();

        assertEquals(InvestStockSearchActivity.class.getName(), open(grid, "投资特派").getComponent().getClassName());
        assertEquals(IncomeComputerActivity.class.getName(), open(grid, "收益计算器").getComponent().getClassName());

        Intent ipo = open(grid, "新股日历");
        assertEquals(SSWebActivity.class.getName(), ipo.getComponent().getClassName());
        assertEquals("http://mobile.example/app/ipo?1=1", ipo.getStringExtra("url"));
        assertEquals("XGRL", ipo.getStringExtra("alias"));
        assertTrue(served(ipo.getStringExtra("url")).contains("<title>新股日历</title>"));

        Intent vip = open(grid, "会员快讯");
        assertTrue(vip.getStringExtra("url").startsWith("https://gateway.example/Account/GetAuthorView?"));
        // The session set by signIn() must appear in the url.
        assertTrue(vip.getStringExtra("url").contains("9f3c2a61d0b84e7a"));
        assertEquals("https://apph5.sample-broker.example/MVip/vipkx", page(vip));
        assertEquals("VIPKX", vip.getStringExtra("product_alias"));
        assertTrue(served(vip.getStringExtra("url")).contains("<title>会员快讯</title>"));

        // Launching the screen with the same Intent checks that it starts without failing.
        Activity web = app.launch(SSWebActivity.class, vip);
        assertTrue(web instanceof SSWebActivity);
    }

    @Test
    public void aToolThatNeedsLoginAsksASignedOutUserToLogIn() {
        // This sets the application's flag directly and leaves any stored user in place.
        LiveApplication.getInstance().setLogin(false);
        AllProductActivity grid = grid();
        app.tap("会员快讯");
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertNotNull(app.dialog());
    }

    @Test
    public void starBoardNewsGoesBackToTheCallerWhichSwitchesTheNewsTab() {
        seenBefore();
        EntryActivity entry = app.launch(EntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), EntryActivity.class));
        HangQingFragment caller = HangQingFragment.newInstance();
        // the market page's grid is not needed here, only the page that asks for the result
        entry.getSupportFragmentManager().beginTransaction().add(caller, "caller")
                .setMaxLifecycle(caller, Lifecycle.State.CREATED).commitNow();
        // A fragment's request goes through its activity, so the Intent is read back from the
        // entry's shadow and later matched to the result by receiveResult.
        caller.startActivityForResult(new Intent(entry, AllProductActivity.class), AllProductActivity.REQUEST_CODE);
        Intent request = shadowOf(entry).getNextStartedActivityForResult().intent;

        AllProductActivity grid = app.launch(AllProductActivity.class, request);
        app.await(() -> AppDriver.texts(grid.getWindow().getDecorView()).contains("科创板资讯"), 8000);
        app.tap("科创板资讯");
        // The star-board tool starts nothing; instead it finishes the grid with RESULT_CODE for
        // the caller.
        assertTrue(grid.isFinishing());
        assertEquals(AllProductActivity.RESULT_CODE, shadowOf(grid).getResultCode());

        // Handing the result back to the entry lets the fragment switch EntryActivity to the news
        // radio button.
        shadowOf(entry).receiveResult(request, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        app.run(300);
        assertTrue(((android.widget.RadioButton) entry.findViewById(R.id.radio_news)).isChecked());
    }
}
