/*
 * Robolectric tests that drive the entry screen's news tab through an AppDriver. Before each test,
 * openNewsTab seeds three values into the "settings" preferences, launches EntryActivity and waits
 * for the tab strip to fill. The helpers read the screen back: titles lists tab labels in strip
 * order, page brings one ViewPager page to the front and returns its fragment, and rows reduces a
 * ListView's adapter to plain news items. The tests compare tab labels, count news ids and check
 * that they are unique after a footer click, and inspect the activities that clicks start.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.fenbenex.live.activity.EntryActivity;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.activity.IncomeComputerActivity;
import com.fenbenex.live.activity.TabActivity;
import com.fenbenex.live.bean.NewsListBean;
import com.fenbenex.live.fragment.ColumnFragment;
import com.fenbenex.live.fragment.FreeNewsFragment;
import com.fenbenex.live.fragment.RecommendFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news tab of EntryActivity: channel tabs and their order, the recommend feed, a channel's free news. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabsTest {

    /**
     * A new driver per test instance; later tests reassign its current field before calling tap or
     * follow, so those calls act on the intended activity.
     */
    private final AppDriver app = new AppDriver();
    private EntryActivity entry;
    private SlidingTabLayout tabs;

    @Before
    public void openNewsTab() {
        // commit() writes synchronously, so the values are stored before EntryActivity is created
        // on the next line; apply() could leave them unwritten at launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("is_show_user_private_dialog", true).putInt("privacy_version", 2).putInt("versioncode", 1).commit();
        entry = app.launch(EntryActivity.class, null);
        tabs = entry.findViewById(R.id.tab);
        // Tabs arrive after launch, so every test starts only once at least one tab exists,
        // waiting at most 5000 ms.
        app.await(() -> tabs.getTabCount() > 0, 5000);
    }

    /**
     * Reads each tab's title view from index 0 to getTabCount()-1, so the list follows the strip's
     * left-to-right order; it is empty when there are no tabs.
     */
    private List<String> titles() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(tabs.getTitleView(i).getText().toString());
        }
        return out;
    }

    /**
     * Jumps to the page without smooth scrolling and runs the driver 300 ms so the page can
     * resume. The search looks only at child fragments of each top-level fragment. Neighbouring
     * ViewPager pages can also be resumed, so the user-visible hint is what picks the page in
     * front. If nothing matches, an AssertionError naming the type is thrown.
     */
    private <T extends Fragment> T page(Class<T> type, int index) {
        ViewPager pager = entry.findViewById(R.id.viewpager);
        pager.setCurrentItem(index, false);
        app.run(300);
        for (Fragment f : entry.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child) && child.isResumed() && child.getUserVisibleHint()) {
                    return type.cast(child);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in front");
    }

    /** The news rows of a list (ad slots left out). */
    private static List<NewsListBean> rows(ListView list) {
        List<NewsListBean> out = new ArrayList<>();
        // The adapter is null-checked on every pass because rows is polled inside await before the
        // list has an adapter; in that case it returns an empty list instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items that are not NewsListBean, or that have a nonzero cusType, are dropped, so
            // counts below include only plain news rows.
            if (item instanceof NewsListBean && ((NewsListBean) item).cusType == 0) {
                out.add((NewsListBean) item);
            }
        }
        return out;
    }

    @Test
    public void channelTabsComeFromTheMenuAndAnEditedOrderComesBack() {
        // The six default channels in their first-launch order.
        assertEquals(List.of("推荐", "要闻", "专栏", "股市", "公司", "财经"), titles());

        entry.findViewById(R.id.img_menu).performClick();
        // peek leaves the intent in the queue; the same intent object is later passed to
        // receiveResult so EntryActivity sees a result for this request.
        Intent toTabs = shadowOf(entry).peekNextStartedActivityForResult().intent;
        TabActivity tabActivity = app.launch(TabActivity.class, toTabs);
        GridView more = tabActivity.findViewById(R.id.grid_bottom);
        // The lower grid lists channels that are not shown; two are expected before any edit.
        assertEquals(2, more.getAdapter().getCount());
        more.performItemClick(null, 0, 0);          // 港股 joins the shown channels
        tabActivity.findViewById(R.id.text_edit).performClick();   // 完成
        GridView shown = tabActivity.findViewById(R.id.grid);
        // Position 6 is the seventh cell: the six defaults occupy 0–5 and the added channel is
        // appended after them.
        shown.performItemClick(null, 6, 6);          // pick it
        ShadowActivity picked = shadowOf(tabActivity);
        assertTrue(tabActivity.isFinishing());
        assertEquals(TabActivity.TAB_RESULT, picked.getResultCode());

        // Delivers TabActivity's result code and intent to EntryActivity by hand, matched to the
        // request made with toTabs.
        shadowOf(entry).receiveResult(toTabs, picked.getResultCode(), picked.getResultIntent());
        app.run(300);
        assertEquals(List.of("推荐", "要闻", "专栏", "股市", "公司", "财经", "港股"), titles());
        // Index 6 shows that EntryActivity moved to the picked channel as well as adding its tab.
        assertEquals(6, ((ViewPager) entry.findViewById(R.id.viewpager)).getCurrentItem());
        FreeNewsFragment hk = page(FreeNewsFragment.class, 6);
        ListView list = hk.getView().findViewById(R.id.list);
        app.await(() -> rows(list).size() > 0, 5000);
        for (NewsListBean row : rows(list)) {
            // Every loaded row must carry the new channel's category, which shows the page
            // requested that channel and not a neighbouring one.
            assertEquals("5405", row.getCategory());
        }
        // the order is kept for the next start
        String saved = entry.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("new_tab_str", "");
        assertTrue(saved.contains("港股"));
    }

    @Test
    public void recommendShowsCarouselToolsAdsAndPagedArticles() {
        RecommendFragment recommend = page(RecommendFragment.class, 0);
        View root = recommend.getView();
        ListView list = root.findViewById(R.id.list);
        // Exactly 10 rows on the first page; ads and other non-news items are excluded by rows.
        app.await(() -> rows(list).size() == 10, 8000);
        List<String> texts = AppDriver.texts(root);
        assertTrue(texts.contains("盘前内参：量能回暖下的三条主线"));     // carousel
        assertTrue(texts.contains("618会员季：金牌会员限时8折"));        // campaign ad
        assertTrue(texts.stream().anyMatch(t -> t.contains("新一代快充电池发布")));   // card ads
        assertTrue(texts.contains("更多"));                              // tool grid

        // load more from the footer: the rest of the editors' picks, then no more
        View footer = findFooter(list);
        // A footer click requests the next page. Twelve unique ids afterwards means the two added
        // rows do not repeat any of the first ten.
        footer.performClick();
        app.await(() -> rows(list).size() == 12, 5000);
        Set<String> ids = new HashSet<>();
        for (NewsListBean row : rows(list)) {
            ids.add(row.getNews_id());
        }
        assertEquals(12, ids.size());
        // Once the last page is in, the footer shows the load_finish string.
        assertTrue(AppDriver.texts(footer).contains(entry.getString(R.string.load_finish)));

        // a tool opens its screen through the navigator
        app.current = entry;
        assertTrue(app.tap("收益计算器"));
        assertTrue(app.follow() instanceof IncomeComputerActivity);
    }

    private static View findFooter(ListView list) {
        // Builds a fresh view for the adapter's last position with no recycled view, so the footer
        // can be clicked even if it is not laid out on screen.
        View last = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertNotNull(last);
        return last;
    }

    @Test
    public void aChannelPagesItsFreeNewsAndOpensAnItem() {
        FreeNewsFragment news = page(FreeNewsFragment.class, 1);
        ListView list = news.getView().findViewById(R.id.list);
        app.await(() -> rows(list).size() >= 10, 8000);
        // After at least 10 rows appear, the test waits another 500 ms and requires exactly 10,
        // which catches a first page loaded twice.
        app.run(500);
        assertEquals(10, rows(list).size());
        assertTrue(AppDriver.texts(news.getView()).contains("证监会：从源头提高上市公司质量"));   // the carousel's title
        findFooter(list).performClick();
        app.await(() -> rows(list).size() == 12, 5000);
        Set<String> ids = new HashSet<>();
        for (NewsListBean row : rows(list)) {
            // Every row, including the two from the second page, must belong to this channel's
            // category.
            assertEquals("5401", row.getCategory());
            ids.add(row.getNews_id());
        }
        assertEquals(12, ids.size());

        // Walks past headers, the carousel and ad slots to the first plain news row; twelve such
        // rows were just counted, so one exists.
        int position = 0;
        while (!(list.getItemAtPosition(position) instanceof NewsListBean)
                || ((NewsListBean) list.getItemAtPosition(position)).cusType != 0) {
            position++;
        }
        NewsListBean first = (NewsListBean) list.getItemAtPosition(position);
        list.performItemClick(null, position, position);
        Activity detail = app.follow();
        assertTrue(detail instanceof FreeNewsDetailActivity);
        // The detail screen must receive the clicked row's id, not just any news id.
        assertEquals(first.getNews_id(), detail.getIntent().getStringExtra("news_id"));
        // The title arrives after the detail screen loads, so the test waits for the text to
        // appear in the decor view.
        app.await(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains(first.getTitle()), 5000);
        assertFalse(AppDriver.texts(detail.getWindow().getDecorView()).isEmpty());
    }

    /** A tap on a list's header row (the carousel's dot strip has no handler of its own) opens nothing. */
    @Test
    public void aTapOnAChannelListsHeaderRowOpensNothing() {
        // Indices 0, 1 and 2 match the first three default tabs, so each page class is brought
        // forward at its own position.
        Class<?>[] pages = {RecommendFragment.class, FreeNewsFragment.class, ColumnFragment.class};
        for (int i = 0; i < pages.length; i++) {
            // asSubclass narrows Class<?> to a Fragment subtype, which page's generic bound
            // requires.
            Fragment page = page(pages[i].asSubclass(Fragment.class), i);
            ListView list = page.getView().findViewById(R.id.list);
            // getChildAt(0) is used next, so the test waits for the list to have an adapter and at
            // least one laid-out child.
            app.await(() -> list.getAdapter() != null && list.getChildCount() > 0, 8000);
            list.performItemClick(list.getChildAt(0), 0, 0);
            app.run(100);
            // getNextStartedActivity consumes the queued intent, so each loop pass checks only
            // what its own click started.
            assertEquals(null, shadowOf(entry).getNextStartedActivity());
        }
    }
}
