/*
 * Checks the message centre against server state. Tests sign in through
 * PersonalCentreTest.signInWithOldApiSession or AppDriver.signIn, open MyMsgActivity and then a
 * category's MsgListActivity. They verify both the screen and what the server reports afterwards,
 * by a direct HTTP call or by opening the list again. LiveApplication's new-message count is
 * shared by these screens and EntryActivity's red dot. Reads and deletes change server data, so
 * within a test each assertion depends on the steps before it.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenbenex.live.activity.EntryActivity;
import com.fenbenex.live.activity.KitBoxContentActivity;
import com.fenbenex.live.activity.KitBoxDetailActivity;
import com.fenbenex.live.activity.MsgListActivity;
import com.fenbenex.live.activity.MyCouponActivity;
import com.fenbenex.live.activity.MyMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My messages: MyMsgActivity (categories, unread counts), MsgListActivity (read, delete, open a
 * message's kit box or note) and the unread dot on the entry screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private final AppDriver app = new AppDriver();

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated through getView with no recycled view, so all items are read,
            // not only those on screen.
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text_content)).getText().toString());
        }
        return out;
    }

    /** One unread count as the stand-in now holds it for user 10001. */
    static int unread(String field) {
        // A blocking OkHttp GET on the test thread with a fixed session. It returns data.<field>
        // as an int, and an IOException becomes an AssertionError.
        try {
            okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                    .url("http://vip-api2.example:8003/api/user/new_msg_count?source=3&sessionid=9f3c2a61d0b84e7a").build()).execute();
            return com.google.gson.JsonParser.parseString(r.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get(field).getAsInt();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private MsgListActivity openCategory(MyMsgActivity msg, int row) {
        // Making msg current lets follow read the Intent it starts. The wait needs at least one
        // title, so the category must not be empty; openCategoryOrEmpty covers one that may be.
        app.current = msg;
        msg.findViewById(row).performClick();
        MsgListActivity list = (MsgListActivity) app.follow();
        ListView view = list.findViewById(R.id.list);
        app.await(() -> !titles(view).isEmpty(), 5000);
        return list;
    }

    @Test
    public void openingMessagesClearsTheUnreadCountAndReadingACategoryClearsItsBadge() {
        PersonalCentreTest.signInWithOldApiSession();
        // The seeded 3 must be 0 straight after launch. Once loaded, the system badge shows 2
        // while the kit-box badge stays hidden.
        LiveApplication.getInstance().setNewMsgCount(3);
        MyMsgActivity msg = app.launch(MyMsgActivity.class, null);
        assertEquals(0, LiveApplication.getInstance().getNewMsgCount());
        TextView sys = msg.findViewById(R.id.text_sys_count);
        app.await(() -> sys.getVisibility() == View.VISIBLE, 5000);
        assertEquals("2", sys.getText().toString());
        assertEquals(View.GONE, msg.findViewById(R.id.text_kitbox_count).getVisibility());

        MsgListActivity list = openCategory(msg, R.id.linear_system_msg);
        assertEquals("系统将于12月20日凌晨2:00-4:00维护升级", titles(list.findViewById(R.id.list)).get(0));
        assertTrue(AppDriver.texts(list.getWindow().getDecorView()).contains("欢迎使用示例直播，完善资料可领取新人礼包"));

        // the server counts the system messages as read now
        assertEquals(0, unread("sys_msg_count"));
    }

    @Test
    public void selectedMessagesAreDeletedOnTheServer() {
        PersonalCentreTest.signInWithOldApiSession();
        MyMsgActivity msg = app.launch(MyMsgActivity.class, null);
        MsgListActivity list = openCategory(msg, R.id.linear_pnote_msg);
        ListView view = list.findViewById(R.id.list);
        int before = titles(view).size();

        // menu_delete enters selection mode and shows the bottom bar.
        shadowOf(list).clickMenuItem(R.id.menu_delete);
        assertEquals(View.VISIBLE, list.findViewById(R.id.linear_bot).getVisibility());
        // The check is clicked on a freshly inflated row, so the selection must be held in the
        // adapter's data, not only in the view.
        view.getAdapter().getView(0, null, view).findViewById(R.id.img_check).performClick();
        list.findViewById(R.id.text_delete).performClick();
        ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.await(() -> list.findViewById(R.id.linear_bot).getVisibility() == View.GONE, 5000);
        assertEquals(before - 1, titles(view).size());

        // the server no longer has it
        MsgListActivity again = openCategoryOrEmpty(msg);
        assertFalse(titles(again.findViewById(R.id.list)).contains("投资笔记「价值成长精选」今日已更新"));
    }

    private MsgListActivity openCategoryOrEmpty(MyMsgActivity msg) {
        app.current = msg;
        msg.findViewById(R.id.linear_pnote_msg).performClick();
        MsgListActivity list = (MsgListActivity) app.follow();
        // Unlike openCategory this does not need items. It waits until the refresh layout is
        // hidden or idle, then 500 ms more for the list to fill.
        app.await(() -> !list.findViewById(R.id.refresh).isShown() || !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) list.findViewById(R.id.refresh)).isRefreshing(), 5000);
        app.run(500);
        return list;
    }

    @Test
    public void aCouponMessageOpensMyCoupons() {
        PersonalCentreTest.signInWithOldApiSession();
        MyMsgActivity msg = app.launch(MyMsgActivity.class, null);
        MsgListActivity list = openCategory(msg, R.id.linear_coupon_msg);
        // Tapping the coupon message's text opens MyCouponActivity.
        app.tap("您获得一张宝箱无门槛5元优惠券，点击查看");
        Activity coupons = app.follow();
        assertTrue(coupons instanceof MyCouponActivity);
    }

    @Test
    public void aKitBoxMessageOpensTheBoxAndANoteNotBoughtOpensItsPurchasePage() {
        PersonalCentreTest.signInWithOldApiSession();
        MyMsgActivity msg = app.launch(MyMsgActivity.class, null);
        openCategory(msg, R.id.linear_kitbox_msg);
        app.tap("您订阅的宝箱「短线指标宝箱」有新内容");
        // The kit-box message opens KitBoxContentActivity for box 401 with pk_type 0. Each default
        // differs from the expected value, so a missing extra fails.
        Activity box = app.awaitNext(5000);
        assertTrue(box instanceof KitBoxContentActivity);
        assertEquals(401, box.getIntent().getLongExtra("kit_box_id", 0));
        assertEquals(0, box.getIntent().getIntExtra("pk_type", 1));

        // openCategory sets msg current again, so the note list opens from the messages screen. A
        // note not bought opens KitBoxDetailActivity for 303 with is_pnote set.
        openCategory(msg, R.id.linear_pnote_msg);
        app.tap("投资笔记「波段操作笔记」开放订阅");
        Activity buy = app.awaitNext(5000);
        assertTrue(buy instanceof KitBoxDetailActivity);
        assertEquals(303, buy.getIntent().getLongExtra("kit_box_id", 0));
        assertTrue(buy.getIntent().getBooleanExtra("is_pnote", false));
    }

    @Test
    public void theUnreadDotShowsWithUnreadMessagesAndGoesAfterReadingThem() {
        // user 10021 has one unread system message
        AppDriver.signIn("10021", "7e2a9c4d1b8f3a60");
        LiveApplication.getInstance().setNewMsgCount(0);
        // Built with an ActivityController instead of app.launch so the test can pause and resume
        // it around the reading. The finally block tears it down even if an assertion fails.
        ActivityController<EntryActivity> entry = Robolectric.buildActivity(EntryActivity.class).setup();
        try {
            View dot = entry.get().findViewById(R.id.red_dot);
            app.await(() -> dot.getVisibility() == View.VISIBLE, 5000);
            assertEquals(1, LiveApplication.getInstance().getNewMsgCount());

            // It is paused while the message screens run. Once resumed and given 1000 ms, it must
            // show a count of 0 and hide the dot.
            entry.pause();
            MyMsgActivity msg = app.launch(MyMsgActivity.class, null);
            openCategory(msg, R.id.linear_system_msg);
            entry.resume();
            app.run(1000);
            assertEquals(0, LiveApplication.getInstance().getNewMsgCount());
            assertEquals(View.GONE, dot.getVisibility());
        } finally {
            entry.pause().stop().destroy();
        }
    }
}
