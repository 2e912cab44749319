/*
 * Drives the stage-count ranking screen under Robolectric through AppDriver. It waits for a
 * period's first row to arrive, then switches the period, the sort order and the market by tapping
 * visible texts. It also checks that tapping a row starts the stock detail with that row's data.
 * Every check reads the RecyclerView of the pager's current fragment, so it follows whichever page
 * is in front, including after a recreate.
 */
package com.fenbenex.live;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenbenex.live.activity.StageCountActivity;
import com.fenbenex.live.activity.StockDetailActivity;
import com.fenbenex.live.adapter.StageCountPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * StageCountActivity with its ThreeDayCountFragment pages (AllProductActivity's and
 * EntryActivity's stage statistics): each period's ranking from the SG quote server, sortable by
 * its headers, opening a stock.
 */
@RunWith(RobolectricTestRunner.class)
public class StageCountTest {

    private final AppDriver app = new AppDriver();

    /** The list of the page in front. */
    private static RecyclerView page(StageCountActivity screen) {
        // Looks the fragment up by the pager's current index through the adapter, so the view is
        // the page in front rather than the first page built.
        ViewPager pager = screen.findViewById(R.id.viewpager);
        StageCountPagerAdapter adapter = (StageCountPagerAdapter) pager.getAdapter();
        return adapter.getCurrentFragment(pager.getCurrentItem()).getView().findViewById(R.id.recycler);
    }

    private static List<String> firstRow(StageCountActivity screen) {
        RecyclerView list = page(screen);
        // While the list has no rows yet this returns one empty string, so the polling predicates
        // can call get(0) before the ranking arrives instead of throwing.
        return list.getChildCount() == 0 ? Arrays.asList("") : AppDriver.texts(list.getChildAt(0));
    }

    @Test
    public void periodsRankStocksSortAndOpenOne() {
        StageCountActivity screen = app.launch(StageCountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StageCountActivity.class));
        // The change column is (23.10 − 21.10) / 21.10 ≈ 0.0948, shown as 9.48%.
        app.await(() -> firstRow(screen).get(0).equals("隆基绿能"), 15000);
        // 3 days: 23.10 against 21.10 three days ago
        assertEquals(Arrays.asList("隆基绿能", "601012", "23.10", "9.48%"), firstRow(screen).subList(0, 4));

        // Tapping the period's tab text reloads the page with a different first row.
        app.tap("52周");
        app.await(() -> firstRow(screen).get(0).equals("浦发银行"), 10000);
        assertEquals("9.64%", firstRow(screen).get(3));

        // the price header sorts the highest first, then the lowest
        app.tap("最新价");
        // The first tap on the price header puts the highest price on top, and the second tap
        // reverses the order.
        app.await(() -> firstRow(screen).get(0).equals("贵州茅台"), 10000);
        app.tap("最新价");
        app.await(() -> firstRow(screen).get(0).equals("浦发银行"), 10000);

        // The first row is now the lowest-priced one, and the started detail gets that row's data
        // string as the first entry of its "data" list.
        page(screen).getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1600000,0,浦发银行", detail.getStringArrayListExtra("data").get(0));
    }

    /** The market chooser asks for the chosen market's stocks only (B shares here). */
    @Test
    public void marketChooserFiltersTheRanking() {
        StageCountActivity screen = app.launch(StageCountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StageCountActivity.class));
        app.await(() -> firstRow(screen).get(0).equals("隆基绿能"), 15000);
        app.tap("沪深A股");
        // The market chooser shows a PopupWindow rather than a dialog, so it is fetched from
        // Robolectric's shadow application.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppDriver.withText(popup.getContentView(), "沪深B股").performClick();
        // Exactly two rows mark the filtered list. The first row's change is (0.356 − 0.348) /
        // 0.348 ≈ 2.30%, with its price rounded to 0.36.
        app.await(() -> page(screen).getChildCount() == 2, 10000);
        // 0.356 against 0.348 three days ago, 91.80 against 93.10
        assertEquals(List.of("云赛B股", "900901", "0.36", "2.30%"), firstRow(screen).subList(0, 4));
        // The second row's change of (91.80 − 93.10) / 93.10 ≈ −1.50% ranks it under the +2.30%
        // row.
        assertEquals("古井贡B", AppDriver.texts(page(screen).getChildAt(1)).get(0));
        assertEquals("沪深B股", ((android.widget.TextView) screen.findViewById(R.id.tv_title)).getText().toString());
    }

    /** After a recreate (a rotation) the quotes go to the pages the pager shows. */
    @Test
    public void aRecreatedScreenKeepsRankingInTheShownPage() {
        org.robolectric.android.controller.ActivityController<StageCountActivity> controller =
                org.robolectric.Robolectric.buildActivity(StageCountActivity.class,
                        new Intent(RuntimeEnvironment.getApplication(), StageCountActivity.class)).setup();
        // recreate replaces the activity instance, so app.current is pointed at controller.get()
        // both before and after it.
        app.current = controller.get();
        app.await(() -> firstRow(controller.get()).get(0).equals("隆基绿能"), 15000);
        controller.recreate();
        app.current = controller.get();
        // The predicate uses controller.get(), the new instance, so it passes only once the quotes
        // fill a page the restored pager shows.
        app.await(() -> firstRow(controller.get()).get(0).equals("隆基绿能"), 15000);
        controller.destroy();
    }
}
