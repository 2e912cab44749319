/*
 * Robolectric tests of the income calculator screen. It has profit pages for Shanghai and Shenzhen
 * A shares and a break-even sell page for each market. open() launches the activity, and page()
 * finds a fragment by type and insists that it is visible. trade() and breakEven() fill the inputs
 * at a commission of 0.025% and a stamp tax of 0.1% and press compute. shown() reads a result only
 * while it is on screen. The expected figures follow from those rates, the minimum fees and the
 * quantity actually sold, and invalid input must show a message and leave the result panel hidden.
 */
package com.fenbenex.live;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenbenex.live.activity.IncomeComputerActivity;
import com.fenbenex.live.fragment.BreakevenSellhuAFragment;
import com.fenbenex.live.fragment.BreakevenSellshenAFragment;
import com.fenbenex.live.fragment.InvestIncomehuAFragment;
import com.fenbenex.live.fragment.InvestIncomeshenAFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The income calculator: profit and fees, and the break-even sell price, for SH-A and SZ-A. */
@RunWith(RobolectricTestRunner.class)
public class IncomeComputerTest {

    private final AppDriver app = new AppDriver();
    /**
     * Set by open(), which every test calls first; page() searches this activity's fragments.
     */
    private IncomeComputerActivity screen;

    private void open() {
        screen = app.launch(IncomeComputerActivity.class, new Intent(RuntimeEnvironment.getApplication(), IncomeComputerActivity.class));
        app.run(200);
    }

