/*
 * Robolectric tests for the two launch-ad screens and the ad browser. Each test launches a screen
 * through AppDriver, runs the main looper at real-time pace so the countdowns tick, then checks
 * which Intent the screen starts and that the screen finishes. The skip test also checks that the
 * end of the countdown starts nothing more, and the browser test works its toolbar buttons.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbenex.live.activity.BaiduSplashActivity;
import com.fenbenex.live.activity.EntryActivity;
import com.fenbenex.live.activity.FullAdActivity;
import com.quabevik.main.QuabevikBannerAd;
import com.quabevik.main.QuabevikBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two launch-ad screens that nothing in the app starts (NewSplashActivity and
 * NewFullAdActivity fill their place), started as a launcher would start them. Neither ad service
 * has an ad here, so each goes on to the app as its code does.
 */
@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void fullScreenAdWithoutAnAdCountsDownAndGoesOnToEntry() {
        FullAdActivity ad = app.launch(FullAdActivity.class, new Intent(RuntimeEnvironment.getApplication(), FullAdActivity.class));
        // The label starts at three seconds and drops by one each second.
        assertEquals("3 跳过", ((TextView) ad.findViewById(R.id.text)).getText().toString());
        app.run(1200);
        // After 1.2 s one tick has passed, and nothing is started while the count is above zero.
        assertEquals("2 跳过", ((TextView) ad.findViewById(R.id.text)).getText().toString());
        assertNull(shadowOf(ad).peekNextStartedActivity());
        // The rest of the count runs out within four more seconds, after which the screen starts
        // EntryActivity and finishes.
        app.await(() -> shadowOf(ad).peekNextStartedActivity() != null, 4000);
        assertEquals(EntryActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void skipGoesOnAtOnceAndOnlyOnce() {
        FullAdActivity ad = app.launch(FullAdActivity.class, new Intent(RuntimeEnvironment.getApplication(), FullAdActivity.class));
        assertTrue(app.tap("3 跳过"));
        assertEquals(EntryActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
        // This runs past the point where the countdown would have ended, so a second start of
        // EntryActivity would show here.
        app.run(3500);
        assertNull(shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void splashAdWithoutAnAdGoesOnToEntryAfterItsSecond() {
        BaiduSplashActivity splash = app.launch(BaiduSplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), BaiduSplashActivity.class));
        // Half a second in, the splash has not moved on yet; it must do so within the next three
        // seconds.
        app.run(500);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        app.await(() -> shadowOf(splash).peekNextStartedActivity() != null, 3000);
        assertEquals(EntryActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adBrowserOpensTheAdsPageAndItsCloseAndBrowserButtonsWork() {
        // as the ad's banner opens a tapped ad's page from the ad screen
        FullAdActivity ad = app.launch(FullAdActivity.class, new Intent(RuntimeEnvironment.getApplication(), FullAdActivity.class));
        QuabevikBannerAd.openWebView(ad, "http://wap.portal.example/ad/landing.html");
        Activity browser = app.follow();
        assertTrue(browser instanceof QuabevikBrowser);
        // The toolbar is looked up by the numeric id 3 and holds five children: the fourth opens
        // an outside browser and the fifth closes this one.
        LinearLayout toolbar = browser.findViewById(3);
        assertEquals(5, toolbar.getChildCount());

        // The fourth button asks first, and confirming starts an ACTION_VIEW Intent for the same
        // page.
        toolbar.getChildAt(3).performClick();
        app.run(100);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否使用浏览器打开?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.run(100);
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://wap.portal.example/ad/landing.html", view.getDataString());

        toolbar.getChildAt(4).performClick();
        assertTrue(browser.isFinishing());
    }
}
