/*
 * Shows fund-flow figures for one stock: a two-slice pie of ZL buy against ZL sell, totals and
 * nets for four order sizes with sign-colored text and bars, and a bar chart of recent daily ZL
 * net values. Callers drive it through a small state sequence. start() marks loading, then either
 * error() runs, or setTradeScaleStat() runs followed by success(), which reads the stored stat and
 * the passed history list. A placeholder text view shows status messages until success() swaps it
 * for the data page.
 */
package com.fenbenex.live.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.FundHistoryData;
import com.fenbenex.live.bean.FundTradeData;
import com.fenbenex.live.bean.PieBean;
import com.fenbenex.live.stock.HqInterface;
import com.fenbenex.live.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金流view
 */
public class FundView extends LinearLayout {
    private static final int IS_LOADING = 1;
    private static final int LOAD_FAILED = 3;
    private static final int LOAD_SUCCESS = 2;
    private LinearLayout mLinearPage;
    /**
     * Holds one of the three codes above. It starts at 0, which matches none of them, so
     * isLoadingOrSuccess() is false until start() runs.
     */
    private int status;
    private TextView mTxtPage;
    private PieView pieView;
    private TextView mTxtZlBuyPer;
    private TextView mTxtZlSellPer;
    private TextView mTxtZlBuy;
    private TextView mTxtZlSell;
    private TextView mTxtZlNet;
    /**
     * The four slots of each array are in huge, big, middle, small order, matching the id arrays
     * below and the index 0 to 3 writes in success().
     */
    private TextView[] mTxtBuys = new TextView[4];
    private TextView[] mTxtSells = new TextView[4];
    private TextView[] mTxtNets = new TextView[4];
    private ProgressBar[] mProgressbar = new ProgressBar[4];
    private HqInterface.TradeScaleStat tradeScaleStat;
    private int[] textBuys = {R.id.text_buy_huge, R.id.text_buy_big, R.id.text_buy_middle,
            R.id.text_buy_small};
    private int[] textSells = {R.id.text_sell_huge, R.id.text_sell_big, R.id.text_sell_middle,
            R.id.text_sell_small};
    private int[] textNets = {R.id.text_net_huge, R.id.text_net_big, R.id.text_net_middle,
            R.id.text_net_small};
    private int[] progressbars = {R.id.progressbar_huge, R.id.progressbar_big,
            R.id.progressbar_middle, R.id.progressbar_small};
    private FundBarChart fundBarChart;
    /**
     * Reused across calls. success() assigns each field before using it, so nothing carries over
     * from an earlier call.
     */
    private FundTradeData tradeData = new FundTradeData();
    /**
     * Holds the day entries passed to the bar chart. success() appends history to whatever this
     * already holds and may put the stat's own day in front.
     */
    private List<FundHistoryData> mList = new ArrayList<>();

    public FundView(Context context) {
        super(context);
        init();

    }

    public FundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    public FundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Attaching to this view makes the inflated children its own, and the findViewById lookups
        // below depend on that.
        LayoutInflater.from(getContext()).inflate(R.layout.view_fund, this, true);
        mTxtPage = (TextView) findViewById(R.id.text_page);

