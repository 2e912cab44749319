/*
 * Exercises the column page opened with a category extra. For a paid column it checks the title,
 * follower count, price and articles, then follows and unfollows, expecting the count to move by
 * one and the state to hold across a fresh launch. Other tests check where the order buttons lead
 * for a column not for sale and for a member page, and that a signed-out follow only raises a
 * login dialog. Every launch goes through open, which blocks until the brief text is filled.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperTextView;
import com.fenbenex.live.activity.CustomerServiceActivity;
import com.fenbenex.live.activity.GoldVipActivity;
import com.fenbenex.live.activity.MainActivity;
import com.fenbenex.live.activity.NewColumnActivity;
import com.fenbenex.live.activity.OrderConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A column or member page (NewColumnActivity with NewColumnFragment and JPKeFragment). */
@RunWith(RobolectricTestRunner.class)
public class NewColumnTest {

    private final AppDriver app = new AppDriver();

    /** Opens the page of a category as the app's callers do (AllColumnActivity, an ad, a room list). */
    private NewColumnActivity open(String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewColumnActivity.class);
        intent.putExtra("category", category);
        NewColumnActivity page = app.launch(NewColumnActivity.class, intent);
        // A non-empty brief marks the page's detail reply as applied; waiting on it keeps the
        // later reads of the title and fan count from racing the load.
        app.await(() -> ((TextView) page.findViewById(R.id.text_brief)).getText().length() > 0, 5000);
        return page;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String follow(Activity a) {
        return ((SuperTextView) a.findViewById(R.id.text_follow)).getCenterString().toString();
    }

    @Test
    public void paidColumnShowsItsPageAndArticlesAndAFollowIsKept() {
        AppDriver.signIn();
        NewColumnActivity page = open("12");
        assertEquals("老周说盘", text(page, R.id.text_title));
        assertEquals("1280", text(page, R.id.text_fans));
        assertEquals("关注", follow(page));
        // The price gets a wait of its own before its full label is compared, because the brief
        // wait in open does not cover it.
        app.await(() -> text(page, R.id.text_price).contains("98"), 5000);
        assertEquals("订阅: ￥98/月", text(page, R.id.text_price));
        assertEquals("订阅", text(page, R.id.text_order2));
        RecyclerView articles = page.findViewById(R.id.recycler);
        app.await(() -> articles.getAdapter().getItemCount() >= 3, 5000);
        assertTrue(AppDriver.texts(articles).contains("老周盘前：缩量震荡中的低吸机会"));

        page.findViewById(R.id.text_follow).performClick();
        app.await(() -> "已关注".equals(follow(page)), 5000);
        // Following raises the shown count from 1280 to 1281; the fresh launch below must read the
        // same 1281 and the followed label back from the server.
        assertEquals("1281", text(page, R.id.text_fans));

        NewColumnActivity again = open("12");
        assertEquals("已关注", follow(again));
        assertEquals("1281", text(again, R.id.text_fans));
        again.findViewById(R.id.text_follow).performClick();
        app.await(() -> "关注".equals(follow(again)), 5000);
        assertEquals("1280", open("12") != null ? text(app.current, R.id.text_fans) : null);
    }

    @Test
    public void subscribeGoesToTheOrderAndTheRoomEntryToTheLiveRoom() {
        AppDriver.signIn();
        NewColumnActivity page = open("12");
        page.findViewById(R.id.text_order2).performClick();
        Activity order = app.follow();
        assertTrue(order instanceof OrderConfirmActivity);
        assertEquals("2", order.getIntent().getStringExtra("product_type"));
        assertEquals("12", order.getIntent().getStringExtra("category"));
        assertEquals("老周说盘", order.getIntent().getStringExtra("product_name"));

        // Points the driver back at the column page after following into the order screen, so the
        // next tap and intent lookup act on the column page.
        app.current = page;
        page.findViewById(R.id.text_room).performClick();
        Intent room = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), room.getComponent().getClassName());
        // The room entry starts the main screen with room number 1001 as an extra, not a separate
        // room screen.
        assertEquals("1001", room.getStringExtra("cast_room_num"));
    }

    @Test
    public void aColumnNotForSaleOffersTheServiceAndAMemberPageTheMembership() {
        AppDriver.signIn();
        // Category 15 is not for sale, so its order button offers customer service. Category 6102
        // is a member page, whose renewal button leads to the gold membership screen.
        NewColumnActivity free = open("15");
        assertEquals("联系客服", text(free, R.id.text_order2));
        free.findViewById(R.id.text_order2).performClick();
        assertTrue(app.follow() instanceof CustomerServiceActivity);

        NewColumnActivity member = open("6102");
        assertEquals("金牌会员研究", text(member, R.id.text_name));
        assertEquals("续费会员", text(member, R.id.text_order));
        member.findViewById(R.id.text_order).performClick();
        assertTrue(app.follow() instanceof GoldVipActivity);
    }

    @Test
    public void loggedOutFollowAsksForALogin() {
        NewColumnActivity page = open("15");
        page.findViewById(R.id.text_follow).performClick();
        // Gives the click 300 ms to raise the login dialog; the label must still read unfollowed
        // afterwards.
        app.run(300);
        assertNotNull(app.dialog());
        assertEquals("关注", follow(page));
    }
}
