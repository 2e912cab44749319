/*
 * Opens the "me" tab of the entry screen, and also the own-profile screen, as a signed-in user and
 * checks what their entries show and start. openMe signs in as user 10001 with a stored session id
 * and then goes through openMeAsSignedIn. That method presets the first-run preferences, launches
 * EntryActivity, clears any leftover dialog and selects the tab. Started screens are read from the
 * activity's shadow one Intent at a time. Some rows and ads load asynchronously, so those checks
 * poll through AppDriver.await.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.fenbenex.live.activity.AuthorActivity;
import com.fenbenex.live.activity.CouponActivity;
import com.fenbenex.live.activity.CustomerServiceActivity;
import com.fenbenex.live.activity.FavoriteActivity;
import com.fenbenex.live.activity.MyGushidaoshiActivity;
import com.fenbenex.live.activity.MyMsgActivity;
import com.fenbenex.live.activity.EntryActivity;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.activity.GoldVipActivity;
import com.fenbenex.live.activity.LoginActivity;
import com.fenbenex.live.activity.MyCoinActivity;
import com.fenbenex.live.activity.MyFollowActivity;
import com.fenbenex.live.activity.MyKitBoxActivity;
import com.fenbenex.live.activity.MyNoteActivity;
import com.fenbenex.live.activity.MyOrderActivity;
import com.fenbenex.live.activity.MyPnoteActivity;
import com.fenbenex.live.activity.MyUnlockRecordActivity;
import com.fenbenex.live.activity.SettingsActivity;
import com.fenbenex.live.fragment.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab (MyFragment) of a signed-in user: its entries, the kit-box entry and its banner ads. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    /**
     * A new driver for each test, because JUnit creates a new instance per test method.
     */
    private final AppDriver app = new AppDriver();

    /** Opens the app's entry screen signed in and switches to the "me" tab. */
    private EntryActivity openMe() {
        // Signs in first, because the tab reads the session when it is created.
        signInWithOldApiSession();
        return openMeAsSignedIn();
    }

    private EntryActivity openMeAsSignedIn() {
        // Marks the first-run privacy prompt as already handled, as the other tests here do, so no
        // dialog of its own opens in front of the entry screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("is_show_user_private_dialog", true).putInt("privacy_version", 2).putInt("versioncode", 1).commit();
        EntryActivity entry = app.launch(EntryActivity.class, null);
        // Lets startup work run for 1500 ms. Then any dialog that still shows and has a text_know
        // button is dismissed, so later taps reach the tab.
        app.run(1500);
        if (app.dialog() != null && app.dialog().findViewById(R.id.text_know) != null) {
            app.dialog().findViewById(R.id.text_know).performClick();
            app.run(300);
        }
        // The tab is reached by clicking its radio button, just as a user would.
        entry.findViewById(R.id.radio_me).performClick();
        app.run(300);
        return entry;
    }

    /**
     * Signed in as user 10001 on a device that has also fetched the older API's session id
     * (user/zbs/info, which the stand-in answers with the same session).
     */
    static void signInWithOldApiSession() {
        // The default sign-in is user 10001. The session id is then set and written through
        // setUserinfo, so that code reading the user from preferences sees the same session as
        // code reading it from memory.
        AppDriver.signIn();
        LiveApplication.getInstance().getUserInfo().setSession_id("9f3c2a61d0b84e7a");
        com.fenbenex.live.utils.SharedPreferencesUtils.setUserinfo(RuntimeEnvironment.getApplication(),
                LiveApplication.getInstance().getUserInfo());
    }

    /**
     * Finds the tab's fragment among those attached to the entry screen. It fails the test with an
     * AssertionError if the tab was never created.
     */
    private static MyFragment me(EntryActivity entry) {
        for (Fragment f : entry.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return (MyFragment) f;
            }
        }
        throw new AssertionError("no me tab");
    }

    @Test
    public void eachEntryOfTheHubOpensItsScreen() {
        EntryActivity entry = openMe();
        // Each pair is a label and the activity class that tapping it must start; "关注专栏" and
        // "关注导师" both lead to MyFollowActivity.
        Object[][] entries = {
                {"设置", SettingsActivity.class}, {"优惠券", CouponActivity.class}, {"我的订单", MyOrderActivity.class},
                {"关注专栏", MyFollowActivity.class}, {"关注导师", MyFollowActivity.class}, {"投资笔记", MyPnoteActivity.class},
                {"我的提问", MyNoteActivity.class}, {"我的账户", MyCoinActivity.class}, {"宝箱&笔记", MyKitBoxActivity.class},
                {"常见问题", FreeNewsDetailActivity.class}, {"我的解锁记录", MyUnlockRecordActivity.class},
                {"我的消息", MyMsgActivity.class}};
        for (Object[] e : entries) {
            // The tap's result is not checked here. If the label is missing, no Intent is recorded
            // and assertNotNull fails with the label as its message.
            app.tap((String) e[0]);
            // Popping the Intent after each tap means each iteration checks only the start made by
            // its own tap.
            Intent next = shadowOf(entry).getNextStartedActivity();
            assertNotNull(e[0].toString(), next);
            assertEquals(e[0].toString(), ((Class<?>) e[1]).getName(), next.getComponent().getClassName());
        }
        assertNotNull(AppDriver.withText(me(entry).getView(), "价值投资者"));
    }

    @Test
    public void theVipCardOpensThePlansOrTheLoginAndTheAuthorRowOpensTheAuthors() {
        EntryActivity entry = openMe();
        app.tap("立即开通>");
        assertEquals(GoldVipActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        app.tap("导师名录");
        assertEquals(AuthorActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        // Only the login flag is cleared, without reopening the tab, so the card must check login
        // at the moment of the tap to send the user to LoginActivity.
        LiveApplication.getInstance().setLogin(false);
        app.tap("立即开通>");
        assertEquals(LoginActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theKitBoxEntryShowsOnlyForAUserWithKitBoxesOrNotes() {
        // user 10021 has neither
        AppDriver.signIn("10021", "7e2a9c4d1b8f3a60");
        // Uses openMeAsSignedIn instead of openMe, so user 10021 stays signed in instead of being
        // replaced by 10001.
        EntryActivity entry = openMeAsSignedIn();
        android.view.View kitBoxes = me(entry).getView().findViewById(R.id.text_kitbox_pnote);
        // The entry is hidden with INVISIBLE, not GONE, and only once the user's data has loaded,
        // hence the wait.
        app.await(() -> kitBoxes.getVisibility() == android.view.View.INVISIBLE, 5000);

        // user 10001, who has both, signs in while the app runs and comes back to the tab
        entry.findViewById(R.id.radio_news).performClick();
        signInWithOldApiSession();
        entry.findViewById(R.id.radio_me).performClick();
        app.await(() -> kitBoxes.getVisibility() == android.view.View.VISIBLE, 5000);
    }

    @Test
    public void ownProfileFetchesTheOlderApiSessionShowsTheUnreadDotAndOpensItsPages() {
        AppDriver.signIn();
        LiveApplication.getInstance().getUserInfo().setNick_name("价值投资者");
        // Two unread messages, so the profile's red dot must show.
        LiveApplication.getInstance().setNewMsgCount(2);
        MyGushidaoshiActivity profile = app.launch(MyGushidaoshiActivity.class, null);
        // The session id starts unset; it is filled once the profile screen has fetched it, and it
        // is also kept in the "user_info" preferences.
        app.await(() -> LiveApplication.getInstance().getUserInfo().getSession_id() != null, 5000);
        assertEquals("9f3c2a61d0b84e7a", RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("session_id", null));
        assertEquals(android.view.View.VISIBLE, profile.findViewById(R.id.red_dot_message).getVisibility());
        assertNotNull(AppDriver.withText(profile.getWindow().getDecorView(), "价值投资者"));
        Object[][] pages = {{"我的宝箱", MyKitBoxActivity.class}, {"投资笔记", MyPnoteActivity.class},
                {"我的账户", MyCoinActivity.class}, {"我的提问", MyNoteActivity.class}, {"我的消息", MyMsgActivity.class},
                {"我的收藏", FavoriteActivity.class}, {"联系客服", CustomerServiceActivity.class}};
        // Each tap's Intent is popped from the profile's shadow, so every row is checked against
        // its own start only.
        for (Object[] p : pages) {
            app.tap((String) p[0]);
            assertEquals(p[0].toString(), ((Class<?>) p[1]).getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void bannerAdsShowAndOpenTheirTarget() {
        EntryActivity entry = openMe();
        LinearLayout ads = me(entry).getView().findViewById(R.id.ll_adv);
        // Ads are added as children of ll_adv after they load, so the test waits for the first one
        // before tapping.
        app.await(() -> ads.getChildCount() > 0, 5000);
        // The click goes to the image inside the first ad, and the started Intent carries the
        // target in its "url" extra.
        ads.getChildAt(0).findViewById(R.id.img_adv).performClick();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("https://apph5.sample-broker.example/Column/", next.getStringExtra("url"));
    }
}
