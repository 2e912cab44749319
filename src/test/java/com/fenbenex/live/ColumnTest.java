/*
 * Exercises the news tab's column channel, reached by launching EntryActivity. Settings are
 * written first so the launch is not held up, then the channel is tapped. The tests wait until the
 * ColumnFragment's list holds ten articles and the hot-column strip is shown. The fragment is
 * found by walking fragment managers from the first opened activity. Follow buttons are found by
 * scrolling the list, laying it out and climbing up from a column's name. Helpers look up their
 * views again on each call, because a reload replaces them. Follows are stored on the server for
 * the shared user, so an @After hook unfollows both hot columns.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.allen.library.SuperTextView;
import com.fenbenex.live.activity.CostNewsDetailActivity;
import com.fenbenex.live.activity.EntryActivity;
import com.fenbenex.live.activity.SSWebActivity;
import com.fenbenex.live.bean.NewsListBean;
import com.fenbenex.live.fragment.ColumnFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 专栏 channel of the news tab (ColumnFragment): column articles, hot columns, follows, ads. */
@RunWith(RobolectricTestRunner.class)
public class ColumnTest {

    /**
     * Its opened list and current activity are read directly by the helpers below.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void unfollow() {
        // user 10001's follows are shared by the JVM's tests: leave none behind
        if (app.current != null && LiveApplication.getInstance().isLogin()) {
            for (String name : new String[]{"老周说盘", "陈晓看盘"}) {
                SuperTextView follow = hotFollow(name);
                // Only buttons showing "已关注" are tapped, because tapping one that shows "关注" would
                // add a follow instead of removing it.
                if (follow != null && "已关注".contentEquals(follow.getCenterString())) {
                    follow.performClick();
                    app.await(() -> "关注".contentEquals(follow.getCenterString()), 5000);
                }
            }
        }
    }

    static void seenBefore() {
        // commit writes the values at once, so the EntryActivity launched next reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("is_show_user_private_dialog", true).putInt("privacy_version", 2).putInt("versioncode", 1).commit();
    }

    /** Opens the app at its news tab and taps the 专栏 channel until its list shows. */
    private ListView openColumnChannel() {
        seenBefore();
        // Clearing the list makes index 0 the EntryActivity launched next, which is the activity
        // columnList looks in.
        app.opened.clear();
        app.launch(EntryActivity.class, null);
        // The tap is retried inside the wait until a view with that text exists and takes it.
        app.await(() -> app.tap("专栏"), 8000);
        // The list and fragment are looked up again on each check, because the fragment may still
        // be missing or may have been replaced. Ten articles make a full first page.
        app.await(() -> columnList() != null && columnList().getAdapter() != null && articles(columnList()).size() >= 10, 8000);
        app.await(() -> hotFollow("老周说盘") != null, 5000);
        return columnList();
    }

