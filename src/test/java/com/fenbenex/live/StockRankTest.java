package com.fenbenex.live;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.activity.StockDetailActivity;
import com.fenbenex.live.activity.StockRankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * StockRankActivity as HangQingFragment.gotoRank opens it (flag 2-7, title): the A-share ranking
 * of the SG quote server, sorted by the rank asked for, opening a stock's detail pages.
 */
@RunWith(RobolectricTestRunner.class)
public class StockRankTest {

    private final AppDriver app = new AppDriver();

    static StockRankActivity openRank(AppDriver app, int flag, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockRankActivity.class)
                .putExtra("flag", flag).putExtra("title", title);
        return app.launch(StockRankActivity.class, intent);
    }

    /** Names and codes shown in the fixed column, top down. */
    static List<String> rows(StockRankActivity rank) {
        return AppDriver.texts(rank.findViewById(R.id.recycler1));
    }

    @Test
    public void topGainersOpenAStock() {
        StockRankActivity rank = openRank(app, 2, "涨幅排行");
        app.await(() -> !rows(rank).isEmpty(), 15000);
        // A shares only (no STAR stocks, no indexes), the strongest first
        assertEquals(Arrays.asList("东方财富", "300059", "隆基绿能", "601012"), rows(rank).subList(0, 4));
        assertFalse(rows(rank).contains("中芯国际"));
        assertFalse(rows(rank).contains("上证指数"));
        List<String> columns = AppDriver.texts(rank.findViewById(R.id.recycler2));
        assertEquals("15.90", columns.get(0));
        assertEquals("6.00%", columns.get(1));
        assertTrue(AppDriver.texts(rank.getWindow().getDecorView()).contains("涨幅排行"));

        ((RecyclerView) rank.findViewById(R.id.recycler1)).getChildAt(1).performClick();
        Intent next = shadowOf(rank).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1601012,0,隆基绿能", next.getStringArrayListExtra("data").get(1));
        assertEquals(1, next.getIntExtra("currentIndex", -1));
    }
}
