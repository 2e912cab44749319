/*
 * Walks the start path through AppDriver and asserts what each screen stores in SharedPreferences,
 * which activity it starts next and what it shows. State shared between steps lives in three
 * preference files ("settings", "privacy", "jpush") and in the StandIn entries "ads", "version"
 * and "config". Single tests override those entries, and restoreData puts null back into them
 * after each test. seenBefore writes the same settings values that accepting the privacy dialog
 * writes on first run. Tests that call it therefore start past the dialog and the guide.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.fenbenex.live.activity.EntryActivity;
import com.fenbenex.live.activity.GuideActivity;
import com.fenbenex.live.activity.NewFullAdActivity;
import com.fenbenex.live.activity.NewSplashActivity;
import com.fenbenex.live.fragment.MyFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start path as a user goes through it: GuideActivity → NewSplashActivity → (NewFullAdActivity) → EntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    private final AppDriver app = new AppDriver();

    @After
    public void restoreData() {
        // Tests that call StandIn.put for ads, version or config leave those entries set; putting
        // null into all three after every test keeps one test's data out of the next.
        StandIn.put("ads", null);
        StandIn.put("version", null);
        StandIn.put("config", null);
    }

    private static SharedPreferences prefs(String name) {
        // Reads a preference file by name from the application object the activities run in, so
        // the checks see what the screens wrote.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }


    /** A user who went through the first run before: privacy accepted, guide seen for this version. */
    private static void seenBefore() {
        // commit writes synchronously, so the values are stored before the next launch reads them.
        // privacy_version 2 and versioncode 1 are the values the first test shows accepting
        // stores.
        prefs("settings").edit().putBoolean("is_show_user_private_dialog", true).putInt("privacy_version", 2)
                .putInt("versioncode", 1).commit();
    }

    @Test
    public void firstRunAcceptingPrivacyShowsGuideWhoseLastPageOpensSplash() {
        GuideActivity guide = app.launch(GuideActivity.class, null);
        // On first run the privacy dialog comes up by itself, and text_know accepts it.
        app.await(() -> app.dialog() != null, 5000);
        app.dialog().findViewById(R.id.text_know).performClick();
        // A short run lets the click's handlers and the pager setup finish before the checks.
        app.run(200);

        assertEquals(2, prefs("settings").getInt("privacy_version", 0));
        assertEquals(1, prefs("settings").getInt("versioncode", -1));
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // There are three guide pages, and the last one, at index 2, is the one whose click leaves
        // the guide.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        app.run(200);
        // This relies on the fragment manager listing the guide fragments in page order once item
        // 2 has been shown.
        Fragment last = guide.getSupportFragmentManager().getFragments().get(2);
        last.getView().performClick();
        // Clicking the last page starts the splash and finishes the guide, so the splash is not
        // stacked over it.
        assertEquals(NewSplashActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void decliningPrivacyTurnsPushOffAndStillGoesOn() {
        GuideActivity guide = app.launch(GuideActivity.class, null);
        app.await(() -> app.dialog() != null, 5000);
        app.dialog().findViewById(R.id.text_disagree).performClick();
        app.run(200);

        // Declining writes false to two flags in separate files: is_open_push in "privacy" and
        // collection_auth in "jpush".
        assertFalse(prefs("privacy").getBoolean("is_open_push", true));
        assertFalse(prefs("jpush").getBoolean("collection_auth", true));
        // Declining leaves privacy_version unset, so the default 0 comes back and nothing records
        // the dialog as accepted, yet the guide pager still shows.
        assertEquals(0, prefs("settings").getInt("privacy_version", 0));
        assertNull(app.dialog());
        assertNotNull(guide.findViewById(R.id.viewpager));
    }

    @Test
    public void guideShowsOncePerVersionThenSplashComesStraightAway() {
        seenBefore();
        app.launch(GuideActivity.class, null);
        // With both settings values stored, no dialog appears and the guide starts the splash at
        // once; this waits up to 5 s for follow to return an activity.
        app.await(() -> app.follow() != null, 5000);
        assertTrue(app.current instanceof NewSplashActivity);
    }

    @Test
    public void aReturningUserGoesOnToTheSplashWhenTheConfigCannotBeHad() {
        seenBefore();
        // A config of "{}" carries none of the expected fields, and the guide must still start the
        // splash.
        StandIn.put("config", "{}");
        app.launch(GuideActivity.class, null);
        assertTrue(app.awaitNext(5000) instanceof NewSplashActivity);
    }

    @Test
    public void imageAdOpensFullScreenAdWhoseCountdownEndsInEntry() {
        seenBefore();
        app.launch(NewSplashActivity.class, null);
        Activity ad = app.awaitNext(6000);
        assertTrue(ad instanceof NewFullAdActivity);
        // With the default ads data the launch ad is an image: media_type 0, an https image
        // address and a showtime of 3.
        assertEquals(0, ad.getIntent().getIntExtra("media_type", -1));
        assertTrue(ad.getIntent().getStringExtra("img").startsWith("https://img.host.example/"));
        assertEquals(3, ad.getIntent().getIntExtra("showtime", 0));
        // The full-screen ad then starts the entry by itself; the 6 s wait leaves room for the 3 s
        // countdown.
        assertTrue(app.awaitNext(6000) instanceof EntryActivity);
    }

    @Test
    public void videoAdOpensFullScreenAdWithTheVideo() {
        seenBefore();
        // A single launch ad with media_type 1 and a video address replaces the default. Its video
        // and link_ext must reach the ad screen's intent, and the video view must be visible.
        StandIn.put("ads", "{\"launch\":[{\"id\":266,\"type\":4,\"RuleId\":3200,\"data\":{\"video\":\"http://img.host.example/ad.mp4\","
                + "\"link\":\"gh_0000\",\"link_ext\":\"pages/index\",\"platform\":1,\"showtime\":5,\"media_type\":1,\"orientation\":\"vertical\",\"open_mode\":3}}],\"adv\":[]}");
        app.launch(NewSplashActivity.class, null);
        Activity ad = app.awaitNext(6000);
        assertTrue(ad instanceof NewFullAdActivity);
        assertEquals("http://img.host.example/ad.mp4", ad.getIntent().getStringExtra("video"));
        assertEquals("pages/index", ad.getIntent().getStringExtra("link_ext"));
        assertEquals(View.VISIBLE, ad.findViewById(R.id.videoview1).getVisibility());
    }

    @Test
    public void withoutMatchingAdSplashOpensEntryAfterOneAndAHalfSeconds() {
        seenBefore();
        // This ad differs from the default in RuleId and platform, and the test expects the splash
        // to skip it.
        StandIn.put("ads", "{\"launch\":[{\"id\":266,\"type\":4,\"RuleId\":1,\"data\":{\"img\":\"x\",\"platform\":2,\"media_type\":0}}],\"adv\":[]}");
        app.launch(NewSplashActivity.class, null);
        // At 1000 ms nothing has started yet. The entry must come within the next 3000 ms, which
        // brackets the 1500 ms delay in the test name.
        app.run(1000);
        assertNull(app.follow());
        assertTrue(app.awaitNext(3000) instanceof EntryActivity);
    }

    @Test
    public void entryTabsSwitchAndShowTheirContent() {
        seenBefore();
        EntryActivity entry = app.launch(EntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), EntryActivity.class));
        SlidingTabLayout tabs = entry.findViewById(R.id.tab);
        // Tabs fill in asynchronously, so the test waits for at least one before reading titles.
        app.await(() -> tabs.getTabCount() > 0, 5000);
        assertEquals("推荐", tabs.getTitleView(0).getText().toString());
        // Waits up to 8 s until some visible text of the first tab's content contains the given
        // words.
        app.await(() -> AppDriver.texts(entry.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("上市公司")), 8000);

        entry.findViewById(R.id.radio_member).performClick();
        app.run(300);
        // The member and market tabs each hold their own WebView. The second must be a different
        // instance, and both must have last loaded a URL containing GetAuthorView.
        WebView member = visibleWebView(entry);
        assertTrue(shadowOf(member).getLastLoadedUrl().contains("GetAuthorView"));

        entry.findViewById(R.id.radio_hangqing).performClick();
        app.run(300);
        WebView live = visibleWebView(entry);
        assertTrue(live != member);
        assertTrue(shadowOf(live).getLastLoadedUrl().contains("GetAuthorView"));

        entry.findViewById(R.id.radio_me).performClick();
        app.run(300);
        MyFragment my = null;
        // Keeps the last MyFragment found, then checks that it exists and is visible and that no
        // user is logged in.
        for (Fragment f : entry.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                my = (MyFragment) f;
            }
        }
        assertNotNull(my);
        assertTrue(my.isVisible());
        assertFalse(LiveApplication.getInstance().isLogin());
    }

    /** A recreate (a rotation) keeps one page per tab: the restored ones, not new ones over them. */
    @Test
    public void aRecreatedEntryKeepsOnePagePerTab() {
        seenBefore();
        org.robolectric.android.controller.ActivityController<EntryActivity> controller =
                org.robolectric.Robolectric.buildActivity(EntryActivity.class).setup();
        // Lets the first instance attach its tab fragments before the "me" tab is opened and the
        // activity is recreated.
        app.run(500);
        controller.get().findViewById(R.id.radio_me).performClick();
        app.run(300);
        controller.recreate();
        app.current = controller.get();
        app.run(500);
        controller.get().findViewById(R.id.radio_news).performClick();
        app.run(300);
        controller.get().findViewById(R.id.radio_me).performClick();
        app.run(300);
        // After the recreate and two tab switches, each fragment type must appear exactly once. A
        // second NewsFragment or MyFragment would mean new pages were added on top of the restored
        // ones.
        int news = 0, my = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            news += f instanceof com.fenbenex.live.fragment.NewsFragment ? 1 : 0;
            my += f instanceof MyFragment ? 1 : 0;
        }
        assertEquals(1, news);
        assertEquals(1, my);
        controller.destroy();
    }

    private static WebView visibleWebView(EntryActivity entry) {
        for (Fragment f : entry.getSupportFragmentManager().getFragments()) {
            // Returns the web view of the first visible fragment that has one; when none is in
            // front, the AssertionError fails the test with a message.
            if (f.isVisible() && f.getView() != null && f.getView().findViewById(R.id.webview) != null) {
                return f.getView().findViewById(R.id.webview);
            }
        }
        throw new AssertionError("no web tab in front");
    }

    @Test
    public void signedInUserIsAskedAgainForNewerPrivacyTermsAndTheAnswerIsKeptOnTheServer() {
        seenBefore();
        // A stored privacy_version of 1 is below the 2 that accepting records, so the signed-in
        // user is asked again.
        prefs("settings").edit().putInt("privacy_version", 1).commit();
        AppDriver.signIn();

        app.launch(EntryActivity.class, null);
        app.await(() -> app.dialog() != null, 6000);
        // The nick name shows that the signed-in user's info had loaded by the time the dialog
        // appeared.
        assertEquals("价值投资者", LiveApplication.getInstance().getUserInfo().getNick_name());
        app.dialog().findViewById(R.id.text_know).performClick();
        // Accepting writes 2 locally only after the answer has been handled, so this waits for it.
        app.await(() -> prefs("settings").getInt("privacy_version", 0) == 2, 5000);

        // the server remembers the answer: another device with the old version is not asked again
        prefs("settings").edit().putInt("privacy_version", 1).commit();
        app.launch(EntryActivity.class, null);
        // Two seconds without a dialog is taken to mean the user was not asked.
        app.run(2000);
        assertNull(app.dialog());
    }

    @Test
    public void unreadDotShowsOnlyForALoggedInUserWithNewMessages() {
        seenBefore();
        EntryActivity entry = app.launch(EntryActivity.class, null);
        View dot = entry.findViewById(R.id.red_dot);
        // Logged out, a count of 3 still leaves the dot hidden.
        LiveApplication.getInstance().setNewMsgCount(3);
        app.run(100);
        assertEquals(View.GONE, dot.getVisibility());
        LiveApplication.getInstance().setLogin(true);
        // The count is set again after login, and this time it shows the dot; a count of 0 then
        // hides it.
        LiveApplication.getInstance().setNewMsgCount(3);
        app.run(100);
        assertEquals(View.VISIBLE, dot.getVisibility());
        LiveApplication.getInstance().setNewMsgCount(0);
        app.run(100);
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void newerVersionOnTheServerOffersAnUpdate() {
        seenBefore();
        // A single version entry with version 2 and min_version 1; the dialog that follows must
        // show its update_note text.
        StandIn.put("version", "[{\"app\":\"SSLiveApp\",\"plat\":1,\"version\":2,\"min_version\":1,"
                + "\"app_url\":\"http://updates.example/apk/SSLiveApp-2.apk\",\"update_note\":\"新版本说明\"}]");
        app.launch(EntryActivity.class, null);
        app.await(() -> app.dialog() != null, 6000);
        assertTrue(AppDriver.texts(app.front()).contains("新版本说明"));
    }
}