    private ListView columnList() {
        // Returns null until the fragment is attached and has its view. Every caller treats null
        // as "not ready yet".
        ColumnFragment fragment = find(((androidx.fragment.app.FragmentActivity) app.opened.get(0)).getSupportFragmentManager());
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.list);
    }

    private static ColumnFragment find(androidx.fragment.app.FragmentManager manager) {
        for (androidx.fragment.app.Fragment f : manager.getFragments()) {
            if (f instanceof ColumnFragment) {
                return (ColumnFragment) f;
            }
            // getChildFragmentManager throws for a fragment with no host, so those fragments are
            // skipped. The search is depth-first and returns the first ColumnFragment found.
            ColumnFragment inner = f.getHost() == null ? null : find(f.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Gathers matches in pre-order, with each parent before its children, so the first match is
     * the one highest and earliest in the tree.
     */
    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /**
     * setSelection on its own only requests a layout. Measuring and laying the list out at its
     * current size attaches the rows for that position now, so findViewById can reach them.
     */
    private static void scrollTo(ListView list, int row) {
        list.setSelection(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    private static List<NewsListBean> articles(ListView list) {
        List<NewsListBean> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows that are not NewsListBean, or whose cusType is not 0, are left out, so the
            // counts cover plain articles only.
            if (item instanceof NewsListBean && ((NewsListBean) item).cusType == 0) {
                out.add((NewsListBean) item);
            }
        }
        return out;
    }

    /** The follow button of the hot column with this name, in the list's hot-column strip. */
    private SuperTextView hotFollow(String name) {
        ListView list = columnList();
        if (list == null) {
            return null;
        }
        // the hot-column strip is the list's third row: scrolled to, as a user does
        scrollTo(list, 3);
        // findViewById searches only attached rows, so this is null when the strip has not been
        // laid out.
        View strip = list.findViewById(R.id.hot_container);
        View nameView = strip == null ? null : AppDriver.withText(strip, name);
        if (nameView == null) {
            return null;
        }
        View item = nameView;
        // Climbs up from the name text until it reaches a view that contains a follow button. That
        // view is the item of this one column, so its button is the right one.
        while (item.findViewById(R.id.text_follow) == null) {
            item = (View) item.getParent();
        }
        return item.findViewById(R.id.text_follow);
    }

    @Test
    public void columnChannelShowsArticlesAndFollowingAHotColumnSurvivesAReload() {
        AppDriver.signIn();
        ListView list = openColumnChannel();
        List<NewsListBean> shown = articles(list);
        // The first load must show exactly ten articles, and the first must have the expected id.
        assertEquals(10, shown.size());
        assertEquals("CL,20240612,00000312", shown.get(0).getNews_id());
        // Scrolls back to the top so the first article row is attached before the texts are read.
        scrollTo(list, 0);
        assertTrue(AppDriver.texts(list).toString(), AppDriver.texts(list).contains("老周盘前：缩量震荡中的低吸机会"));
        SuperTextView follow = hotFollow("老周说盘");
        assertEquals("关注", follow.getCenterString().toString());

        follow.performClick();
        app.await(() -> "已关注".contentEquals(follow.getCenterString()), 5000);

        // a new start reads the follow back from the server
        openColumnChannel();
        // The second column's button is checked as well, so a follow that spread to every column
        // would fail here.
        assertEquals("已关注", hotFollow("老周说盘").getCenterString().toString());
        assertEquals("关注", hotFollow("陈晓看盘").getCenterString().toString());

        hotFollow("老周说盘").performClick();
        app.await(() -> "关注".contentEquals(hotFollow("老周说盘").getCenterString()), 5000);
        openColumnChannel();
        assertEquals("关注", hotFollow("老周说盘").getCenterString().toString());
    }

    @Test
    public void loadMoreAppendsTheNextPageOnceAndStopsAtTheEnd() {
        ListView list = openColumnChannel();
        // Lets the later replies arrive; the first page must still count ten, not twenty.
        app.run(1500);
        // the first page is shown once, whichever ad reply comes last
        assertEquals(10, articles(list).size());
        // The last adapter row is the footer. The view made for it here is the one tapped to load
        // more.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        app.await(() -> articles(list).size() > 10, 5000);
        List<NewsListBean> all = articles(list);
        // Fewer than 20 shows the second page was partial. The next assert checks that no news id
        // appears twice after appending.
        assertTrue(all.size() < 20);
        assertEquals(all.size(), all.stream().map(NewsListBean::getNews_id).distinct().count());
        // the server said there is no more: a further tap asks nothing
        footer.performClick();
        // After 800 ms the count must not have changed, which shows the second tap added nothing.
        app.run(800);
        assertEquals(all.size(), articles(list).size());
    }

    @Test
    public void loggedOutFollowAsksForALogin() {
        openColumnChannel();
        // No user is signed in, so the tap must raise a dialog and leave the label at "关注".
        hotFollow("陈晓看盘").performClick();
        app.run(300);
        assertTrue(app.dialog() != null);
        assertEquals("关注", hotFollow("陈晓看盘").getCenterString().toString());
    }

    @Test
    public void moreOpensTheAllRoomsPageAndACarouselAdItsArticle() {
        ListView list = openColumnChannel();
        View more = list.findViewById(R.id.text_more);
        more.performClick();
        Activity web = app.follow();
        assertTrue(web instanceof SSWebActivity);
        String url = web.getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith("https://appgateway.example/Account/GetAuthorView"));

        // Points the driver back at the EntryActivity before the carousel tap, so the next
        // app.follow starts from it.
        app.current = app.opened.get(0);
        scrollTo(list, 0);
        // The carousel's pager is waited on until it becomes visible.
        app.await(() -> list.findViewById(R.id.viewpager).getVisibility() == View.VISIBLE, 5000);
        androidx.viewpager.widget.ViewPager pager = list.findViewById(R.id.viewpager);
        View page = pager.getChildAt(0);
        // Taps the first clickable view in the pager's first child, then expects an article screen
        // whose news id starts with "CL,".
        collectClickable(page).performClick();
        Activity article = app.follow();
        assertTrue(article instanceof CostNewsDetailActivity);
        assertTrue(article.getIntent().getStringExtra("news_id").startsWith("CL,"));
    }

    /**
     * Returns the view itself if it is clickable, or else the first clickable view found in
     * pre-order. Throws AssertionError when nothing can be tapped.
     */
    private static View collectClickable(View v) {
        if (v.isClickable()) {
            return v;
        }
        List<View> all = new ArrayList<>();
        collect(v, View.class, all);
        for (View c : all) {
            if (c.isClickable()) {
                return c;
            }
        }
        throw new AssertionError("nothing to tap");
    }
}
