/*
 * Covers the article screens. On the free news screen it checks related news, an ad slot, font
 * size, sharing, reporting, a content-only agreement and picture preview. On the paid screen it
 * checks the locked opening, buy paths, video, keyword tags and column follow. Each test launches
 * a screen with an intent from detail, waits on text gathered from the whole window, then inspects
 * started intents or follows into the next activity. After following away, tests set the driver's
 * current activity back before acting on the first screen again.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenbenex.live.activity.ColumnCategoryActivity;
import com.fenbenex.live.activity.ComplaintActivity;
import com.fenbenex.live.activity.CostNewsDetailActivity;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.activity.OrderConfirmActivity;
import com.fenbenex.live.activity.PhotoPreviewActivity;
import com.fenbenex.live.activity.SSWebActivity;
import com.fenbenex.live.activity.ShareActivity;
import com.fenbenex.live.views.PhotoPreview;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading articles: free news, paid and column articles, their keyword tags, reports and pictures. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    private final AppDriver app = new AppDriver();

    /**
     * Every screen here reads the article id, so it is always set; the category is added only when
     * given, since the free articles here are opened without one.
     */
    private static Intent detail(Class<? extends Activity> cls, String newsId, String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("news_id", newsId);
        if (category != null) {
            intent.putExtra("category", category);
        }
        return intent;
    }

    private List<String> texts(Activity activity) {
        return AppDriver.texts(activity.getWindow().getDecorView());
    }

    /**
     * Matches by substring rather than exact text, because bylines and body paragraphs share a
     * text view with other words, so a byline prefix is found inside the full line.
     */
    private boolean showing(Activity activity, String text) {
        for (String t : texts(activity)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the more sheet and taps one of its entries. */
    private void more(Activity activity, int entry) {
        activity.findViewById(R.id.img_more).performClick();
        app.run(100);
        app.dialog().findViewById(entry).performClick();
        app.run(100);
    }

    @Test
    public void freeArticleShowsItsBodyRelatedNewsAndAdsAndChangesFontSize() {
        FreeNewsDetailActivity page = app.launch(FreeNewsDetailActivity.class, detail(FreeNewsDetailActivity.class, "SS,20240611,00001201", null));
        app.await(() -> showing(page, "扩大内需的重要举措"), 5000);
        assertTrue(showing(page, "新华社  发表于"));
        assertEquals(View.GONE, page.findViewById(R.id.img_loading).getVisibility());
        // related news of the same channel, newest first; a row opens that article
        app.await(() -> showing(page, "央行：保持流动性合理充裕，引导信贷均衡投放"), 5000);
        assertTrue(app.tap("央行：保持流动性合理充裕，引导信贷均衡投放"));
        Activity related = app.follow();
        assertEquals("SS,20240611,00001198", related.getIntent().getStringExtra("news_id"));

        // the ad of slot 231 opens the news it names
        app.current = page;
        app.await(() -> page.findViewById(R.id.linear_adv1).getVisibility() == View.VISIBLE, 5000);
        page.findViewById(R.id.img_adv1).performClick();
        Activity ad = app.follow();
        assertEquals("SS,20240611,00001205", ad.getIntent().getStringExtra("news_id"));

        // font size: the choice is applied and kept
        app.current = page;
        TextView content = page.findViewById(R.id.text_content);
        float before = content.getTextSize();
        more(page, R.id.text_font);
        app.dialog().findViewById(R.id.radio_large).performClick();
        app.run(100);
        assertTrue(content.getTextSize() > before);
        // The 120 passed to getInt is only the fallback; a stored zoom above it shows the larger
        // size was saved to the settings preferences and not just applied to the view.
        assertTrue(page.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("zoom", 120) > 120);
    }

    @Test
    public void freeArticleSharesItsLinkAndIsReportedWithAReasonTheServerKeeps() throws Exception {
        FreeNewsDetailActivity page = app.launch(FreeNewsDetailActivity.class, detail(FreeNewsDetailActivity.class, "SS,20240611,00001198", null));
        app.await(() -> showing(page, "中国证券报  发表于"), 5000);
        more(page, R.id.text_share);
        // Sharing is started for a result, so its intent comes from
        // getNextStartedActivityForResult, not getNextStartedActivity.
        Intent share = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("https://wap.news.example/news/detail?news_id=SS,20240611,00001198", share.getStringExtra("url"));
        assertEquals("央行：保持流动性合理充裕，引导信贷均衡投放", share.getStringExtra("title"));

        app.current = page;
        more(page, R.id.text_report);
        ComplaintActivity report = (ComplaintActivity) app.follow();
        LinearLayout reasons = report.findViewById(R.id.container);
        // The five reason rows must be built from the reply before a reason can be tapped by its
        // text.
        app.await(() -> reasons.getChildCount() == 5, 5000);
        assertTrue(showing(report, "央行：保持流动性合理充裕，引导信贷均衡投放"));
        View commit = report.findViewById(R.id.button_commit);
        assertFalse(commit.isEnabled());      // no contact yet
        app.tap("标题夸张");
        ((EditText) report.findViewById(R.id.edittext)).setText("13800000000");
        // With a reason picked and a contact entered, commit becomes enabled.
        assertTrue(commit.isEnabled());
        commit.performClick();
        app.await(report::isFinishing, 5000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The server writes each stored report to a log file under target, relative to the working
        // directory. The check reads it as UTF-8 and matches only the leading fields of the stored
        // JSON, so fields after the contact do not affect it.
        String log = new String(Files.readAllBytes(new File("target/stand-in.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("report stored: {\"news_id\":\"SS,20240611,00001198\",\"category\":\"2\",\"user_contact\":\"13800000000\""));
    }

    @Test
    public void agreementOpensAsContentOnlyFromThePrivacyApi() {
        // Category 5425 with the three flags opens the agreement as bare content from the privacy
        // API: the title is shown and the more button is hidden.
        Intent intent = detail(FreeNewsDetailActivity.class, "SS,20190729,00000350", "5425");
        intent.putExtra("is_only_show_content", true);
        intent.putExtra("is_show_title", true);
        intent.putExtra("is_use_privacy_api", true);
        FreeNewsDetailActivity page = app.launch(FreeNewsDetailActivity.class, intent);
        app.await(() -> showing(page, "本协议是您与本应用运营方之间"), 5000);
        assertEquals("用户服务协议", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.img_more).getVisibility());
    }

    @Test
    public void aPictureInAnArticleOpensFullScreenAndZooms() {
        FreeNewsDetailActivity page = app.launch(FreeNewsDetailActivity.class, detail(FreeNewsDetailActivity.class, "SS,20240611,00001201", null));
        TextView content = page.findViewById(R.id.text_content);
        // The wait checks both that the text is Spanned and that it has a ClickableSpan, so the
        // cast below cannot fail. The first such span is the picture, and its onClick is called
        // directly.
        app.await(() -> content.getText() instanceof Spanned
                && ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class).length > 0, 5000);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        Activity photo = app.follow();
        assertTrue(photo instanceof PhotoPreviewActivity);
        assertEquals("https://img.host.example/png/1565c0/640x360.png", photo.getIntent().getStringExtra("url"));
        // The zoom view is taken as the first child of the content frame. Its scale is set to 2
        // and read back within 0.01, and a click on it finishes the activity.
        PhotoPreview preview = (PhotoPreview) ((ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0);
        app.await(() -> preview.getDrawable() != null, 5000);
        preview.setScale(2f);
        assertEquals(2f, preview.getScale(), 0.01f);
        preview.performClick();
        assertTrue(photo.isFinishing());
    }

    @Test
    public void paidArticleShowsItsOpeningAndSendsABuyerToPay() {
        Intent intent = detail(CostNewsDetailActivity.class, "CL,20240611,00000310", "6101");
        CostNewsDetailActivity page = app.launch(CostNewsDetailActivity.class, intent);
        app.await(() -> showing(page, "付费解锁全文"), 5000);
        assertEquals(View.GONE, page.findViewById(R.id.img_loading).getVisibility());
        assertTrue(showing(page, "近期两市成交额回升至万亿上方"));
        assertFalse(showing(page, "第一条主线"));            // the rest only for a buyer
        // The cover view stays visible over the locked part for a reader who has not bought.
        assertEquals(View.VISIBLE, page.findViewById(R.id.content_cover).getVisibility());

        page.findViewById(R.id.text_buy).performClick();     // a guest is asked to sign in
        assertNotNull(app.dialog());
        app.dialog().dismiss();

        AppDriver.signIn();
        page.findViewById(R.id.text_buy).performClick();     // sold alone: the pay box for this article
        Activity pay = app.follow();
        assertTrue(pay instanceof SSWebActivity);
        assertTrue(pay.getIntent().getStringExtra("url").contains("GetAuthorView"));
    }

    @Test
    public void openColumnArticlePlaysItsVideoAndItsTagListsNewsOfThatKeyword() {
        CostNewsDetailActivity page = app.launch(CostNewsDetailActivity.class, detail(CostNewsDetailActivity.class, "CL,20240612,00000312", "6101"));
        app.await(() -> showing(page, "本期视频从业绩、估值和资金三个角度复盘半导体行情"), 5000);
        // An open column article hides the buy button, and the click on the video cover leaves the
        // player already in the playing state when it returns.
        assertEquals(View.GONE, page.findViewById(R.id.text_buy).getVisibility());
        page.findViewById(R.id.frame_video_cover).performClick();
        SuperPlayerView player = page.findViewById(R.id.superVodPlayerView);
        assertEquals(SuperPlayerDef.PlayerState.PLAYING, player.getPlayerState());
        // The VideoView is found by a recursive search inside the player, and its shadow reports
        // the URI the player was given.
        VideoView video = find(player, VideoView.class);
        assertEquals("https://img.host.example/video/CL20240612312.mp4", shadowOf(video).getVideoURIString());

        TagFlowLayout tags = page.findViewById(R.id.id_flowlayout);
        app.tap("A股");
        ColumnCategoryActivity keyword = (ColumnCategoryActivity) app.follow();
        assertEquals("A股", keyword.getIntent().getStringExtra("name"));
        ListView list = keyword.findViewById(R.id.list);
        app.await(() -> showing(keyword, "两市成交额连续三日超万亿元"), 5000);
        // The keyword list first shows 10 articles, counted without the footer. The footer sits at
        // the last adapter position, and clicking its view loads the next page, bringing the count
        // to 16.
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();   // load more
        app.await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 16, 5000);
        assertNotNull(tags);
        assertTrue(app.tap("两市成交额连续三日超万亿元"));     // a row opens its article
        assertTrue(app.follow() instanceof FreeNewsDetailActivity);
    }

    @Test
    public void theColumnIsFollowedFromItsArticleAndStaysFollowedOnReopening() {
        AppDriver.signIn();
        Intent intent = detail(CostNewsDetailActivity.class, "CL,20240610,00000305", "6101");
        CostNewsDetailActivity page = app.launch(CostNewsDetailActivity.class, intent);
        app.await(() -> showing(page, "周线底部往往伴随成交量的持续萎缩与再度放大"), 5000);
        app.run(500);     // the follow check's answer
        assertTrue(showing(page, "关  注"));
        page.findViewById(R.id.text_open_member).performClick();
        app.await(() -> showing(page, "已关注"), 5000);

        // Launching again with the same intent reads the follow state afresh, so the followed
        // label must appear together with the body.
        CostNewsDetailActivity again = app.launch(CostNewsDetailActivity.class, intent);
        app.await(() -> showing(again, "周线底部往往伴随成交量的持续萎缩与再度放大") && showing(again, "已关注"), 5000);
        again.findViewById(R.id.text_open_member).performClick();     // unfollow
        app.await(() -> showing(again, "关  注"), 5000);
        // The toast confirms that the second click unfollowed rather than followed again.
        assertEquals("取消关注", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void courseChapterIsBoughtThroughTheOrderScreen() {
        AppDriver.signIn();
        Intent intent = detail(CostNewsDetailActivity.class, "CH100102", "6101");
        // A course_id extra makes the article a chapter of a series course. Its buy button must
        // open the order screen with product type 5, price 12.0 and the course id.
        intent.putExtra("course_id", "C1001");
        CostNewsDetailActivity page = app.launch(CostNewsDetailActivity.class, intent);
        app.await(() -> showing(page, "来自系列课: K线入门十讲"), 5000);
        assertFalse(showing(page, "常见于阶段底部"));
        page.findViewById(R.id.text_buy).performClick();
        // Waits up to 5000 ms for the next activity instead of following at once.
        Activity order = app.awaitNext(5000);
        assertTrue(order instanceof OrderConfirmActivity);
        assertEquals("5", order.getIntent().getStringExtra("product_type"));
        assertEquals(12.0, order.getIntent().getDoubleExtra("product_price", 0), 0.001);
        assertEquals("C1001", order.getIntent().getStringExtra("course_id"));
    }

    /**
     * Depth-first search: returns the view itself if it matches, otherwise the first match among
     * its children in order, or null when none is found; a view that is not a group ends its
     * branch.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
