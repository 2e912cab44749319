package com.fenbenex.live;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.fenbenex.live.activity.KCBActivity;
import com.fenbenex.live.activity.StockAreaItemListActivity;
import com.fenbenex.live.activity.StockDetailActivity;
import com.fenbenex.live.activity.StockRankActivity;
import com.fenbenex.live.fragment.HangQingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HangQingFragment (an other-version market page that nothing in the app hosts), hosted as a
 * screen would host it: the live index quotes, board grids and rank lists of the SG quote server,
 * the market breadth panel, and what they open.
 */
@RunWith(RobolectricTestRunner.class)
public class HangQingTest {

    private final AppDriver app = new AppDriver();

    private FragmentActivity host() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HangQingFragment.newInstance()).commitNow();
        app.current = host;
        return host;
    }

    /** Taps the view's nearest clickable parent, as a finger on it does. */
    private static void click(View v) {
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static Intent next(FragmentActivity host) {
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void liveQuotesGridsAndRanksOpenTheirScreens() {
        FragmentActivity host = host();
        LinearLayout index = host.findViewById(R.id.linear_index);
        app.await(() -> index.getChildCount() == 3, 15000);
        assertEquals(List.of("上证指数", "3215.36", "15.36", "0.48%"), AppDriver.texts(index.getChildAt(0)));
        assertEquals(List.of("深证成指", "10432.10", "-67.90", "-0.65%"), AppDriver.texts(index.getChildAt(1)));
        List<String> page = AppDriver.texts(host.getWindow().getDecorView());
        // strongest industry with its leading stock, the top gainer of the A shares
        assertTrue(page.containsAll(List.of("强势行业", "半导体", "中芯国际", "强势概念", "芯片", "涨幅排行", "东方财富", "6.00%", "成交额排行")));

        index.getChildAt(0).performClick();
        Intent detail = next(host);
        assertEquals(StockDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1000001,1,上证指数", detail.getStringArrayListExtra("data").get(0));

        app.tap("半导体");
        Intent board = next(host);
        assertEquals(StockAreaItemListActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("C397", board.getStringExtra("industrycode"));

        // a stock of the gainers' list, and the list's "more"
        ViewGroup gainers = (ViewGroup) AppDriver.withText(host.getWindow().getDecorView(), "涨幅排行").getParent().getParent();
        click(AppDriver.withText(gainers, "东方财富"));
        assertEquals("2300059,0,东方财富", next(host).getStringArrayListExtra("data").get(0));
        gainers.findViewById(R.id.img_more).performClick();
        Intent rank = next(host);
        assertEquals(StockRankActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals(2, rank.getIntExtra("flag", 0));
        assertEquals("涨幅排行", rank.getStringExtra("title"));

        app.tap("科创板IPO");
        assertEquals(KCBActivity.class.getName(), next(host).getComponent().getClassName());
    }

    @Test
    public void marketBreadthCountsTheStocks() {
        FragmentActivity host = host();
        app.tap("大盘统计");
        View panel = host.findViewById(R.id.dapan);
        assertEquals(View.VISIBLE, panel.getVisibility());
        app.await(() -> AppDriver.texts(panel).contains("10家"), 10000);
        // 10 of the data set's 17 stocks rose, 7 fell, none flat, suspended or at a limit
        assertEquals(List.of("10家", "0家", "7家", "0家", "0家", "0家"), AppDriver.texts(panel).subList(AppDriver.texts(panel).size() - 6, AppDriver.texts(panel).size()));
    }
}
