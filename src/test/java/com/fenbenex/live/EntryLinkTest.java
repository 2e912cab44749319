/*
 * Puts a link on the clipboard and launches EntryActivity as on a first start. It then dismisses
 * the privacy dialog and checks which article screen starts. A good link is the custom scheme
 * followed by URL-encoded JSON carrying news_id, category and type. In these tests type 3 opens
 * CostNewsDetailActivity and type 0 opens FreeNewsDetailActivity. A plain key=value query opens
 * nothing.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.fenbenex.live.activity.CostNewsDetailActivity;
import com.fenbenex.live.activity.EntryActivity;
import com.fenbenex.live.activity.FreeNewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** An article link on the clipboard, read by EntryActivity once the user accepts the privacy terms. */
@RunWith(RobolectricTestRunner.class)
public class EntryLinkTest {

    private final AppDriver app = new AppDriver();

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static String link(String json) {
        // Encodes the whole JSON as the query, so braces, quotes and commas turn into percent
        // escapes.
        return "stockstarlive://news?" + URLEncoder.encode(json, StandardCharsets.UTF_8);
    }

    /** Opens EntryActivity as a first start does and accepts the privacy terms. */
    private EntryActivity acceptPrivacy() {
        EntryActivity entry = app.launch(EntryActivity.class, null);
        // The privacy dialog must appear within 6000 ms, and its text_know button accepts the
        // terms.
        app.await(() -> app.dialog() != null, 6000);
        app.dialog().findViewById(R.id.text_know).performClick();
        // Gives the activity 200 ms to read the clipboard and start the article.
        app.run(200);
        return entry;
    }

    @Test
    public void aCopiedLinkOpensItsArticleOnce() {
        clipboard().setPrimaryClip(ClipData.newPlainText("link",
                link("{\"news_id\":\"CL,20240611,00000310\",\"category\":\"6101\",\"type\":3}")));
        acceptPrivacy();
        Activity article = app.follow();
        assertTrue(article instanceof CostNewsDetailActivity);
        assertEquals("CL,20240611,00000310", article.getIntent().getStringExtra("news_id"));
        assertEquals("6101", article.getIntent().getStringExtra("category"));
        app.await(() -> AppDriver.texts(article.getWindow().getDecorView()).contains("盘前内参：量能回暖下的三条主线"), 5000);
        // After opening the article, the clipboard holds other text and no longer the link. This
        // is what keeps a later start from opening it again.
        assertEquals("zqzx", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aFreeNewsLinkOpensTheFreeDetail() {
        clipboard().setPrimaryClip(ClipData.newPlainText("link",
                link("{\"news_id\":\"SS,20240611,00001205\",\"category\":\"5402\",\"type\":0}")));
        acceptPrivacy();
        Activity article = app.follow();
        assertTrue(article instanceof FreeNewsDetailActivity);
        assertEquals("SS,20240611,00001205", article.getIntent().getStringExtra("news_id"));
    }

    @Test
    public void aBadLinkOpensNothingAndTheAppGoesOn() {
        // Uses a plain query with no encoded JSON in it.
        clipboard().setPrimaryClip(ClipData.newPlainText("link", "stockstarlive://news?category=6101&news_id=x&type=3"));
        EntryActivity entry = acceptPrivacy();
        assertNull(app.follow());
        // The entry screen must not be finishing, which shows the bad link did not end the start.
        assertTrue(!entry.isFinishing());
    }
}