    private View page(Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // A page that exists but was not brought to front fails here, so a tab switch that
                // did nothing is caught rather than testing a hidden page.
                assertTrue(type.getSimpleName(), f.isVisible());
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static String shown(View page, int id) {
        TextView v = page.findViewById(id);
        // Returns null for a hidden view, which lets tests assert that a result has gone away.
        return v.isShown() ? v.getText().toString() : null;
    }

    private void trade(View page, String buyPrice, String buyNum, String sellPrice, String sellNum) {
        type(page, R.id.et_buyprice, buyPrice);
        type(page, R.id.et_buynum, buyNum);
        type(page, R.id.et_sellprice, sellPrice);
        type(page, R.id.et_sellnum, sellNum);
        // Both rates are percentages. For 10000 bought and 11000 sold, commission is 0.025% of
        // 21000 = 5.25 and stamp tax is 0.1% of 11000 = 11.
        type(page, R.id.et_pricescale, "0.025");
        type(page, R.id.et_tax, "0.1");
        page.findViewById(R.id.tv_compute).performClick();
        // Lets work posted by the compute click run before the results are read.
        app.run(100);
    }

    /** Fills a break-even page with this price and quantity at the usual rates, and computes. */
    private static void breakEven(View page, String buyPrice, String buyNum) {
        type(page, R.id.et_buyprice, buyPrice);
        type(page, R.id.et_buynum, buyNum);
        type(page, R.id.et_pricescale, "0.025");
        type(page, R.id.et_tax, "0.1");
        page.findViewById(R.id.tv_compute).performClick();
    }

    @Test
    public void shanghaiProfitShowsFeesProfitAndReturn() {
        open();
        assertEquals("收益计算器", ((TextView) screen.findViewById(R.id.text_title)).getText().toString());
        View hu = page(InvestIncomehuAFragment.class);
        // The result panel stays hidden until a successful compute.
        assertEquals(View.GONE, hu.findViewById(R.id.ll_result).getVisibility());
        trade(hu, "10", "1000", "11", "1000");
        // transfer fee 0.42 and commission 5.25 are raised to their floors of 2 and 10
        assertEquals("2.00", shown(hu, R.id.tv_guohufei));
        // Stamp tax is charged on the sale only: 0.1% × 11 × 1000 = 11.00.
        assertEquals("11.00", shown(hu, R.id.tv_yinhushui));
        assertEquals("10.00", shown(hu, R.id.tv_yongjin));
        // Total fees: 2 + 11 + 10 = 23.00.
        assertEquals("23.00", shown(hu, R.id.tv_shuiprice));
        // Gross gain (11 − 10) × 1000 = 1000, less 23 in fees, gives 977.00.
        assertEquals("977.00", shown(hu, R.id.tv_allshouyi));
        // The return is measured against the 10000 paid: 977 / 10000 = 9.77%.
        assertEquals("9.77", shown(hu, R.id.tv_allrate));
        // The floored transfer fee is also stored in the "value" preferences, as the plain double
        // text "2.0".
        assertEquals("2.0", RuntimeEnvironment.getApplication().getSharedPreferences("value", Context.MODE_PRIVATE).getString("guohufei", null));
    }

    @Test
    public void shenzhenProfitChargesNoTransferFee() {
        open();
        assertTrue(app.tap("深市A股"));
        View shen = page(InvestIncomeshenAFragment.class);
        trade(shen, "10", "1000", "11", "1000");
        // Shenzhen shows a bare "0", without the two decimals of the other fields.
        assertEquals("0", shown(shen, R.id.tv_guohufei));
        // Stamp tax 11 plus commission at its floor of 10, with no transfer fee.
        assertEquals("21.00", shown(shen, R.id.tv_shuiprice));
        assertEquals("979.00", shown(shen, R.id.tv_allshouyi));
        assertEquals("9.79", shown(shen, R.id.tv_allrate));
    }

    @Test
    public void aPartialSaleIsMeasuredOnTheSharesSold() {
        open();
        View hu = page(InvestIncomehuAFragment.class);
        trade(hu, "10", "1000", "11", "500");
        assertEquals("17.50", shown(hu, R.id.tv_shuiprice));
        assertEquals("482.50", shown(hu, R.id.tv_allshouyi));     // 1 × 500 − 17.50
        assertEquals("9.65", shown(hu, R.id.tv_allrate));        // of the 5000 the sold shares cost
        assertTrue(app.tap("深市A股"));
        View shen = page(InvestIncomeshenAFragment.class);
        trade(shen, "10", "1000", "11", "500");
        // Without the transfer fee the partial sale costs 5.50 stamp tax + 10 commission = 15.50.
        // That gives 500 − 15.50 = 484.50, which is 9.69% of 5000.
        assertEquals("15.50", shown(shen, R.id.tv_shuiprice));
        assertEquals("484.50", shown(shen, R.id.tv_allshouyi));
        assertEquals("9.69", shown(shen, R.id.tv_allrate));
    }

    /** 清空 empties the inputs and takes the result away. */
    private static void clears(View page) {
        page.findViewById(R.id.tv_clear).performClick();
        for (int id : new int[]{R.id.et_buyprice, R.id.et_buynum, R.id.et_pricescale, R.id.et_tax}) {
            assertEquals("", ((EditText) page.findViewById(id)).getText().toString());
        }
        // After clearing, the break-even result is no longer shown, so shown() returns null.
        assertEquals(null, shown(page, R.id.tv_sellprice));
    }

    @Test
    public void breakEvenSellPriceForBothMarkets() {
        open();
        assertTrue(app.tap("保本卖出"));
        View hu = page(BreakevenSellhuAFragment.class);
        breakEven(hu, "10", "1000");
        // The break-even price is just above the 10 paid, enough to cover the buying and selling
        // fees on 1000 shares.
        assertEquals("10.02", shown(hu, R.id.tv_sellprice));
        clears(hu);

        // the pager keeps the other page's tabs in the window too: tap this page's own
        page(com.fenbenex.live.fragment.BreakevenSellFragment.class).findViewById(R.id.tv_shenA).performClick();
        app.run(100);
        View shen = page(BreakevenSellshenAFragment.class);
        // A 12800 purchase (25.6 × 500) on the Shenzhen break-even page.
        breakEven(shen, "25.6", "500");
        assertEquals("25.64", shown(shen, R.id.tv_sellprice));
        clears(shen);
    }

    @Test
    public void feesAboveTheirFloorsAreChargedAtTheirRates() {
        open();
        View hu = page(InvestIncomehuAFragment.class);
        trade(hu, "10", "100000", "11", "100000");
        // Above the floor, the transfer fee is 0.002% of the 2,100,000 traded = 42.
        assertEquals("42.00", shown(hu, R.id.tv_guohufei));
        assertEquals("1100.00", shown(hu, R.id.tv_yinhushui));
        // Commission is 0.025% of 2,100,000 = 525. It is above its floor, as the 1100 stamp tax on
        // the 1,100,000 sale is at its rate.
        assertEquals("525.00", shown(hu, R.id.tv_yongjin));
        // 100000 gain − (42 + 1100 + 525 = 1667) = 98333.
        assertEquals("98333.00", shown(hu, R.id.tv_allshouyi));
        // 98333 / 1,000,000 cost = 9.8333, shown as 9.83.
        assertEquals("9.83", shown(hu, R.id.tv_allrate));
    }

    @Test
    public void anEmptyFieldOrSellingMoreThanBoughtShowsTheCodesMessage() {
        open();
        View hu = page(InvestIncomehuAFragment.class);
        // An empty sell price is rejected before any calculation.
        trade(hu, "10", "1000", "", "1000");
        assertEquals("您输入的内容不完整", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, hu.findViewById(R.id.ll_result).getVisibility());

        // Selling 2000 of 1000 shares bought gets its own message, and no result is shown.
        trade(hu, "10", "1000", "11", "2000");
        assertEquals("输入有误，卖出数量不能超过买入数量", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, hu.findViewById(R.id.ll_result).getVisibility());

        assertTrue(app.tap("保本卖出"));
        View breakEven = page(BreakevenSellhuAFragment.class);
        // Compute with every break-even field empty.
        breakEven.findViewById(R.id.tv_compute).performClick();
        assertEquals("您输入的内容不完整", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, breakEven.findViewById(R.id.ll_result).getVisibility());
    }

    /** A price of "." passes the empty check: each calculator answers with a message, not a crash. */
    @Test
    public void aLoneDecimalPointShowsAMessageInEveryCalculator() {
        open();
        View hu = page(InvestIncomehuAFragment.class);
        // The profit pages answer a lone "." with the wrong-input message. The break-even pages
        // further down answer it with the incomplete-input message.
        trade(hu, ".", "1000", "11", "1000");
        assertEquals("您输入的内容有误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, hu.findViewById(R.id.ll_result).getVisibility());

        assertTrue(app.tap("深市A股"));
        View shen = page(InvestIncomeshenAFragment.class);
        trade(shen, "10", "1000", ".", "1000");
        assertEquals("您输入的内容有误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, shen.findViewById(R.id.ll_result).getVisibility());

        assertTrue(app.tap("保本卖出"));
        View breakEvenHu = page(BreakevenSellhuAFragment.class);
        breakEven(breakEvenHu, ".", "1000");
        assertEquals("您输入的内容不完整", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, breakEvenHu.findViewById(R.id.ll_result).getVisibility());

        page(com.fenbenex.live.fragment.BreakevenSellFragment.class).findViewById(R.id.tv_shenA).performClick();
        app.run(100);
        View breakEvenShen = page(BreakevenSellshenAFragment.class);
        breakEven(breakEvenShen, ".", "500");
        assertEquals("您输入的内容不完整", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, breakEvenShen.findViewById(R.id.ll_result).getVisibility());
    }
}
