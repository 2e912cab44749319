/*
 * Robolectric tests for gifts: the list the app caches at start, the gift sheet, and sending a
 * gift. start() launches EntryActivity and waits until the GiftTable cache holds seven rows and a
 * signature is saved in the "settings" preferences. signInGiftUser() writes a user into both
 * preferences and LiveApplication. openSheet() opens GiftActivity for room "1002" and waits for
 * the balance. The tests check that a restart with an unchanged signature leaves the table alone,
 * that a paid gift lowers the balance by its price and shows in the room feed, and that a gift the
 * balance cannot cover leaves the balance unchanged.
 */
package com.fenbenex.live;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenbenex.live.activity.EntryActivity;
import com.fenbenex.live.activity.GiftActivity;
import com.fenbenex.live.activity.MainActivity;
import com.fenbenex.live.bean.UserInfo;
import com.fenbenex.live.database.livedatabase.GiftTable;
import com.fenbenex.live.database.livedatabase.LiveDatabase;
import com.fenbenex.live.fragment.LiveFragment;
import com.fenbenex.live.utils.SharedPreferencesUtils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Gifts: the list cached at start (GiftTable and its signature), the gift sheet, sending one. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own driver, and every helper
     * below launches and waits through it.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Reads the rows straight from the DBFlow writable database, so the tests see what the app
     * stored rather than what its own queries return. toListClose closes the cursor once the list
     * is built.
     */
    private static List<GiftTable> cached() {
        return SQLite.select().from(GiftTable.class)
                .queryResults(FlowManager.getDatabase(LiveDatabase.class).getWritableDatabase()).toListClose();
    }

    /**
     * Returns null until the app has stored a gift signature under "gift_signature".
     */
    private static String savedSignature() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("gift_signature", null);
    }

    private void start() {
        ColumnTest.seenBefore();
        app.launch(EntryActivity.class, null);
        // The table and the signature are checked together. Waiting on the row count alone could
        // return before the signature is stored, and the first test reads the signature straight
        // after start().
        app.await(() -> cached().size() == 7 && savedSignature() != null, 8000);
    }

    /** Signs in as the data set's user 10021 (the live rooms' own), who starts with 60 coins. */
    static void signInGiftUser() {
        // Both session setters get the same value.
        UserInfo user = new UserInfo();
        user.setUser_id("10021");
        user.setSessionid("7e2a9c4d1b8f3a60");
        user.setSession_id("7e2a9c4d1b8f3a60");
        user.setNick_name("直播迷");
        // The user goes both into preferences and into LiveApplication, so the app sees this login
        // whichever place it reads from.
        SharedPreferencesUtils.setUserinfo(RuntimeEnvironment.getApplication(), user);
        LiveApplication.getInstance().setLogin(true);
        LiveApplication.getInstance().setUserInfo(user);
    }

    private GiftActivity openSheet() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftActivity.class);
        intent.putExtra("cast_room_num", "1002");
        GiftActivity sheet = app.launch(GiftActivity.class, intent);
        // Waits up to 5 s for the balance text to fill. Callers parse it at once, and an empty
        // string would make Integer.parseInt throw.
        app.await(() -> coins(sheet).length() > 0, 5000);
        return sheet;
    }

    /** The balance under the gift pages (each gift cell has a text_coin of its own). */
    private static String coins(GiftActivity sheet) {
        // The balance is found by position: the dot indicator's parent is the panel, and its child
        // at index 2 holds the wanted text_coin. Reordering that panel's children breaks this
        // lookup.
        android.view.ViewGroup panel = (android.view.ViewGroup) sheet.findViewById(R.id.dot).getParent();
        return ((TextView) panel.getChildAt(2).findViewById(R.id.text_coin)).getText().toString();
    }

    private static GridView grid(GiftActivity sheet) {
        ViewPager pager = sheet.findViewById(R.id.viewpager);
        // Takes page 0 of the pager and casts it straight to GridView, so each pager page must
        // itself be the grid.
        View page = pager.getChildAt(0);
        return (GridView) page;
    }

    @Test
    public void theListIsCachedWithItsSignatureAndReadBackWhileUnchanged() {
        start();
        String signature = savedSignature();
        // The saved signature must equal the one LiveApplication holds in memory.
        assertEquals(signature, LiveApplication.getInstance().getGiftSignature());
        // unchanged gifts: the next start sends the signature and the table stays as it is
        FlowManager.getDatabase(LiveDatabase.class).getWritableDatabase().delete(
                com.raizlabs.android.dbflow.sql.QueryBuilder.stripQuotes(FlowManager.getTableName(GiftTable.class)), "gift_id = ?", new String[]{"7"});
        // Gift 7 has just been deleted by hand. If this start rewrote the table, the count would
        // go back to 7. Staying at 7 − 1 = 6 shows the cached table was kept as it was.
        app.launch(EntryActivity.class, null);
        // Gives the relaunch 1.5 s to finish its start-up requests before the table is read.
        app.run(1500);
        assertEquals(6, cached().size());
        assertEquals(signature, savedSignature());
    }

    @Test
    public void aGiftIsPaidWithCoinsAndShowsInTheRoom() {
        start();
        signInGiftUser();
        GiftActivity sheet = openSheet();
        int before = Integer.parseInt(coins(sheet));
        // The gift at position 4 costs 50, so the balance must cover it for the success path to
        // run.
        assertTrue(before >= 50);
        ViewPager pager = sheet.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        GridView gifts = grid(sheet);
        // Renders the fifth cell through the adapter, so its name and price can be read whether or
        // not it is laid out.
        List<String> texts = AppDriver.texts(gifts.getAdapter().getView(4, null, gifts));
        assertTrue(texts.toString(), texts.contains("金牛"));
        assertTrue(texts.contains("50"));

        gifts.performItemClick(gifts.getChildAt(4), 4, 4);
        app.await(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(sheet.isFinishing());
        // Reopening the sheet fetches the balance again. For this user's 60 coins that is 60 − 50
        // = 10.
        assertEquals(String.valueOf(before - 50), coins(openSheet()));

        MainActivity room = LiveRoomTest.openRoom(app, "1002");
        RecyclerView feed = LiveRoomTest.page(room, LiveFragment.class).getView().findViewById(R.id.recycler);
        app.await(() -> feed.getAdapter().getItemCount() > 0, 5000);
        // The gift message is expected at adapter position 0, the first row of room 1002's feed.
        RecyclerView.ViewHolder top = feed.findViewHolderForAdapterPosition(0);
        assertNotNull(top);
        assertTrue(AppDriver.texts(top.itemView).toString(), AppDriver.texts(top.itemView).contains("直播迷: 送给陈晓一个礼物"));
    }

    @Test
    public void tooFewCoinsShowsTheServersMessageAndTakesNothing() {
        start();
        signInGiftUser();
        GiftActivity sheet = openSheet();
        String coins = coins(sheet);
        ViewPager pager = sheet.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        // Lets the pager lay out page 1 before its child at index 1 is read.
        app.run(300);
        GridView second = (GridView) pager.getChildAt(1);
        assertTrue(AppDriver.texts(second.getAdapter().getView(0, null, second)).contains("游艇"));
        second.performItemClick(second.getChildAt(0), 0, 0);
        app.await(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The refusal leaves the sheet open, unlike the paid case, which finishes it.
        assertTrue(!sheet.isFinishing());
        // A fresh sheet shows the same balance, so the refused gift took nothing.
        assertEquals(coins, coins(openSheet()));
    }
}