        mLinearPage = (LinearLayout) findViewById(R.id.linear_page);
        pieView = (PieView) findViewById(R.id.pie);
        mTxtZlBuyPer = (TextView) findViewById(R.id.text_zl_buy_per);
        mTxtZlSellPer = (TextView) findViewById(R.id.text_zl_sell_per);
        mTxtZlBuy = (TextView) findViewById(R.id.text_zl_buy);
        mTxtZlSell = (TextView) findViewById(R.id.text_zl_sell);
        mTxtZlNet = (TextView) findViewById(R.id.text_zl_net);
        // Fills slot i from the id at the same index, so reordering one id array without the
        // others would pair labels with the wrong values.
        for (int i = 0; i < 4; i++) {
            mTxtBuys[i] = (TextView) findViewById(textBuys[i]);
            mTxtSells[i] = (TextView) findViewById(textSells[i]);
            mTxtNets[i] = (TextView) findViewById(textNets[i]);
            mProgressbar[i] = (ProgressBar) findViewById(progressbars[i]);
        }
        fundBarChart = (FundBarChart) findViewById(R.id.fundbar);
    }

    public boolean isLoadingOrSuccess() {
        return status == IS_LOADING || status == LOAD_SUCCESS;
    }

    /**
     * Only changes status and the placeholder text. It does not hide the data page or clear mList.
     */
    public void start() {
        status = IS_LOADING;
        mTxtPage.setText("正在加载中...");
    }

    /**
     * Needs setTradeScaleStat() first, because the stat is read at once. An empty stat date still
     * counts as success, but it only shows the no-data text and leaves the history list untouched.
     */
    public void success(HqInterface.HistQWDataList histQWDataList) {
        status = LOAD_SUCCESS;
        if (!TextUtils.isEmpty(tradeScaleStat.getDate())) {
            mTxtPage.setVisibility(GONE);
            mLinearPage.setVisibility(VISIBLE);

            // Every raw stat value is divided by 1E8 before use, so a raw buy of 250000000 becomes
            // 2.5. Nets come from the scaled values: for example, 2.5 buy and 1.75 sell give 0.75.
            tradeData.ZLBuyValue = tradeScaleStat.getZLBuyingValue() / 1E8;
            tradeData.ZLSellValue = tradeScaleStat.getZLSellingValue() / 1E8;
            tradeData.ZLNetValue = tradeData.ZLBuyValue - tradeData.ZLSellValue;
            tradeData.HugeBuyValue = tradeScaleStat.getHugeBuyValue() / 1E8;
            tradeData.BigBuyValue = tradeScaleStat.getBigBuyValue() / 1E8;
            tradeData.MiddleBuyValue = tradeScaleStat.getMiddleBuyValue() / 1E8;
            tradeData.SmallBuyValue = tradeScaleStat.getSmallBuyValue() / 1E8;
            tradeData.HugeSellValue = tradeScaleStat.getHugeSellValue() / 1E8;
            tradeData.BigSellValue = tradeScaleStat.getBigSellValue() / 1E8;
            tradeData.MiddleSellValue = tradeScaleStat.getMiddleSellValue() / 1E8;
            tradeData.SmallSellValue = tradeScaleStat.getSmallSellValue() / 1E8;
            tradeData.HugeNetValue = tradeData.HugeBuyValue - tradeData.HugeSellValue;
            tradeData.BigNetValue = tradeData.BigBuyValue - tradeData.BigSellValue;
            tradeData.MiddleNetValue = tradeData.MiddleBuyValue - tradeData.MiddleSellValue;
            tradeData.SmallNetValue = tradeData.SmallBuyValue - tradeData.SmallSellValue;
            List<PieBean> dataList = new ArrayList<>();
            PieBean bean = new PieBean();
            // This is the buy share of ZL turnover, and the sell slice is its complement, so the
            // two slices sum to 1, or are both 0 when there is no ZL turnover. For example, buy 3
            // and sell 1 give 0.75 and 0.25.
            double zlTotal = tradeData.ZLBuyValue + tradeData.ZLSellValue;
            bean.value = zlTotal == 0 ? 0 : tradeData.ZLBuyValue / zlTotal;
            bean.color = 0xfffc4431;
            dataList.add(bean);

            PieBean sellBean = new PieBean();
            sellBean.value = zlTotal == 0 ? 0 : 1 - bean.value;

            sellBean.color = 0xff09bb07;
            dataList.add(sellBean);
            pieView.setData(dataList, "主力资金");

            // Each history net is divided by 10000.0, so a raw 35000 becomes 3.5. Entries are
            // appended after anything mList already holds.
            for (HqInterface.HistQWData histQWData : histQWDataList.getQwdataList()) {
                FundHistoryData data = new FundHistoryData();
                data.date = histQWData.getDate();
                data.netValue = histQWData.getZLNetValue() / 10000.0;

                mList.add(data);
            }

            // Adds the stat's day at the front when the list is empty or its first entry has a
            // different date. If that first date already matches, nothing is added and no trimming
            // happens.
            if ((mList.size() > 0 && !mList.get(0).date.equals(tradeScaleStat.getDate())) || (mList.size() == 0)) {
                FundHistoryData data = new FundHistoryData();
                data.date = tradeScaleStat.getDate();
                data.netValue = tradeData.ZLNetValue;

                mList.add(0, data);
                // Keeps at most five entries by dropping from index 5 onward. For example, five
                // history days plus the new front entry make six, and the last one, at index 5, is
                // removed.
                while (mList.size() > 5) {
                    mList.remove(5);
                }
            }
            fundBarChart.setData(mList);

            // Both percentages come from the pie slices, so inflow and outflow add up to 100
            // whenever there is ZL turnover.
            mTxtZlBuyPer.setText("流入" + NumberUtils.getPercent((bean).value * 100));
            mTxtZlSellPer.setText("流出" + NumberUtils.getPercent((sellBean.value) * 100));
            // Figures are shown with two decimals through NumberUtils.doubleToString. Net text
            // colors follow getColor, so a zero net gets its own neutral color.
            mTxtZlBuy.setText(NumberUtils.doubleToString(tradeData.ZLBuyValue, 2));
            mTxtZlSell.setText(NumberUtils.doubleToString(tradeData.ZLSellValue, 2));
            mTxtZlNet.setText(NumberUtils.doubleToString(tradeData.ZLNetValue, 2));
            mTxtZlNet.setTextColor(getColor(tradeData.ZLNetValue));


            mTxtBuys[0].setText(NumberUtils.doubleToString(tradeData.HugeBuyValue, 2));
            mTxtBuys[1].setText(NumberUtils.doubleToString(tradeData.BigBuyValue, 2));
            mTxtBuys[2].setText(NumberUtils.doubleToString(tradeData.MiddleBuyValue, 2));
            mTxtBuys[3].setText(NumberUtils.doubleToString(tradeData.SmallBuyValue, 2));

            mTxtSells[0].setText(NumberUtils.doubleToString(tradeData.HugeSellValue, 2));
            mTxtSells[1].setText(NumberUtils.doubleToString(tradeData.BigSellValue, 2));
            mTxtSells[2].setText(NumberUtils.doubleToString(tradeData.MiddleSellValue, 2));
            mTxtSells[3].setText(NumberUtils.doubleToString(tradeData.SmallSellValue, 2));

            mTxtNets[0].setText(NumberUtils.doubleToString(tradeData.HugeNetValue, 2));
            mTxtNets[1].setText(NumberUtils.doubleToString(tradeData.BigNetValue, 2));
            mTxtNets[2].setText(NumberUtils.doubleToString(tradeData.MiddleNetValue, 2));
            mTxtNets[3].setText(NumberUtils.doubleToString(tradeData.SmallNetValue, 2));

            mTxtNets[0].setTextColor(getColor(tradeData.HugeNetValue));
            mTxtNets[1].setTextColor(getColor(tradeData.BigNetValue));
            mTxtNets[2].setTextColor(getColor(tradeData.MiddleNetValue));
            mTxtNets[3].setTextColor(getColor(tradeData.SmallNetValue));


            // All four bars share one scale: the largest absolute net, in hundredths as shown
            // (two decimals) and truncated to int. For example, nets 0.27, -0.12, 0.04 and -0.09
            // give a max of 27 and progress values of 27, 12, 4 and 9. Bar length shows magnitude,
            // and the drawable shows the sign.
            int maxValue = (int) (Math.max(Math.max(Math.abs(tradeData.HugeNetValue), Math.abs(tradeData.BigNetValue)), Math.max(Math.abs(tradeData.MiddleNetValue), Math.abs(tradeData.SmallNetValue))) * 100);

            for (int i = 0; i < 4; i++) {
                mProgressbar[i].setMax(maxValue);
            }
            mProgressbar[0].setProgress((int) (Math.abs(tradeData.HugeNetValue) * 100));
            mProgressbar[1].setProgress((int) (Math.abs(tradeData.BigNetValue) * 100));
            mProgressbar[2].setProgress((int) (Math.abs(tradeData.MiddleNetValue) * 100));
            mProgressbar[3].setProgress((int) (Math.abs(tradeData.SmallNetValue) * 100));

            // The drawable carries the sign, while progress carries only the magnitude. A zero net
            // takes the same drawable as a negative one.
            mProgressbar[0].setProgressDrawable(getResources().getDrawable(getProgressDrawable(
                    tradeData.HugeNetValue)));
            mProgressbar[1].setProgressDrawable(getResources().getDrawable(getProgressDrawable(
                    tradeData.BigNetValue)));
            mProgressbar[2].setProgressDrawable(getResources().getDrawable(getProgressDrawable(
                    tradeData.MiddleNetValue)));
            mProgressbar[3].setProgressDrawable(getResources().getDrawable(getProgressDrawable(
                    tradeData.SmallNetValue)));
        } else {
            mTxtPage.setText("暂无数据");
        }
    }

    /**
     * Marks failure and shows the failure text. The data page's visibility is left as it was.
     */
    public void error() {
        status = LOAD_FAILED;
        mTxtPage.setText("加载失败");
    }

    /**
     * Only stores the reference, which success() reads later. Set it before each success() call,
     * with the stat that call should show.
     */
    public void setTradeScaleStat(HqInterface.TradeScaleStat tradeScaleStat) {
        this.tradeScaleStat = tradeScaleStat;
    }

    /**
     * Picks a color by sign. Positive, negative and exactly zero each return a different color.
     */
    private int getColor(double f) {
        if (f > 0) {
            return 0xffff4200;
        } else if (f < 0) {
            return 0xff09bb07;
        } else
            return 0xff333333;
    }

    /**
     * Only strictly positive values get the first drawable. Zero and negative values share the
     * second.
     */
    private int getProgressDrawable(double f) {
        if (f > 0) {
            return R.drawable.progressbar_ff4200;
        } else
            return R.drawable.progressbar_09bb07;
    }

}
