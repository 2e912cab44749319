/*
 * Covers classic courses. JPKeFragment is hosted in a plain FragmentActivity, and SeriesActivity
 * is launched with the "6101" category and a course id. Checks search every text under the
 * window's decor view. Favourite, share, buy and service taps are followed to the activity they
 * start. One course is for sale and the other, C1002, is not. The last test stops Volley's request
 * queue so the screen is up before the course info arrives. It then calls the private chapter
 * listener by reflection with a reply that has no data.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.fenbenex.live.activity.CostNewsDetailActivity;
import com.fenbenex.live.activity.CustomerServiceActivity;
import com.fenbenex.live.activity.MyFavActivity;
import com.fenbenex.live.activity.NewShareActivity;
import com.fenbenex.live.activity.OrderConfirmActivity;
import com.fenbenex.live.activity.SeriesActivity;
import com.fenbenex.live.fragment.JPKeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Classic courses: the course list of a column, a course with its chapters, favourite, share, buy. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    private final AppDriver app = new AppDriver();

    /** Hosts a fragment the way a pager of the app does. */
    private FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = app.launch(FragmentActivity.class, null);
        // commitNow adds the fragment synchronously, so its view exists by the time host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * Matches substrings, so a label such as "3篇文章" is found inside a longer text.
     */
    private boolean showing(Activity activity, String text) {
        for (String t : AppDriver.texts(activity.getWindow().getDecorView())) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private SeriesActivity openSeries(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeriesActivity.class);
        intent.putExtra("category", "6101");
        intent.putExtra("course_id", courseId);
        return app.launch(SeriesActivity.class, intent);
    }

    @Test
    public void courseListOpensACourseWithItsChaptersAndAChapter() {
        FragmentActivity activity = host(JPKeFragment.newInstance("6101"));
        // Waits for a course title, then checks the article count shown with it.
        app.await(() -> showing(activity, "量价关系实战"), 5000);
        assertTrue(showing(activity, "3篇文章"));
        assertTrue(app.tap("K线入门十讲"));
        Activity series = app.follow();
        assertTrue(series instanceof SeriesActivity);
        assertEquals("C1001", series.getIntent().getStringExtra("course_id"));

        ListView chapters = series.findViewById(R.id.list);
        // Counts chapter rows only, by taking the header and footer views off the adapter's count.
        app.await(() -> chapters.getAdapter().getCount() - chapters.getHeaderViewsCount() - chapters.getFooterViewsCount() == 3, 5000);
        app.await(() -> showing(series, "系列课主讲人: 趋势投资课堂"), 5000);
        assertTrue(showing(series, "订阅本系列: ￥99"));
        // The position equal to the header count is the first chapter row. The view is null and
        // the id is 0, so the test relies on the position alone.
        chapters.performItemClick(null, chapters.getHeaderViewsCount(), 0);
        Activity chapter = app.follow();
        assertTrue(chapter instanceof CostNewsDetailActivity);
        assertEquals("CH100101", chapter.getIntent().getStringExtra("news_id"));
        app.await(() -> showing(chapter, "收盘高于开盘为阳线"), 5000);    // a free chapter reads in full
    }

    @Test
    public void aFavouriteCourseShowsInMyFavouritesAndStaysOnReopening() {
        AppDriver.signIn();
        SeriesActivity series = openSeries("C1001");
        app.await(() -> showing(series, "K线入门十讲"), 5000);
        app.run(500);
        series.findViewById(R.id.img_fav).performClick();
        app.await(() -> "收藏成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000);

        MyFavActivity mine = app.launch(MyFavActivity.class, null);
        ((ViewPager) mine.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        app.await(() -> showing(mine, "K线入门十讲"), 5000);
        assertFalse(showing(mine, "量价关系实战"));

        // A fresh launch must show the course as already a favourite, so that the next tap removes
        // it.
        SeriesActivity again = openSeries("C1001");
        app.await(() -> showing(again, "K线入门十讲"), 5000);
        app.run(500);
        again.findViewById(R.id.img_fav).performClick();     // a favourite: this tap takes it away
        app.await(() -> "取消收藏".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void aCourseIsSharedAndBoughtOrSentToServiceWhenNotForSale() {
        AppDriver.signIn();
        SeriesActivity series = openSeries("C1001");
        app.await(() -> showing(series, "订阅本系列: ￥99"), 5000);
        series.findViewById(R.id.img_share).performClick();
        Activity share = app.follow();
        assertTrue(share instanceof NewShareActivity);
        app.run(300);
        // The share screen must carry the course's lecturer and title, which it receives from the
        // series screen.
        assertTrue(showing(share, "主讲人: 趋势投资课堂"));
        assertTrue(showing(share, "K线入门十讲"));

        // Pointing the driver back at the series screen makes app.tap search its views and not the
        // share screen's.
        app.current = series;
        assertTrue(app.tap("立即订阅"));
        Activity order = app.follow();
        assertTrue(order instanceof OrderConfirmActivity);
        assertEquals("4", order.getIntent().getStringExtra("product_type"));
        assertEquals("P1001", order.getIntent().getStringExtra("product_id"));
        // The order carries product type "4", the product id and the ￥99 price shown on the page
        // as 99.0.
        assertEquals(99.0, order.getIntent().getDoubleExtra("product_price", 0), 0.001);

        SeriesActivity free = openSeries("C1002");
        // C1002 is not for sale: no subscribe text is shown, and the service button opens
        // CustomerServiceActivity.
        app.await(() -> showing(free, "联系客服"), 5000);
        List<String> texts = AppDriver.texts(free.getWindow().getDecorView());
        assertFalse(texts.toString().contains("订阅本系列"));
        assertTrue(app.tap("联系客服"));
        assertTrue(app.follow() instanceof CustomerServiceActivity);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aShareTapBeforeTheCourseArrivesAndAReplyWithNoChaptersChangeNothing() throws Exception {
        // the course info's reply comes after the screen is up, as on a device
        com.android.volley.RequestQueue queue = com.fenbenex.live.utils.RequestUtils.getInstance().getRequestQueue();
        // Stopping the queue holds the course request. The finally block restarts it even when an
        // assert fails, so the requests that follow can still run.
        queue.stop();
        SeriesActivity series;
        try {
            series = openSeries("C1001");
            series.findViewById(R.id.img_share).performClick();     // before the course info is in
            // A null here means the share tap started no activity, because no course info was
            // loaded yet.
            assertEquals(null, app.follow());
        } finally {
            queue.start();
        }

        ListView chapters = series.findViewById(R.id.list);
        app.await(() -> chapters.getAdapter().getCount() - chapters.getHeaderViewsCount() - chapters.getFooterViewsCount() == 3, 5000);
        // The chapter listener is private, so it is read by reflection to send it a reply the
        // server would not give here.
        java.lang.reflect.Field listener = SeriesActivity.class.getDeclaredField("listListener");
        listener.setAccessible(true);
        ((com.fenbenex.live.net.sstar.SStarRequestListener<List<com.fenbenex.live.bean.Chapter>>) listener.get(series))
                .onSuccess(new com.fenbenex.live.bean.BaseBean<>());     // a page whose data is null
        // The empty reply must leave the three loaded chapters in place.
        assertEquals(3, chapters.getAdapter().getCount() - chapters.getHeaderViewsCount() - chapters.getFooterViewsCount());
    }
}
