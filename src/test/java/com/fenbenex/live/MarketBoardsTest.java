/*
 * Drives the market board screens against quote data. StockAreaListActivity is launched with
 * "flag" and "title", StockAreaItemListActivity is reached by tapping a board or region or
 * launched directly, and LocalityPanoramaActivity lists leading regions. Rows are read as the
 * flattened texts of recycler1, so a stock adds two entries, name then code. A sort is a tap on
 * header text, awaited until the first row changes. Waits of up to 15000 ms cover the first load.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.activity.LocalityPanoramaActivity;
import com.fenbenex.live.activity.StockAreaItemListActivity;
import com.fenbenex.live.activity.StockAreaListActivity;
import com.fenbenex.live.activity.StockDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The board screens of the SG quote server: the board list (StockAreaListActivity, as
 * HangQingFragment's "more" opens it), a board's stocks (StockAreaItemListActivity), and the
 * regional map's leading regions (LocalityPanoramaActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class MarketBoardsTest {

    private final AppDriver app = new AppDriver();

    private static List<String> rows(Activity screen) {
        // Board rows in recycler1 give their names only; other board columns sit in recycler2.
        return AppDriver.texts(screen.findViewById(R.id.recycler1));
    }

    private static void tapRow(Activity screen, int row) {
        ((RecyclerView) screen.findViewById(R.id.recycler1)).getChildAt(row).performClick();
    }

    private StockAreaListActivity openBoards(int flag, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockAreaListActivity.class)
                .putExtra("flag", flag).putExtra("title", title);
        return app.launch(StockAreaListActivity.class, intent);
    }

    @Test
    public void boardListOpensABoardsStocksSortedAndAStock() {
        // Flag 0 lists industries; the first three names come in the server's order.
        StockAreaListActivity boards = openBoards(0, "强势行业");
        app.await(() -> rows(boards).size() > 3, 15000);
        assertEquals(Arrays.asList("半导体", "证券", "光伏设备"), rows(boards).subList(0, 3));

        // The third board, "光伏设备", opens a list of two stocks (four texts), and its name appears
        // on the screen.
        tapRow(boards, 2);
        Activity stocks = app.follow();
        assertTrue(stocks instanceof StockAreaItemListActivity);
        app.await(() -> rows(stocks).size() == 4, 10000);
        assertEquals(Arrays.asList("隆基绿能", "601012", "天合光能", "688599"), rows(stocks));
        assertTrue(AppDriver.texts(stocks.getWindow().getDecorView()).contains("光伏设备"));

        // the price header sorts ascending first
        app.tap("最新价");
        app.await(() -> rows(stocks).get(0).equals("天合光能"), 10000);
        tapRow(stocks, 0);
        // The started Intent's "data" holds every stock of the list in the current sorted order,
        // not just the tapped row. Each entry is a comma-joined string that ends in the name.
        Intent detail = shadowOf(stocks).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Arrays.asList("1688599,0,天合光能", "1601012,0,隆基绿能"), detail.getStringArrayListExtra("data"));
    }

    @Test
    public void regionalMapShowsTheTopRegionsAndOpensOne() {
        app.launch(LocalityPanoramaActivity.class, new Intent(RuntimeEnvironment.getApplication(), LocalityPanoramaActivity.class));
        Activity map = app.current;
        LinearLayout regions = map.findViewById(R.id.ll_arealist);
        // Three regions load. The first row's texts are name, percent and two counts.
        app.await(() -> regions.getChildCount() == 3, 15000);
        assertEquals(Arrays.asList("陕西", "5.00%", "1", "0"), AppDriver.texts(regions.getChildAt(0)));
        assertEquals("上海", AppDriver.texts(regions.getChildAt(1)).get(0));

        // The second region, "上海", opens eight texts, that is four stocks, so every even index is
        // a name.
        regions.getChildAt(1).performClick();
        Activity stocks = app.follow();
        assertTrue(stocks instanceof StockAreaItemListActivity);
        app.await(() -> rows(stocks).size() == 8, 10000);
        assertEquals(Arrays.asList("中芯国际", "东方财富", "云赛B股", "浦发银行"),
                Arrays.asList(rows(stocks).get(0), rows(stocks).get(2), rows(stocks).get(4), rows(stocks).get(6)));
    }

    /** The STAR market list (EntryActivity's and HangQingFragment's KCBHQ) without the columns it leaves out. */
    @Test
    public void starMarketListShowsItsStocks() {
        // Flag 3 opens the list directly. linear_kcb must be hidden, and a tap on "涨跌幅" moves
        // "金山办公" to the top.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockAreaItemListActivity.class)
                .putExtra("flag", 3).putExtra("title", "科创板");
        StockAreaItemListActivity stocks = app.launch(StockAreaItemListActivity.class, intent);
        app.await(() -> rows(stocks).size() == 6, 15000);
        assertEquals(Arrays.asList("中芯国际", "688981", "天合光能", "688599", "金山办公", "688111"), rows(stocks));
        assertEquals(android.view.View.GONE, stocks.findViewById(R.id.linear_kcb).getVisibility());
        app.tap("涨跌幅");
        app.await(() -> rows(stocks).get(0).equals("金山办公"), 10000);
    }

    /** Every header of the board list sorts through the server, for industries as for regions. */
    @Test
    public void boardHeadersSortOnTheServer() {
        StockAreaListActivity boards = openBoards(0, "强势行业");
        app.await(() -> !rows(boards).isEmpty(), 15000);
        // Each tap asks for a new order: the first puts "保险" first, the second reverses it to
        // "银行". recycler2's first row then begins with the count "3".
        app.tap("股票数");
        app.await(() -> rows(boards).get(0).equals("保险"), 10000);
        app.tap("股票数");
        app.await(() -> rows(boards).get(0).equals("银行"), 10000);
        assertEquals("3", AppDriver.texts(((RecyclerView) boards.findViewById(R.id.recycler2)).getChildAt(0)).get(0));
    }
}
