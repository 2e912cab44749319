package com.fenbenex.live;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenbenex.live.activity.KCBActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * KCBActivity with its KCBFragment tables (the STAR-market IPO tool of AllProductActivity,
 * EntryActivity and HangQingFragment): each tab's table view from data.example, newest first,
 * under the tab's column headers.
 */
@RunWith(RobolectricTestRunner.class)
public class KCBTest {

    private final AppDriver app = new AppDriver();

    /** The rows of the table in front, as text. */
    private static List<String> rows(KCBActivity screen) {
        ListView list = visibleList(screen.findViewById(R.id.container));
        return list == null ? List.of() : AppDriver.texts(list);
    }

    private static ListView visibleList(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = visibleList(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void starMarketTablesShowEachTabsColumns() {
        KCBActivity screen = app.launch(KCBActivity.class, new Intent(RuntimeEnvironment.getApplication(), KCBActivity.class));
        app.await(() -> !rows(screen).isEmpty(), 10000);
        // applications, the newest first: name, date, stage, industry
        assertEquals(List.of("星辰微电子股份有限公司", "2024-06-05", "已问询", "计算机、通信和其他电子设备制造业"), rows(screen).subList(0, 4));

        app.tap("影子股");
        app.await(() -> rows(screen).contains("东方财富"), 10000);
        // by industry name, descending: company, its shadow stock and that stock's 5-day change
        // (15.90 against 14.20)
        assertEquals(List.of("云图软件", "东方财富", "11.97%"), rows(screen).subList(0, 3));
        assertEquals(List.of("股票名称", "影子股", "5日涨幅"), AppDriver.texts((View) screen.findViewById(R.id.text0).getParent()));

        app.tap("概念股");
        app.await(() -> rows(screen).contains("中芯国际"), 10000);
        // by market value, the largest first: 7936000000 shares at 53.50
        assertEquals(List.of("中芯国际", "4245.76", "12.45亿", "18.32亿"), rows(screen).subList(0, 4));
    }
}
