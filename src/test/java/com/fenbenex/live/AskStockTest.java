/*
 * Covers asking a host about a stock. open() first lets EntryActivity fill the stock code cache
 * and store its signature, then opens the ask page for room 1001 with the host's name and avatar.
 * pick() goes through the code list page the way a user would: it filters by typed text, taps the
 * only row, and feeds the list page's result back into the ask page by hand, because the two pages
 * are launched separately here. A successful question is checked where the user sees it, on the
 * second tab of MyNoteActivity. Sign-in comes from GiftTest.signInGiftUser and holds for later
 * opens in the same test.
 */
package com.fenbenex.live;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenbenex.live.activity.AskStockActivity;
import com.fenbenex.live.activity.AskStockCodeListActivity;
import com.fenbenex.live.activity.EntryActivity;
import com.fenbenex.live.activity.MyNoteActivity;
import com.fenbenex.live.database.livedatabase.AskStockCodeTable;
import com.fenbenex.live.database.livedatabase.LiveDatabase;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ask a host about a stock (AskStockActivity, AskStockCodeListActivity, codes cached at start). */
@RunWith(RobolectricTestRunner.class)
public class AskStockTest {

    private final AppDriver app = new AppDriver();

    /**
     * Counts the rows of the code cache table with a direct DBFlow query on the app database,
     * independent of any page.
     */
    private static int cachedCodes() {
        return SQLite.select().from(AskStockCodeTable.class)
                .queryResults(FlowManager.getDatabase(LiveDatabase.class).getWritableDatabase()).toListClose().size();
    }

    private AskStockActivity open() {
        ColumnTest.seenBefore();
        app.launch(EntryActivity.class, null);
        // The code list filters this cache, so the ask page is opened only once all 6 codes and
        // the signature are stored; the wait allows 8000 ms for the start-up download.
        app.await(() -> cachedCodes() == 6 && RuntimeEnvironment.getApplication()
                .getSharedPreferences("settings", Context.MODE_PRIVATE).getString("ask_stock_code_signature", null) != null, 8000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskStockActivity.class);
        intent.putExtra("cast_room_num", "1001");
        intent.putExtra("name", "老周");
        intent.putExtra("head_url", "https://img.host.example/png/3a7bd5/120x120.png");
        return app.launch(AskStockActivity.class, intent);
    }

    /** Picks a stock in the code list the way a user does, and hands the result back. */
    private void pick(AskStockActivity ask, String typed, String row) {
        // Tapping the code field starts the list page; that started intent is launched explicitly
        // and later used as the request to match the result.
        ask.findViewById(R.id.text_stock_code).performClick();
        Intent started = shadowOf(ask).getNextStartedActivity();
        AskStockCodeListActivity codes = app.launch(AskStockCodeListActivity.class, started);
        ((EditText) codes.findViewById(R.id.edittext)).setText(typed);
        ListView list = codes.findViewById(R.id.list);
        // The typed text must narrow the list to one row; for example, typing gzmt leaves only the
        // row 600519 贵州茅台.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(row, list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertTrue(codes.isFinishing());
        // The list page ends itself with result code 1000 and the chosen row in its result intent.
        assertEquals(1000, shadowOf(codes).getResultCode());
        shadowOf(ask).receiveResult(started, shadowOf(codes).getResultCode(), shadowOf(codes).getResultIntent());
        // Resets the driver's current page to the ask page after the list page took its place.
        app.current = ask;
    }

    @Test
    public void aQuestionAboutAPickedStockWaitsAmongTheUsersNotes() {
        GiftTest.signInGiftUser();
        AskStockActivity ask = open();
        assertEquals("老周", ((TextView) ask.findViewById(R.id.text_name)).getText().toString());
        pick(ask, "gzmt", "600519 贵州茅台");
        assertEquals("600519 贵州茅台", ((TextView) ask.findViewById(R.id.text_stock_code)).getText().toString());
        ((EditText) ask.findViewById(R.id.edit_content)).setText("茅台回调到这里可以分批买入吗？");
        ask.findViewById(R.id.button_commit).performClick();
        // A successful question shows the toast 提问成功 and closes the page; the wait covers the
        // server round trip.
        app.await(() -> "提问成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(ask.isFinishing());

        MyNoteActivity notes = app.launch(MyNoteActivity.class, null);
        ((ViewPager) notes.findViewById(R.id.viewpager)).setCurrentItem(1);
        app.await(() -> AppDriver.texts(notes.getWindow().getDecorView()).contains("茅台回调到这里可以分批买入吗？"), 5000);
    }

    @Test
    public void theCodeAndTheQuestionsLengthAreCheckedAndAGuestIsAskedToLogIn() {
        // The checks run in order: a guest gets a dialog before any field is checked, then a
        // signed-in user is told to enter a stock code, then a question under 10 characters is
        // refused and the page stays open.
        AskStockActivity guest = open();
        guest.findViewById(R.id.button_commit).performClick();
        assertNotNull(app.dialog());

        GiftTest.signInGiftUser();
        AskStockActivity ask = open();
        ask.findViewById(R.id.button_commit).performClick();
        assertEquals("请输入股票代码", ShadowToast.getTextOfLatestToast());
        pick(ask, "300750", "300750 宁德时代");
        ((EditText) ask.findViewById(R.id.edit_content)).setText("能买吗？");
        ask.findViewById(R.id.button_commit).performClick();
        assertEquals("问题不能少于10个字", ShadowToast.getTextOfLatestToast());
        assertTrue(!ask.isFinishing());
    }

    @Test
    public void theOtherVersionsAskPageShowsTheHostsAndSendsToTheOneInFront() {
        GiftTest.signInGiftUser();
        AskStockActivity host = open();
        com.fenbenex.live.fragment.AskStockFragment fragment = com.fenbenex.live.fragment.AskStockFragment.newInstance();
        // hosted as its pager adapter would host it: added, then shown
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment is marked visible, as a pager would mark it, before the wait for its 3 host
        // cards.
        fragment.setUserVisibleHint(true);
        ViewPager cards = fragment.getView().findViewById(R.id.viewpager);
        app.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 3, 5000);
        // Lets the card pager settle before the front card is read; that card's room must be 1001.
        app.run(300);
        assertEquals("1001", fragment.getAskItem(0).getCast_room_num());
        assertTrue(AppDriver.texts(fragment.getView()).contains("老周"));

        ((TextView) fragment.getView().findViewById(R.id.text_stock_code)).setText("600036 招商银行");
        ((EditText) fragment.getView().findViewById(R.id.edit_content)).setText("招行的分红率还会提高吗？谢谢老师");
        fragment.getView().findViewById(R.id.button_commit).performClick();
        app.await(() -> "提问成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        MyNoteActivity notes = app.launch(MyNoteActivity.class, null);
        ((ViewPager) notes.findViewById(R.id.viewpager)).setCurrentItem(1);
        app.await(() -> AppDriver.texts(notes.getWindow().getDecorView()).contains("招行的分红率还会提高吗？谢谢老师"), 5000);
    }
}
