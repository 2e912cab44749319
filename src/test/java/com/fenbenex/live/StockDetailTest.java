package com.fenbenex.live;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fenbenex.live.activity.StockDetailActivity;
import com.fenbenex.live.fragment.StockDetailFragment;
import com.fenbenex.live.stock.newk.bean.MinData;
import com.fenbenex.live.stock.newk.views.MinChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The stock detail screen as the market lists and the web bridge open it: the live quote over the
 * binary quote connection (quotes.example:8601), and the charts over quote-new.example.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDetailTest {

    private final AppDriver app = new AppDriver();

    /** Opens the detail pager as the rank lists do: "<market><code>,0,<name>" entries. */
    private StockDetailActivity open(String... data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockDetailActivity.class);
        intent.putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(data)));
        return app.launch(StockDetailActivity.class, intent);
    }

    private static String text(FragmentActivity a, int id) {
        return ((TextView) StockDetailTest.page(a).getView().findViewById(id)).getText().toString();
    }

    static StockDetailFragment page(FragmentActivity a) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof StockDetailFragment && f.getUserVisibleHint()) {
                return (StockDetailFragment) f;
            }
        }
        throw new AssertionError("no visible stock page");
    }

    /** How many lines of the stand-in's log contain the text. */
    static long logged(String text) {
        java.io.File log = new java.io.File(new java.io.File(System.getProperty("standin.keystore", "target/stand-in.jks")).getAbsoluteFile().getParentFile(), "stand-in.log");
        try {
            return java.nio.file.Files.readAllLines(log.toPath(), java.nio.charset.StandardCharsets.UTF_8).stream().filter(l -> l.contains(text)).count();
        } catch (java.io.IOException e) {
            return 0;
        }
    }

    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void liveQuoteUpdatesAsTheServerPushes() {
        StockDetailActivity a = open("1600000,0,浦发银行", "2300750,0,宁德时代");
        app.await(() -> !"--".equals(text(a, R.id.text_last_price)), 10000);
        // the snapshot from the data set: previous close 7.50, the day running towards 7.62
        double last = Double.parseDouble(text(a, R.id.text_last_price));
        assertTrue(last > 7.3 && last < 7.8);
        assertTrue(text(a, R.id.text_diff_range).endsWith("%"));
        // the book: five levels each side around the last price
        android.view.View book = page(a).getView().findViewById(R.id.stock_quote);
        app.await(() -> AppDriver.texts(book).stream().filter(t -> t.matches("\\d+\\.\\d{2}")).count() >= 10, 5000);
        // the minute line arrived whole (a frame of over 6 KB, written as head and body and read in
        // 1 KB pieces), and the pushes keep the amount traded moving
        MinData min = (MinData) field(page(a), "minData");
        app.await(() -> min.getMinLines().size() > 100, 5000);
        String value = text(a, R.id.text_value);
        app.await(() -> !value.equals(text(a, R.id.text_value)), 8000);
        // the bottom bar's index ticker
        TextView index = a.findViewById(R.id.text_bottom_index_price);
        app.await(() -> index.getText().length() > 0, 5000);
        assertEquals("上证指数", ((TextView) a.findViewById(R.id.text_bottom_index_name)).getText().toString());
    }

    /** Draws a view as the screen would, so that what it draws in onDraw (the cross line) runs. */
    private static void draw(android.view.View v) {
        v.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, v.getWidth()),
                Math.max(1, v.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** A finger held down on a view until the long press, then drawn. */
    private void longPress(android.view.View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, v.getWidth() / 3f, v.getHeight() / 3f, 0));
        app.run(900);
        draw(v);
    }

    @Test
    public void fiveDayAndKLineChartsWithTheCrossLine() {
        StockDetailActivity a = open("1600000,0,浦发银行");
        app.await(() -> !"--".equals(text(a, R.id.text_last_price)), 10000);
        StockDetailFragment page = page(a);
        // five days: the four days before today from quote-new.example, and today's live line
        page.getView().findViewById(R.id.radio_button_five_day).performClick();
        java.util.List<?> five = (java.util.List<?>) field(page, "fiveDayList");
        app.await(() -> five.size() == 4, 8000);
        assertEquals(241, ((MinData) five.get(0)).getMinLines().size());
        // day, week and month bars, newest at the right; a long press shows the bar under the finger
        for (int id : new int[]{R.id.radio_button_day_k, R.id.radio_button_week_k, R.id.radio_button_month_k}) {
            page.getView().findViewById(id).performClick();
        }
        com.fenbenex.live.stock.newk.views.KLineView month = page.getView().findViewById(R.id.month_k);
        java.util.List<?> bars = (java.util.List<?>) field(month, "mList");
        app.await(() -> bars.size() > 100, 8000);
        java.util.List<?> days = (java.util.List<?>) field(page.getView().findViewById(R.id.day_k), "mList");
        assertEquals(180, days.size());
        longPress(month);
        TextView date = page.getView().findViewById(R.id.text_kline_date);
        app.await(() -> date.isShown() && date.getText().length() == 5, 3000);
        assertFalse(text(a, R.id.text_kline_close).isEmpty());
    }

    private static java.util.List<String> shown(FragmentActivity a, int id) {
        return AppDriver.texts(page(a).getView().findViewById(id));
    }

    @Test
    public void noticesNewsResearchAndTheInfoDialog() {
        StockDetailActivity a = open("1600000,0,浦发银行");
        app.await(() -> shown(a, R.id.stock_news_tab0).contains("浦发银行：关于召开2026年第二次临时股东大会的通知"), 8000);
        // newest first
        assertEquals("12-10", shown(a, R.id.stock_news_tab0).get(1));
        page(a).getView().findViewById(R.id.nav_radio2).performClick();
        app.await(() -> shown(a, R.id.stock_news_tab2).contains("浦发银行：息差企稳，资产质量改善"), 8000);
        // the top block opens the stock's figures, filled from the quote and the stock info
        app.await(() -> !"--".equals(text(a, R.id.text_last_price)), 10000);
        page(a).getView().findViewById(R.id.linear_top).performClick();
        app.run(300);
        java.util.List<String> dialog = AppDriver.texts(app.front());
        // previous close 7.50 from the snapshot; limits at 10% from the stock info (66)
        assertTrue(dialog.toString(), dialog.containsAll(Arrays.asList("7.50", "8.25", "6.75")));
        // share counts of the stock info, in 亿
        assertTrue(dialog.toString(), dialog.stream().anyMatch(t -> t.endsWith("亿")));
    }

    @Test
    public void indexPageRanksItsMembersAndCountsRisesAndFalls() {
        StockDetailActivity a = open("1000001,1,上证指数");
        // rise ranking of the Shanghai members: 浦发银行 up, 贵州茅台 down
        app.await(() -> shown(a, R.id.stock_news_tab0).contains("贵州茅台"), 8000);
        java.util.List<String> rise = shown(a, R.id.stock_news_tab0);
        assertTrue(rise.indexOf("浦发银行") < rise.indexOf("贵州茅台"));
        page(a).getView().findViewById(R.id.nav_radio1).performClick();
        app.await(() -> shown(a, R.id.stock_news_tab1).contains("贵州茅台"), 8000);
        java.util.List<String> fall = shown(a, R.id.stock_news_tab1);
        assertTrue(fall.indexOf("贵州茅台") < fall.indexOf("浦发银行"));
        // the index's dialog with the counts of rising and falling stocks (170)
        com.fenbenex.live.stock.newk.bean.StockDetailInfo sdi = (com.fenbenex.live.stock.newk.bean.StockDetailInfo) field(page(a), "sdi");
        app.await(() -> sdi.m_incNum > 0, 8000);
        page(a).getView().findViewById(R.id.linear_top).performClick();
        app.run(300);
        assertTrue(AppDriver.texts(app.front()).toString(), AppDriver.texts(app.front()).stream().anyMatch(t -> t.contains(String.valueOf(sdi.m_incNum))));
    }

    @Test
    public void starMarketPageCompanyFundFlowAndHolders() {
        StockDetailActivity a = open("1688981,0,中芯国际");
        // the bottom bar lists the stocks related through holders (related.example)
        android.view.View related = a.findViewById(R.id.radio_group_related);
        app.await(() -> AppDriver.texts(related).contains("天合光能"), 8000);
        page(a).getView().findViewById(R.id.nav_radio4).performClick();
        app.await(() -> shown(a, R.id.company_view).contains("中芯国际集成电路制造有限公司"), 8000);
        page(a).getView().findViewById(R.id.nav_radio5).performClick();
        app.await(() -> shown(a, R.id.fund_view).contains("超大单"), 8000);
        // today's money flow: inflow and outflow shares add up to 100%
        java.util.List<String> fund = shown(a, R.id.fund_view);
        String in = fund.stream().filter(t -> t.startsWith("流入")).findFirst().get();
        String out = fund.stream().filter(t -> t.startsWith("流出")).findFirst().get();
        assertEquals(100.0, Double.parseDouble(in.replaceAll("[^0-9.]", "")) + Double.parseDouble(out.replaceAll("[^0-9.]", "")), 0.02);
        page(a).getView().findViewById(R.id.nav_radio6).performClick();
        app.await(() -> shown(a, R.id.related_view).contains("天合光能"), 8000);
        java.util.List<String> holders = shown(a, R.id.related_view);
        assertEquals("0.02%", holders.get(holders.indexOf("天合光能") + 2));
    }

    @Test
    public void aSmallStocksFundFlowStillDrawsItsBars() {
        StockDetailActivity a = open("2200596,0,古井贡B");
        page(a).getView().findViewById(R.id.nav_radio5).performClick();
        app.await(() -> shown(a, R.id.fund_view).contains("超大单"), 8000);
        // the four nets, each under 1亿, share one scale: the largest fills its bar
        android.view.View fundView = a.findViewById(R.id.fund_view);
        int top = 0;
        for (int id : new int[]{R.id.progressbar_huge, R.id.progressbar_big, R.id.progressbar_middle, R.id.progressbar_small}) {
            top = Math.max(top, ((android.widget.ProgressBar) fundView.findViewById(id)).getProgress());
        }
        assertTrue(top > 0);
        assertEquals(((android.widget.ProgressBar) fundView.findViewById(R.id.progressbar_huge)).getMax(), top);
    }

    @Test
    public void swipeWatchlistIndexTickerAndFullScreen() {
        AppDriver.signIn();
        StockDetailActivity a = open("1600000,0,浦发银行", "2300750,0,宁德时代");
        app.await(() -> !"--".equals(text(a, R.id.text_last_price)), 10000);
        // the watchlist button: added on the server, then removed after the confirmation
        TextView add = a.findViewById(R.id.text_add_delete_stock);
        long added = logged("user 10001 added 1600000 to favourites");
        long removed = logged("user 10001 removed 1600000 from favourites");
        add.performClick();
        app.await(() -> "删自选".contentEquals(add.getText()), 5000);
        assertEquals(added + 1, logged("user 10001 added 1600000 to favourites"));
        // each stock has its own button: the next one is not in the watchlist, this one still is
        androidx.viewpager.widget.ViewPager stocks = a.findViewById(R.id.viewpager);
        stocks.setCurrentItem(stocks.getCurrentItem() + 1);
        app.await(() -> "宁德时代(300750)".contentEquals(((TextView) a.findViewById(R.id.text_title)).getText()), 5000);
        assertEquals("加自选", add.getText().toString());
        app.run(300);
        stocks.setCurrentItem(stocks.getCurrentItem() - 1);
        app.await(() -> "浦发银行(600000)".contentEquals(((TextView) a.findViewById(R.id.text_title)).getText()), 5000);
        assertEquals("删自选", add.getText().toString());
        add.performClick();
        app.run(100);
        ((androidx.appcompat.app.AlertDialog) app.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        app.await(() -> "加自选".contentEquals(add.getText()), 5000);
        assertEquals(removed + 1, logged("user 10001 removed 1600000 from favourites"));

        // the index ticker opens its minute chart, fed by the index's minute line
        a.findViewById(R.id.linear_bottom_index).performClick();
        app.await(() -> a.findViewById(R.id.linear_bottom_minchart).isShown() && ((MinData) field(a, "minData")).getMinLines().size() > 100, 8000);
        a.findViewById(R.id.cover).performClick();
        assertFalse(a.findViewById(R.id.linear_bottom_minchart).isShown());

        // full screen from the day K-line
        page(a).getView().findViewById(R.id.radio_button_day_k).performClick();
        page(a).getView().findViewById(R.id.day_k).findViewById(R.id.img_fullscreen).performClick();
        android.app.Activity full = app.awaitNext(3000);
        assertEquals(com.fenbenex.live.activity.StockDetailHorizontalActivity.class, full.getClass());
        assertEquals(2, full.getIntent().getIntExtra("tab", 0));
        assertEquals("1600000,0,浦发银行", full.getIntent().getStringExtra("data"));

        // swipe to the next stock: its title and its own quote
        app.current = a;
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        app.await(() -> ((TextView) a.findViewById(R.id.text_title)).getText().toString().equals("宁德时代(300750)"), 5000);
        app.await(() -> !"--".equals(text(a, R.id.text_last_price)) && Double.parseDouble(text(a, R.id.text_last_price)) > 150, 10000);
        // its figures: the 300 board's limits are 20% off the previous close of 190.00
        com.fenbenex.live.stock.newk.bean.StockDetailInfo sdi = (com.fenbenex.live.stock.newk.bean.StockDetailInfo) field(page(a), "sdi");
        app.await(() -> "228.00".equals(sdi.m_zhangting), 8000);
        page(a).getView().findViewById(R.id.linear_top).performClick();
        app.run(300);
        assertTrue(AppDriver.texts(app.front()).containsAll(Arrays.asList("228.00", "152.00")));
    }
}
