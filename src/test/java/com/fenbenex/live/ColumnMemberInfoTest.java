/*
 * Drives the column/member page under Robolectric. Each test launches the page with a "category"
 * extra and waits until its list holds both header views and at least one more row. It then taps a
 * button and checks the labels, the started intents or the dialog that follows. Follow state and
 * the fan count are read from the page's views before and after a tap. Re-opening the page shows
 * what the server kept. The logged-out case works only because it opens the page before
 * AppDriver.signIn is called.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.fenbenex.live.activity.ColumnMemberInfoActivity;
import com.fenbenex.live.activity.GoldVipActivity;
import com.fenbenex.live.activity.MainActivity;
import com.fenbenex.live.activity.OrderConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The column/member page (ColumnMemberInfoActivity): its articles, follow, subscribe, renew. */
@RunWith(RobolectricTestRunner.class)
public class ColumnMemberInfoTest {

    /**
     * Every launch, wait, tap and dialog check in these tests goes through this one driver.
     */
    private final AppDriver app = new AppDriver();

    private ColumnMemberInfoActivity open(String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnMemberInfoActivity.class);
        intent.putExtra("category", category);
        ColumnMemberInfoActivity page = app.launch(ColumnMemberInfoActivity.class, intent);
        ListView list = page.findViewById(R.id.list);
        // HeaderViewListAdapter counts headers in getCount, so with two headers a count above 2
        // means at least one row beyond the headers has arrived. The condition is checked again
        // until the 5000 ms limit.
        app.await(() -> list.getHeaderViewsCount() == 2 && list.getAdapter() != null && list.getAdapter().getCount() > 2, 5000);
        return page;
    }

    private static SuperTextView follow(Activity page) {
        return page.findViewById(R.id.text_follow);
    }

    private static String fans(Activity page) {
        return ((TextView) page.findViewById(R.id.text_fans)).getText().toString();
    }

    @Test
    public void columnPageShowsItsArticlesAndAFollowIsKept() {
        AppDriver.signIn();
        ColumnMemberInfoActivity page = open("12");
        ListView list = page.findViewById(R.id.list);
        assertEquals("老周说盘", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        // The list's adapter wraps the article adapter because of the headers. Unwrapping it gives
        // counts without header rows, so 3 here means three articles.
        android.widget.ListAdapter articles = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(3, articles.getCount());
        assertTrue(AppDriver.texts(articles.getView(0, null, list)).contains("老周盘前：缩量震荡中的低吸机会"));
        assertEquals("关注", follow(page).getCenterString().toString());
        // The fan count is kept as text so it can be checked as a number after the follow and
        // compared exactly after the unfollow.
        String before = fans(page);

        follow(page).performClick();
        app.await(() -> "已关注".contentEquals(follow(page).getCenterString()), 5000);
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(fans(page)));
        // A fresh launch loads the follow label again, so "已关注" here shows the follow was kept and
        // is not just the old page's state.
        ColumnMemberInfoActivity again = open("12");
        assertEquals("已关注", follow(again).getCenterString().toString());
        follow(again).performClick();
        app.await(() -> "关注".contentEquals(follow(again).getCenterString()), 5000);
        // A third open must show the starting count again. For example, "12" goes to 13 after the
        // follow and back to "12" after the unfollow.
        assertEquals(before, fans(open("12")));
    }

    @Test
    public void subscribeGoesToTheOrderAndTheRoomAndArticlesOpen() {
        AppDriver.signIn();
        ColumnMemberInfoActivity page = open("12");
        assertEquals("订阅专栏", ((TextView) page.findViewById(R.id.text_order2)).getText().toString());
        page.findViewById(R.id.text_order2).performClick();
        // getNextStartedActivity takes the intent off the queue, so the call after the room tap
        // sees only the room's start.
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("12", order.getStringExtra("category"));

        page.findViewById(R.id.text_room).performClick();
        Intent room = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1001", room.getStringExtra("cast_room_num"));
    }

    @Test
    public void aMemberRenewsAndALoggedOutUserIsAskedToLogIn() {
        // No user is signed in yet, so the page shows the membership offer. Tapping it must raise
        // a dialog instead of starting an activity.
        ColumnMemberInfoActivity out = open("6102");
        assertEquals("开通会员", ((TextView) out.findViewById(R.id.text_order)).getText().toString());
        out.findViewById(R.id.text_order).performClick();
        // Gives the page 200 ms to post the dialog before it is looked up.
        app.run(200);
        assertNotNull(app.dialog());

        AppDriver.signIn();
        ColumnMemberInfoActivity member = open("6102");
        // After sign-in, the same category shows the renew label, and tapping it moves on to
        // GoldVipActivity.
        assertEquals("续费会员", ((TextView) member.findViewById(R.id.text_order)).getText().toString());
        member.findViewById(R.id.text_order).performClick();
        assertTrue(app.follow() instanceof GoldVipActivity);
    }
}
