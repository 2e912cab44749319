/*
 * Drives the article page under Robolectric through AppDriver, against data that changes as the
 * tests run. Each test opens article 5003 of room 1001 by extras, or article 5101 by a view link,
 * and waits until the title is filled before it checks anything. The tests cover the shown
 * content, the read counter, the enter-room and tip buttons, and the text size. That size is
 * stored under "zoom" in the "settings" preferences and read back on the next open. Sign-in is
 * global state set by LiveRoomTest.signIn, so the tipping test opens a fresh page after it.
 */
package com.fenbenex.live;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenbenex.live.activity.ArticleDetailActivity;
import com.fenbenex.live.activity.MainActivity;
import com.fenbenex.live.activity.RewardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A host's article (ArticleDetailActivity): read it, text size, enter the room, tip the host. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own driver and no
     * launched page carries over.
     */
    private final AppDriver app = new AppDriver();

    /** Opens article 5003 of room 1001 as the room's article tab does. */
    private ArticleDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class);
        intent.putExtra("cast_room_num", "1001");
        intent.putExtra("blog_id", 5003);
        ArticleDetailActivity page = app.launch(ArticleDetailActivity.class, intent);
        // The title is filled only after the article loads, so waiting up to 5000 ms on it keeps
        // the reads that follow from seeing empty views.
        app.await(() -> ((TextView) page.findViewById(R.id.text_title)).getText().length() > 0, 5000);
        return page;
    }

    private static String text(ArticleDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void articleShowsAndEachReadIsCounted() {
        ArticleDetailActivity page = open();
        assertEquals("老周复盘：权重护盘，题材退潮", text(page, R.id.text_title));
        assertEquals("老周的直播室", text(page, R.id.text_room_name));
        assertEquals("48", text(page, R.id.text_good_count));
        WebView web = page.findViewById(R.id.web);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("权重护盘，题材集体退潮"));
        // The counter reads like "123阅读"; stripping the suffix leaves 123, and the nested open()
        // below is a second read that must then show 124.
        int reads = Integer.parseInt(text(page, R.id.text_read_count).replace("阅读", ""));
        assertEquals(reads + 1, Integer.parseInt(text(open(), R.id.text_read_count).replace("阅读", "")));

        page.findViewById(R.id.button_enter).performClick();
        Intent room = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1001", room.getStringExtra("cast_room_num"));
    }

    @Test
    public void aLinkOpensTheArticleToo() {
        // The link carries the room and article in the castroomnum and blogid query parameters
        // instead of extras, and setClass routes the view intent straight to the article page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/blog?castroomnum=1002&blogid=5101"));
        intent.setClass(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class);
        ArticleDetailActivity page = app.launch(ArticleDetailActivity.class, intent);
        app.await(() -> "量价背离的三种信号".equals(text(page, R.id.text_title)), 5000);
    }

    @Test
    public void textSizeIsAppliedAndKept() {
        ArticleDetailActivity page = open();
        page.findViewById(R.id.img_zoom).performClick();
        assertNotNull(app.dialog());
        app.dialog().findViewById(R.id.radio_large).performClick();
        app.run(100);
        // This defaults to 0 when no size was saved, so the check below also proves the choice was
        // stored; app.run(100) before it lets the choice take effect.
        int zoom = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("zoom", 0);
        assertTrue(zoom > 120);
        assertEquals(zoom, ((WebView) page.findViewById(R.id.web)).getSettings().getTextZoom());
        // A fresh page must take its text zoom from the stored value, not from the first page's
        // WebView.
        ArticleDetailActivity again = open();
        assertEquals(zoom, ((WebView) again.findViewById(R.id.web)).getSettings().getTextZoom());
    }

    @Test
    public void tippingTheHostNeedsALoginAndThenShowsTheHost() {
        ArticleDetailActivity page = open();
        // With no user signed in, the tap opens a dialog instead of starting RewardActivity.
        page.findViewById(R.id.img_reward).performClick();
        app.run(100);
        assertNotNull(app.dialog());

        LiveRoomTest.signIn();
        ArticleDetailActivity signedIn = open();
        signedIn.findViewById(R.id.img_reward).performClick();
        // The reward page receives the host's name and avatar address, taken from the loaded
        // article.
        Intent reward = shadowOf(signedIn).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), reward.getComponent().getClassName());
        assertEquals("老周", reward.getStringExtra("name"));
        assertEquals("https://img.host.example/png/3a7bd5/120x120.png", reward.getStringExtra("head_url"));
    }
}
