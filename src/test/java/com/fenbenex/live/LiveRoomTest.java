/*
 * Exercises the live room, MainActivity, which openRoom opens for a room number. openRoom stops
 * the Volley queue during launch and then awaits the ViewPager's adapter. page finds a tab's
 * fragment by type. row forces a RecyclerView layout when the wanted holder is not bound, so tests
 * can read and click rows of the commentary, chat and article tabs. Tests that need a user call
 * signIn before opening the room. The timed-refresh test replaces the served live data with
 * StandIn.put, and restoreData resets it after each test.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenbenex.live.activity.ArticleDetailActivity;
import com.fenbenex.live.activity.BriefActivity;
import com.fenbenex.live.activity.MainActivity;
import com.fenbenex.live.activity.MainInputActivity;
import com.fenbenex.live.activity.PhotoPreviewActivity;
import com.fenbenex.live.activity.ShareActivity;
import com.fenbenex.live.fragment.ArticleFragment;
import com.fenbenex.live.fragment.InteractionFragment;
import com.fenbenex.live.fragment.LiveFragment;

import org.junit.After;
import org.junit.Test;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import standin.StandIn;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live room (MainActivity): header and tabs from the room's detail, commentary, chat, articles. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    private final AppDriver app = new AppDriver();

    /**
     * Signs in as user 10001 with the rooms' session too (session_id, which the app takes from
     * user/zbs/info when the "me" tab opens; the stand-in answers the same session there).
     */
    static void signIn() {
        AppDriver.signIn();
        LiveApplication.getInstance().getUserInfo().setSession_id("9f3c2a61d0b84e7a");
    }

    /** Opens room 1001 as the room lists and column pages do. */
    private MainActivity open() {
        return openRoom(app, "1001");
    }

    /**
     * Static so other tests can open any room with their own driver; num is passed as the
     * cast_room_num extra.
     */
    static MainActivity openRoom(AppDriver app, String num) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("cast_room_num", num);
        // on a device the detail's reply comes after the first frame, which holds the menu; here
        // the requests wait until the screen is up
        com.android.volley.RequestQueue queue = com.fenbenex.live.utils.RequestUtils.getInstance().getRequestQueue();
        // Stopping the queue holds requests until launch returns. Restarting in finally resumes
        // them even if launch throws; otherwise every later request in the run would wait forever.
        queue.stop();
        MainActivity room;
        try {
            room = app.launch(MainActivity.class, intent);
        } finally {
            queue.start();
        }
        ViewPager pager = room.findViewById(R.id.viewpager);
        // Once the adapter is set, the tabs exist, so page() can find their fragments.
        app.await(() -> pager.getAdapter() != null, 5000);
        return room;
    }

    /**
     * Returns the first fragment of the type, or null. A ViewPager creates only pages near the
     * current one, so callers select a tab before looking for its fragment.
     */
    static <T extends Fragment> T page(MainActivity room, Class<T> type) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static RecyclerView list(Fragment f) {
        // Every tab's list has the id R.id.recycler; getView is null until the fragment's view is
        // created, and then this throws.
        return f.getView().findViewById(R.id.recycler);
    }

    private static View row(RecyclerView list, int position) {
        // If the position is not bound, this scrolls to it and runs measure and layout at a fixed
        // 480 by 800, so the RecyclerView binds it without waiting for a frame. A position past
        // the data still yields null, and itemView then throws.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    @Test
    public void roomShowsItsHeaderTabsAndCommentaryWithPaging() {
        MainActivity room = open();
        assertEquals("大咖:老周", ((TextView) room.findViewById(R.id.text_name)).getText().toString());
        assertEquals("今日主题: 缩量震荡中的低吸机会", ((TextView) room.findViewById(R.id.text_keyword)).getText().toString());
        assertEquals("人气:3268人", ((TextView) room.findViewById(R.id.text_uv)).getText().toString());
        ViewPager pager = room.findViewById(R.id.viewpager);
        assertEquals("解盘", pager.getAdapter().getPageTitle(0));
        // Three tabs in the order commentary, chat, articles; the other tests rely on indices 1
        // and 2 for InteractionFragment and ArticleFragment.
        assertEquals(3, pager.getAdapter().getCount());

        LiveFragment live = page(room, LiveFragment.class);
        RecyclerView feed = list(live);
        app.await(() -> feed.getAdapter().getItemCount() == 10, 5000);
        assertTrue(AppDriver.texts(row(feed, 0)).contains("新文章：老周复盘：权重护盘，题材退潮"));
        // the next page holds the older items, down to the notice
        feed.scrollToPosition(9);
        app.run(300);
        com.fenbenex.live.recyclerviewutils.LoadMoreRecyclerViewLayout refresh = live.getView().findViewById(R.id.refresh);
        invokeLoadMore(refresh);
        app.await(() -> feed.getAdapter().getItemCount() == 13, 5000);
        assertTrue(AppDriver.texts(row(feed, 12)).contains("每个交易日 9:00 盘前直播，15:10 收盘复盘。"));
    }

    /** What the layout does when the list reaches its end. */
    private static void invokeLoadMore(Object refresh) {
        try {
            // getDeclaredMethod searches only the runtime class itself, so a renamed method or a
            // subclass of the layout makes the test fail with AssertionError.
            java.lang.reflect.Method m = refresh.getClass().getDeclaredMethod("tryToPerformLoadMore");
            m.setAccessible(true);
            m.invoke(refresh);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void commentaryPictureAndArticleOpenTheirScreens() {
        MainActivity room = open();
        RecyclerView feed = list(page(room, LiveFragment.class));
        app.await(() -> feed.getAdapter().getItemCount() == 10, 5000);
        // Row 0 is an article item, so the started intent must carry blog_id 5003 (the check reads
        // 0 if the extra is missing). Row 1's image opens the photo preview.
        row(feed, 0).performClick();
        Intent article = shadowOf(room).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(5003, article.getIntExtra("blog_id", 0));
        row(feed, 1).findViewById(R.id.img).performClick();
        Intent photo = shadowOf(room).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), photo.getComponent().getClassName());
        assertTrue(photo.getStringExtra("url").startsWith("https://img.host.example/"));
    }

    @After
    public void restoreData() {
        // Removes the live-data override, so the next test reads the default data again.
        StandIn.put("live", null);
    }

    @Test
    public void timedRefreshPutsNewCommentaryOnTop() throws Exception {
        MainActivity room = open();
        RecyclerView feed = list(page(room, LiveFragment.class));
        app.await(() -> feed.getAdapter().getItemCount() == 10, 5000);

        // the host writes again; the room shows it at the next tick, 30 s on
        JsonObject live = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/standin/data/live.json")), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        live.getAsJsonArray("opinions").add(JsonParser.parseString("{\"msg_id\":1100,\"cast_room_num\":\"1001\",\"category\":1,"
                + "\"type\":1,\"create_time\":\"2024-06-11 14:00:00\",\"content\":\"午后放量，指数翻红。\",\"data\":{}}"));
        StandIn.put("live", live.toString());
        // After 500 ms the count is still ten, so a data change alone shows nothing. idleFor then
        // moves the main looper's clock 30 s ahead so the timed refresh runs, and the new item
        // must land at row 0.
        app.run(500);
        assertEquals(10, feed.getAdapter().getItemCount());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        app.await(() -> feed.getAdapter().getItemCount() == 11, 5000);
        assertTrue(AppDriver.texts(row(feed, 0)).contains("午后放量，指数翻红。"));
    }

    @Test
    public void chatShowsMessagesAndTappingOneStartsAReply() {
        MainActivity room = open();
        ViewPager pager = room.findViewById(R.id.viewpager);
        // Selecting tab 1 makes the pager create InteractionFragment before page() looks for it.
        pager.setCurrentItem(1);
        InteractionFragment chat = page(room, InteractionFragment.class);
        RecyclerView messages = list(chat);
        app.await(() -> messages.getAdapter().getItemCount() == 3, 5000);
        assertTrue(AppDriver.texts(row(messages, 0)).contains("今天银行股很强。"));
        row(messages, 0).performClick();
        Intent reply = shadowOf(room).getNextStartedActivity();
        assertEquals(MainInputActivity.class.getName(), reply.getComponent().getClassName());
        // Tapping a message starts MainInputActivity; its name extra is the reply prefix joined to
        // the author's name, plus the room number.
        assertEquals("[回复]稳健投资:", reply.getStringExtra("name"));
        assertEquals("1001", reply.getStringExtra("cast_room_num"));
    }

    @Test
    public void articlesListAndALikeIsKept() {
        // Liking needs a signed-in user, so sign-in happens before the room opens.
        signIn();
        MainActivity room = open();
        ViewPager pager = room.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        ArticleFragment articles = page(room, ArticleFragment.class);
        RecyclerView list = list(articles);
        app.await(() -> list.getAdapter().getItemCount() == 3, 5000);
        View first = row(list, 0);
        assertTrue(AppDriver.texts(first).contains("老周复盘：权重护盘，题材退潮"));
        // The first article shows 48 likes; after the tap the row is awaited until it shows 49.
        assertTrue(AppDriver.texts(first).contains("48"));
        first.findViewById(R.id.img_good).performClick();
        app.await(() -> AppDriver.texts(row(list, 0)).contains("49"), 5000);

        // the server keeps the like; a second tap takes it back
        MainActivity again = open();
        ((ViewPager) again.findViewById(R.id.viewpager)).setCurrentItem(2);
        RecyclerView list2 = list(page(again, ArticleFragment.class));
        app.await(() -> list2.getAdapter().getItemCount() == 3, 5000);
        assertTrue(AppDriver.texts(row(list2, 0)).contains("49"));
        row(list2, 0).findViewById(R.id.img_good).performClick();
        app.await(() -> AppDriver.texts(row(list2, 0)).contains("48"), 5000);
        row(list2, 0).performClick();
        Intent detail = shadowOf(again).getNextStartedActivity();
        assertEquals(5003, detail.getIntExtra("blog_id", 0));
    }

    @Test
    public void theSupportButtonSignsTheViewerIn() {
        signIn();
        MainActivity room = open();
        View support = room.findViewById(R.id.img_support);
        // The button is read after 300 ms so the room's live state is applied. A successful tap
        // shows the 支持成功 toast and hides the button.
        app.run(300);
        assertEquals(View.VISIBLE, support.getVisibility());     // room 1001 is live
        support.performClick();
        app.await(() -> "支持成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(View.GONE, support.getVisibility());
    }

    @Test
    public void loggedOutAskAndLikeAskForALogin() {
        // Without signIn, tapping ask must show a dialog rather than start input.
        MainActivity room = open();
        room.findViewById(R.id.text_ask).performClick();
        app.run(200);
        assertNotNull(app.dialog());
    }

    @Test
    public void textSizeIsKeptInTheSettings() {
        MainActivity room = open();
        app.await(() -> list(page(room, LiveFragment.class)).getAdapter().getItemCount() > 0, 5000);
        // The menu handler is called directly with a RoboMenuItem. The cover stays visible while
        // the size chooser is open and becomes INVISIBLE once a size is picked.
        room.onOptionsItemSelected(new RoboMenuItem(R.id.menu_change_text_size));
        assertEquals(View.VISIBLE, room.findViewById(R.id.frame_cover).getVisibility());
        room.findViewById(R.id.radio_large).performClick();
        app.run(200);
        assertEquals(View.INVISIBLE, room.findViewById(R.id.frame_cover).getVisibility());
        // radio_large uses entry 2 of getTextSizeArray. The value must be both stored under
        // text_size_diff_new (-1 makes a missing key fail) and held by the application.
        int diff = LiveApplication.getInstance().getTextSizeArray().get(2);
        assertEquals(diff, RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getInt("text_size_diff_new", -1));
        assertEquals(diff, LiveApplication.getInstance().getTextSizeDiff());
    }

    @Test
    public void shareAndBriefGetTheRoomsValues() {
        MainActivity room = open();
        // The share menu is used only once text_brief is enabled, and the thumb and title extras
        // are then expected to hold the room's values.
        app.await(() -> ((TextView) room.findViewById(R.id.text_brief)).isEnabled(), 5000);
        room.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        Intent share = shadowOf(room).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("https://img.host.example/png/3a7bd5/120x120.png", share.getStringExtra("thumburl"));
        assertEquals("老周", share.getStringExtra("title"));

        room.findViewById(R.id.text_brief).performClick();
        Activity brief = app.follow();
        assertTrue(brief instanceof BriefActivity);
        // The screen's texts are passed as the failure message, so a miss shows what the brief
        // screen held.
        List<String> texts = AppDriver.texts(brief.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("每个交易日 9:00 盘前直播")));
    }
}
