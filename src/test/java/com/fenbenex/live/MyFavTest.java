/*
 * Drives the favourites screen end to end against the HTTP API. A signed-in user gets one article
 * and one series favourited over the network, then the screen is launched and polled until the
 * rows appear. Tapping a row is checked to start the free news detail screen. In edit mode the
 * same tap selects the row instead, and the delete button, whose label carries the selection
 * count, removes it. The second view pager page repeats the edit-and-delete path for the series.
 */
package com.fenbenex.live;

import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.activity.MyFavActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My favourites: MyFavActivity with DanPianFavFragment (articles) and SeriesFavFragment (series). */
@RunWith(RobolectricTestRunner.class)
public class MyFavTest {

    private final AppDriver app = new AppDriver();

    /** Adds a favourite for user 10001 as an article or series page does. */
    private static void favourite(String newsId) {
        // The response is closed unread because only the change on the server matters; an
        // IOException becomes an AssertionError so the test stops at the setup step rather than
        // later on a missing row.
        try {
            new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                    .url("https://vip-api.example/api/user/fav/article/add?source=3&sessionid=9f3c2a61d0b84e7a")
                    .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded"), "news_id=" + newsId))
                    .build()).execute().close();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private boolean shows(MyFavActivity a, String text) {
        return AppDriver.texts(a.getWindow().getDecorView()).contains(text);
    }

    /** Taps the row showing this text in the list of the page in front. */
    private void tapRow(MyFavActivity fav, String text) {
        View row = AppDriver.withText(fav.getWindow().getDecorView(), text);
        // Climbs from the matching text view to the ListView's direct child, because
        // getPositionForView and performItemClick expect the item view, not a label nested inside
        // it.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
    }

    @Test
    public void favouriteArticlesAndSeriesShowOpenAndSelectedOnesAreDeleted() {
        AppDriver.signIn();
        favourite("SS,20240611,00001201");
        favourite("C1001");
        MyFavActivity fav = app.launch(MyFavActivity.class, null);
        app.await(() -> shows(fav, "国常会部署进一步推动大规模设备更新和消费品以旧换新"), 5000);
        tapRow(fav, "国常会部署进一步推动大规模设备更新和消费品以旧换新");
        assertEquals(FreeNewsDetailActivity.class.getName(), shadowOf(fav).getNextStartedActivity().getComponent().getClassName());

        app.tap("编辑");
        assertTrue(shows(fav, "取消"));
        tapRow(fav, "国常会部署进一步推动大规模设备更新和消费品以旧换新");
        app.tap("删除(1)");
        app.await(() -> !shows(fav, "国常会部署进一步推动大规模设备更新和消费品以旧换新"), 5000);
        assertTrue(shows(fav, "编辑"));

        ((ViewPager) fav.findViewById(R.id.viewpager)).setCurrentItem(1);
        app.await(() -> shows(fav, "K线入门十讲"), 5000);
        app.tap("编辑");
        tapRow(fav, "K线入门十讲");
        app.tap("删除(1)");
        app.await(() -> !shows(fav, "K线入门十讲"), 5000);
    }
}
