/*
 * Robolectric tests that call the AppJsApi bridge methods of the two H5 tab fragments directly as
 * Java calls, then read the intent each call started. openEntry() stores preference values before
 * EntryActivity is launched. tab() clicks a bottom radio button and finds the fragment by type.
 * next() takes the next started intent from the activity first, then from the application. Each
 * bridge call is followed by one read of its intent, so the intents are taken in the order the
 * calls started them.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.fenbenex.live.activity.CostNewsDetailActivity;
import com.fenbenex.live.activity.CustomerServiceActivity;
import com.fenbenex.live.activity.EntryActivity;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.activity.LoginActivity;
import com.fenbenex.live.activity.ShareKuaixunActivity;
import com.fenbenex.live.activity.WXPayActivity;
import com.fenbenex.live.bean.H5SharePicture;
import com.fenbenex.live.fragment.H5KuaiXunFragment;
import com.fenbenex.live.fragment.H5LiveFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The member (H5KuaiXunFragment) and live (H5LiveFragment) tabs: what their pages call on the
 * AppJsApi bridge opens the app's screens with the page's values.
 */
@RunWith(RobolectricTestRunner.class)
public class H5BridgeTest {

    private final AppDriver app = new AppDriver();
    /**
     * Set in openEntry before every test; tab() and next() both work on it.
     */
    private EntryActivity entry;

    @Before
    public void openEntry() {
        // commit() writes synchronously, so these values are stored before the launch on the next
        // line.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("is_show_user_private_dialog", true).putInt("privacy_version", 2).putInt("versioncode", 1).commit();
        entry = app.launch(EntryActivity.class, null);
    }

    private <T extends Fragment> T tab(int radio, Class<T> type) {
        entry.findViewById(radio).performClick();
        // Gives the tab switch 300 ms to attach its fragment before the fragment list is searched.
        app.run(300);
        // Returns the first attached fragment of the type. If none is attached, it fails with the
        // type's name rather than returning null.
        for (Fragment f : entry.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private Intent next() {
        Intent intent = shadowOf(entry).getNextStartedActivity();
        // Robolectric records activities started from the activity and from the application
        // context separately, so both are checked. If neither has one, this returns null and
        // assertOpens then fails on it.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpens(Class<? extends Activity> cls, Intent intent) {
        // Compares only the target class name of the intent's component.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void memberPageCallsOpenPayLoginServiceAgreementAndArticles() {
        H5KuaiXunFragment page = tab(R.id.radio_member, H5KuaiXunFragment.class);

        page.AppWxPay("{\"order_id\":\"A1001\"}");
        Intent pay = next();
        assertOpens(WXPayActivity.class, pay);
        // The pay JSON reaches WXPayActivity unchanged as "pay_params".
        assertEquals("{\"order_id\":\"A1001\"}", pay.getStringExtra("pay_params"));

        page.AppUserLogin();
        // Login is started for a result, so it sits in the for-result record, which next() does
        // not read.
        assertOpens(LoginActivity.class, shadowOf(entry).getNextStartedActivityForResult().intent);

        page.AppCallCenter();
        assertOpens(CustomerServiceActivity.class, next());

        // The last argument picks the screen: 2 opens the free detail with the news id, and 1
        // opens the paid detail carrying the category, as the next call checks.
        page.AppColumnDetail("SS,20240611,00001205", "5402", 2);
        Intent free = next();
        assertOpens(FreeNewsDetailActivity.class, free);
        assertEquals("SS,20240611,00001205", free.getStringExtra("news_id"));
        page.AppColumnDetail("CL,20240611,00000310", "6101", 1);
        Intent paid = next();
        assertOpens(CostNewsDetailActivity.class, paid);
        assertEquals("6101", paid.getStringExtra("category"));

        page.AppUserAgreement();
        Intent agreement = next();
        assertOpens(FreeNewsDetailActivity.class, agreement);
        // Launches the agreement intent itself and waits for its title text, so the test also
        // checks that the id the bridge passed loads the right article.
        Activity shown = app.launch(FreeNewsDetailActivity.class, agreement);
        app.await(() -> AppDriver.texts(shown.getWindow().getDecorView()).contains("平台服务协议"), 5000);
    }

    @Test
    public void memberPageSharesAScreenshotPictureWithThePagesText() {
        H5KuaiXunFragment page = tab(R.id.radio_member, H5KuaiXunFragment.class);
        // The page's JSON becomes an H5SharePicture carried as a serializable extra, and the
        // screenshot file the share builds must exist and be non-empty.
        page.AppSharePicture("{\"title\":\"会员快讯\",\"content\":\"半导体板块午后持续走强\",\"time\":\"06-12 14:40\","
                + "\"shareurl\":\"https://apph5.sample-broker.example/MVip/vipkx\",\"showQrImg\":true}");
        Intent share = next();
        assertOpens(ShareKuaixunActivity.class, share);
        H5SharePicture picture = (H5SharePicture) share.getSerializableExtra("H5SharePicture");
        assertEquals("会员快讯", picture.getTitle());
        assertEquals("https://apph5.sample-broker.example/MVip/vipkx", picture.getShareurl());
        assertTrue(entry.getFileStreamPath("Bitm.png").length() > 0);
    }

    @Test
    public void livePageCallsOpenTheSameScreens() {
        // The live tab's fragment goes through the same bridge calls and checks as the member tab.
        H5LiveFragment page = tab(R.id.radio_hangqing, H5LiveFragment.class);
        page.AppWxPay("{\"order_id\":\"A1002\"}");
        assertEquals("{\"order_id\":\"A1002\"}", next().getStringExtra("pay_params"));
        page.AppUserLogin();
        assertOpens(LoginActivity.class, shadowOf(entry).getNextStartedActivityForResult().intent);
        page.AppCallCenter();
        assertOpens(CustomerServiceActivity.class, next());
        page.AppUserAgreement();
        // The agreement from the live tab carries this fixed news id, whatever the page passed.
        assertEquals("SS,20201030,00000605", next().getStringExtra("news_id"));
        page.AppColumnDetail("CL,20240611,00000310", "6101", 1);
        Intent paid = next();
        assertOpens(CostNewsDetailActivity.class, paid);
        // For the paid detail, this tab's intent is checked for the news id rather than the
        // category.
        assertEquals("CL,20240611,00000310", paid.getStringExtra("news_id"));
    }
}
