/*
 * Robolectric tests that launch the A/H price screen and the block trade list through AppDriver,
 * wait for the network replies to fill their views, and compare the visible texts row by row. The
 * block trade test then follows a row tap into the one-stock detail screen, and a menu item from
 * there into the rules screen, each launched from the Intent that the screen before it started.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenbenex.live.activity.AHStockActivity;
import com.fenbenex.live.activity.BlockTradeActivity;
import com.fenbenex.live.activity.BlockTradeDetailActivity;
import com.fenbenex.live.activity.BlockTradeStateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * AHStockActivity (A/H prices of dual-listed stocks) and the block trade screens (the latest
 * trades, one stock's trades, the rules), as DataFragment, HangQingFragment and the tool grid
 * open them.
 */
@RunWith(RobolectricTestRunner.class)
public class AHAndBlockTradeTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void dualListedStocksShowBothPrices() {
        AHStockActivity screen = app.launch(AHStockActivity.class, new Intent(RuntimeEnvironment.getApplication(), AHStockActivity.class));
        LinearLayout names = screen.findViewById(R.id.container1);
        LinearLayout prices = screen.findViewById(R.id.container2);
        // The five rows arrive from another thread, so the looper is run until they are there or
        // ten seconds pass.
        app.await(() -> names.getChildCount() == 5, 10000);
        // the highest A/H ratio first: 7.76 yuan against 5.38 HKD at 0.92
        assertEquals(List.of("万科A", "000002", "02202"), AppDriver.texts(names.getChildAt(0)));
        // 4.95 is 5.38 × 0.92 in yuan and 1.57 is 7.76 / 4.95, so the ratio comes first in the
        // row.
        assertEquals(List.of("1.57", "7.76", "-3.00%", "5.38", "-3.93%", "4.95", "56.78"), AppDriver.texts(prices.getChildAt(0)));
        // The update line must carry the day the test runs, in yyyy-MM-dd form.
        assertTrue(AppDriver.texts(screen.getWindow().getDecorView()).contains("数据更新于: " + standinToday()));
    }

    private static String standinToday() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    @Test
    public void latestBlockTradesOpenAStocksTradesAndTheRules() {
        BlockTradeActivity screen = app.launch(BlockTradeActivity.class, new Intent(RuntimeEnvironment.getApplication(), BlockTradeActivity.class));
        ListView list = screen.findViewById(R.id.list);
        app.await(() -> list.getAdapter() != null && list.getChildCount() == 3, 10000);
        assertEquals(List.of("贵州茅台", "600519", "1650.00", "3.20"), AppDriver.texts(list.getChildAt(0)));
        assertTrue(AppDriver.texts(screen.getWindow().getDecorView()).contains("数据日期：2024-06-11"));

        // A tap on the first row starts the detail screen for that stock, and follow() launches it
        // from the started Intent.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = app.follow();
        assertTrue(detail instanceof BlockTradeDetailActivity);
        ListView trades = detail.findViewById(R.id.list);
        app.await(() -> trades.getAdapter() != null && trades.getChildCount() == 3, 10000);
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("贵州茅台 - 大宗交易"));
        // newest first: date, close, deal price, premium, volume, value, buyer, seller
        assertEquals(List.of("2024-06-11", "1688.88", "1650.00", "-2.30%", "3.20", "5280.00", "机构专用", "华东证券上海浦东新区营业部"),
                AppDriver.texts(trades.getChildAt(0)));
        // The third row is the oldest trade, which confirms the newest-first order.
        assertEquals("2024-06-05", AppDriver.texts(trades.getChildAt(2)).get(0));

        // In the detail screen, the menu item with id set_text_size is the one that opens the
        // rules screen.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.set_text_size));
        Activity rules = app.follow();
        assertTrue(rules instanceof BlockTradeStateActivity);
        assertTrue(AppDriver.texts(rules.getWindow().getDecorView()).get(1).startsWith("大宗交易针对的是一笔数额较大的证券买卖"));
    }
}
