/*
 * Checks the ranking screens by launching RankActivity and StockReadActivity under Robolectric and
 * reading the rows their ListViews show. list() finds the visible RankOthersFragment whose view
 * sits directly in a given pager. shown() waits for that list's adapter to fill and maps each
 * CastRoom row to its room number or, for articles, its blog id. Tests switch pager pages, compare
 * row order, and click a row to check the screen and extras it starts.
 */
package com.fenbenex.live;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.fenbenex.live.activity.ArticleDetailActivity;
import com.fenbenex.live.activity.MainActivity;
import com.fenbenex.live.activity.RankActivity;
import com.fenbenex.live.activity.StockReadActivity;
import com.fenbenex.live.bean.CastRoom;
import com.fenbenex.live.fragment.RankArticleFragment;
import com.fenbenex.live.fragment.RankOthersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rankings (RankActivity with RankOthersFragment and RankArticleFragment) and StockReadActivity. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    private final AppDriver app = new AppDriver();

    /** The list of the ranking page in front of this pager. */
    private static ListView list(FragmentManager manager, ViewPager pager) {
        // Several pages' fragments stay attached at once, so a match needs both the user-visible
        // hint and a view whose parent is this exact pager.
        for (Fragment f : manager.getFragments()) {
            if (f instanceof RankOthersFragment && f.getUserVisibleHint() && f.getView() != null
                    && f.getView().getParent() == pager) {
                return f.getView().findViewById(R.id.list);
            }
        }
        // Null until the visible page's view exists, which callers wait out with app.await.
        return null;
    }

    private List<String> shown(ListView list, boolean articles) {
        // Waits up to 5 seconds for at least one row, since the list fills after the page loads.
        app.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CastRoom room = (CastRoom) list.getAdapter().getItem(i);
            // articles picks the row key: the blog id as text for article lists, the room number
            // otherwise.
            out.add(articles ? String.valueOf(room.getBlog_id()) : room.getCast_room_num());
        }
        return out;
    }

    @Test
    public void hostRankingsByPage() {
        RankActivity page = app.launch(RankActivity.class, new Intent(RuntimeEnvironment.getApplication(), RankActivity.class));
        ViewPager pager = page.findViewById(R.id.viewpager);
        assertEquals("热门榜", pager.getAdapter().getPageTitle(0));
        app.await(() -> list(page.getSupportFragmentManager(), pager) != null, 5000);
        assertEquals(java.util.Arrays.asList("1001", "1003", "1002"), shown(list(page.getSupportFragmentManager(), pager), false));
        // Page 1 shows the same order as page 0, while page 3 lists the rooms in reverse.
        pager.setCurrentItem(1);
        app.run(200);
        assertEquals(java.util.Arrays.asList("1001", "1003", "1002"), shown(list(page.getSupportFragmentManager(), pager), false));
        pager.setCurrentItem(3);
        app.run(200);
        // Looked up again after switching because each page has its own fragment and ListView.
        ListView fresh = list(page.getSupportFragmentManager(), pager);
        assertEquals(java.util.Arrays.asList("1002", "1003", "1001"), shown(fresh, false));
        // Builds row 0's view to check its label, "房间号: 1002" for the first room on this page.
        assertTrue(AppDriver.texts(fresh.getAdapter().getView(0, null, fresh)).contains("房间号: 1002"));
        // Clicking row 0 must open MainActivity with that room's number as cast_room_num.
        fresh.performItemClick(null, 0, 0);
        Intent room = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1002", room.getStringExtra("cast_room_num"));
    }

    @Test
    public void commentaryRankingSwitchesDailyAndWeeklyAndOpensAnArticle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankActivity.class);
        // page 2 opens the screen on the article ranking tab.
        intent.putExtra("page", 2);
        RankActivity page = app.launch(RankActivity.class, intent);
        app.run(300);
        RankArticleFragment articles = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankArticleFragment) {
                articles = (RankArticleFragment) f;
            }
        }
        // The daily and weekly lists are child fragments, so they are found through the article
        // fragment's child manager and its own pager.
        FragmentManager children = articles.getChildFragmentManager();
        ViewPager inner = articles.getView().findViewById(R.id.viewpager);
        app.await(() -> list(children, inner) != null, 5000);
        ListView daily = list(children, inner);
        assertEquals(java.util.Collections.singletonList("5101"), shown(daily, true));
        assertTrue(AppDriver.texts(daily.getAdapter().getView(0, null, daily)).contains("量价背离的三种信号"));
        daily.performItemClick(null, 0, 0);
        Intent article = shadowOf(page).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // blog_id travels as an int extra, read with 0 as the default so a missing extra fails.
        assertEquals(5101, article.getIntExtra("blog_id", 0));

        inner.setCurrentItem(1);
        app.run(200);
        ListView weekly = list(children, inner);
        // The weekly list holds four articles, with 5101 from the daily list last.
        assertEquals(java.util.Arrays.asList("5003", "5001", "5002", "5101"), shown(weekly, true));
    }

    @Test
    public void stockReadListsTheArticlesNewestFirst() {
        StockReadActivity page = app.launch(StockReadActivity.class, new Intent(RuntimeEnvironment.getApplication(), StockReadActivity.class));
        ListView list = page.findViewById(R.id.list);
        // Blog ids descend, matching the newest-first order.
        assertEquals(java.util.Arrays.asList("5101", "5003", "5002", "5001"), shown(list, true));
        // Position 1 is article 5003 of room 1001; the started screen must get both.
        list.performItemClick(null, 1, 0);
        Intent article = shadowOf(page).getNextStartedActivity();
        assertEquals("1001", article.getStringExtra("cast_room_num"));
        assertEquals(5003, article.getIntExtra("blog_id", 0));
    }
}
