/*
 * Drives the news-flash screens under Robolectric by hosting each fragment in a bare
 * FragmentActivity and reading the texts on screen. The timeline test awaits a first page of ten
 * items, clicks the adapter's last row to ask for more, and expects thirteen items and the
 * load_finish text. The channel tests expect DataFragment to fill its RadioGroup after loading:
 * four channels without a stock code and two with one. Checking a channel changes the items shown,
 * and tapping a stock tag starts NewStockActivity.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenbenex.live.activity.NewStockActivity;
import com.fenbenex.live.fragment.DataFragment;
import com.fenbenex.live.fragment.KuaiXunFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news flash: KuaiXunFragment's timeline and DataFragment's channels, paging and stock tags. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class KuaiXunTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own driver and
     * nothing it launched carries over.
     */
    private final AppDriver app = new AppDriver();

    /** Hosts a fragment as the screen that holds it does. */
    private FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = app.launch(FragmentActivity.class, null);
        // commitNow runs the transaction at once, so the fragment's view exists when the caller
        // looks up R.id.list or R.id.radio_group; a plain commit would defer it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * Counts only positions whose item is non-null, so a row without an item, such as a footer, is
     * not counted; a null adapter counts as 0.
     */
    private static int rows(ListAdapter adapter) {
        int count = 0;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            count += adapter.getItem(i) != null ? 1 : 0;
        }
        return count;
    }

    private static List<String> texts(Activity activity) {
        return AppDriver.texts(activity.getWindow().getDecorView());
    }

    private static View footer(ListView list) {
        // Builds a fresh view for the adapter's last position, which the tests use as the
        // load-more footer, so calling it again after a reload shows the footer's new state.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void timelinePagesUntilTheServerHasNoMore() {
        FragmentActivity activity = host(KuaiXunFragment.newInstance());
        app.await(() -> texts(activity).contains("今日沪指收涨0.8%，深成指涨1.1%，创业板指涨1.5%，两市成交额1.05万亿元。"), 6000);
        ListView list = activity.findViewById(R.id.list);
        // Ten is the first page. The footer click asks for the next page, and thirteen means that
        // page held three items, after which the footer must read load_finish.
        app.await(() -> rows(list.getAdapter()) == 10, 5000);
        footer(list).performClick();
        app.await(() -> rows(list.getAdapter()) == 13, 5000);
        assertTrue(AppDriver.texts(footer(list)).contains(activity.getString(R.string.load_finish)));
    }

    @Test
    public void channelsFilterTheFlashAndAStockTagOpensTheStock() {
        FragmentActivity activity = host(DataFragment.newInstance(null));
        RadioGroup channels = activity.findViewById(R.id.radio_group);
        // The buttons are added only after loading, so the count of four is awaited rather than
        // read at once; index 2 must be the channel used next.
        app.await(() -> channels.getChildCount() == 4, 6000);
        app.await(() -> texts(activity).contains("今日焦点"), 6000);   // pinned
        assertEquals("宏观", ((RadioButton) channels.getChildAt(2)).getText().toString());

        ((RadioButton) channels.getChildAt(2)).setChecked(true);
        app.await(() -> texts(activity).contains("央行开展2000亿元7天期逆回购操作，利率持平。"), 5000);
        // Extra main-looper time lets late rows arrive, so the absence check below is not passed
        // just because the list has not settled yet.
        app.run(300);
        assertFalse(texts(activity).contains("半导体板块午后持续走强，多只个股涨停。"));

        ((RadioButton) channels.getChildAt(1)).setChecked(true);
        app.await(() -> texts(activity).contains("北向资金半日净买入26.3亿元。"), 5000);
        assertTrue(app.tap("宁德时代"));
        // Robolectric records the started intent instead of launching it; its code, mk and name
        // extras must match the tapped tag.
        Intent stock = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewStockActivity.class.getName(), stock.getComponent().getClassName());
        assertEquals("300750", stock.getStringExtra("code"));
        assertEquals("2", stock.getStringExtra("mk"));
        assertEquals("宁德时代", stock.getStringExtra("name"));
    }

    @Test
    public void aStocksPageShowsOnlyItsFlash() {
        // Passing a stock code narrows the channels to two and limits the flash to that stock's
        // items, so a market item seen elsewhere must be absent.
        FragmentActivity activity = host(DataFragment.newInstance("600519"));
        RadioGroup channels = activity.findViewById(R.id.radio_group);
        app.await(() -> channels.getChildCount() == 2, 6000);
        app.await(() -> texts(activity).contains("北向资金半日净买入26.3亿元。"), 6000);
        assertTrue(texts(activity).contains("公司公告：拟以自有资金回购股份，回购金额5亿至10亿元。"));
        assertFalse(texts(activity).contains("美元指数日内下跌0.3%，报104.9。"));
    }
}
