package com.fenbenex.live;

import android.content.Intent;

import com.fenbenex.live.activity.NewStockActivity;
import com.fenbenex.live.activity.ZiXuanStockSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NewStockActivity as MyStockFragment and DataFragment open it (name, code, mk): its data,
 * evaluation and company tabs (DataFragment, PingceFragment, CompanyFragment) and the stock
 * search; adding and removing it on the watchlist is MyStockTableTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class NewStockTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void evaluationAndCompanyTabsShowTheStock() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewStockActivity.class)
                .putExtra("name", "宁德时代").putExtra("code", "300750").putExtra("mk", "2");
        NewStockActivity screen = app.launch(NewStockActivity.class, intent);
        app.await(() -> AppDriver.texts(screen.findViewById(R.id.container)).size() > 3, 10000);

        app.tap("评测");
        // The score and the comment come in two replies.
        app.await(() -> AppDriver.texts(screen.findViewById(R.id.container)).containsAll(List.of("个股强度跑赢68.8%的个股",
                "动力电池龙头，量价齐升，资金关注度高，短线注意高位波动。")), 10000);

        app.tap("公司");
        app.await(() -> AppDriver.texts(screen.findViewById(R.id.container)).contains("宁德时代新能源科技股份有限公司"), 10000);
        List<String> company = AppDriver.texts(screen.findViewById(R.id.container));
        assertTrue(company.containsAll(List.of("福建", "电气机械和器材制造业", "2011-12-16", "电话: 0593-8901666\n邮箱: ir@catl.example")));

        screen.findViewById(R.id.img_search).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZiXuanStockSearchActivity.class.getName(), search.getComponent().getClassName());
    }

    /** A channel with nothing for this stock empties the list and says so; the next channel fills it again. */
    @Test
    public void aChannelWithNoNewsShowsNoDataInsteadOfTheLastChannelsRows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewStockActivity.class)
                .putExtra("name", "浦发银行").putExtra("code", "600000").putExtra("mk", "1");
        NewStockActivity screen = app.launch(NewStockActivity.class, intent);
        String bank = "银行板块早盘走强，多只银行股创年内新高。";
        app.await(() -> AppDriver.texts(screen.findViewById(R.id.container)).contains(bank), 10000);
        app.await(() -> app.tap("公告"), 5000);
        app.await(() -> AppDriver.texts(screen.findViewById(R.id.container)).contains("暂无数据"), 5000);
        assertFalse(AppDriver.texts(screen.findViewById(R.id.container)).contains(bank));
        app.tap("全部");
        app.await(() -> AppDriver.texts(screen.findViewById(R.id.container)).contains(bank), 5000);
        assertFalse(AppDriver.texts(screen.findViewById(R.id.container)).contains("暂无数据"));
    }
}
