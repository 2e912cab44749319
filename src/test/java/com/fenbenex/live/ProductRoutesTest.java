package com.fenbenex.live;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbenex.live.activity.BlockTradeActivity;
import com.fenbenex.live.activity.EntryActivity;
import com.fenbenex.live.activity.KCBActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * EntryActivity's product routes, which an ad of type 96 (AdvNavigator's "adv_96" broadcast)
 * takes: the market tools of its local product list (the STAR IPO tables, block trades) open their
 * screens, for signed-in users where the list says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductRoutesTest {

    private final AppDriver app = new AppDriver();

    private EntryActivity entry() {
        // a user past the first run: the privacy terms accepted, so no dialog of theirs comes in front
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", android.content.Context.MODE_PRIVATE).edit()
                .putBoolean("is_show_user_private_dialog", true).putInt("privacy_version", 2).putInt("versioncode", 1).commit();
        return app.launch(EntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), EntryActivity.class));
    }

    private Intent route(EntryActivity entry, String alias) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        while (shadowOf(entry).getNextStartedActivity() != null) {
            // drop what the start itself opened
        }
        LocalBroadcastManager.getInstance(entry).sendBroadcast(new Intent("adv_96").putExtra("alias", alias));
        long end = System.currentTimeMillis() + 3000;
        Intent next;
        while ((next = shadowOf(entry).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            app.run(100);
        }
        return next;
    }

    @Test
    public void marketToolsOfTheLocalListOpenTheirScreens() {
        AppDriver.signIn();
        EntryActivity entry = entry();
        assertEquals(KCBActivity.class.getName(), route(entry, "KCBIPO").getComponent().getClassName());
        assertEquals(BlockTradeActivity.class.getName(), route(entry, "DZJY").getComponent().getClassName());
    }

    /** Block trades need a signed-in user: signed out, the route asks to sign in and opens nothing. */
    @Test
    public void blockTradesAskASignedOutUserToSignIn() {
        EntryActivity entry = entry();
        assertEquals(null, route(entry, "DZJY"));
        assertTrue(AppDriver.texts(app.front()).contains(entry.getString(R.string.login_hint)));
        // KCBIPO needs no sign-in
        assertEquals(KCBActivity.class.getName(), route(entry, "KCBIPO").getComponent().getClassName());
    }
}
