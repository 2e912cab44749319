/*
 * Shows one tab of a stock's page: announcements, news or research reports from a typed response,
 * or ranked constituent stocks from raw bytes. Callers call start, then success, cfgSuccess or
 * error. When there is data, both success paths hide the message view and append inflated rows to
 * the page container; otherwise they set an empty-state text. News rows open a detail screen by
 * news id. Constituent rows open a stock detail screen with the whole list, so that screen can
 * page from the tapped entry.
 */
package com.fenbenex.live.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.activity.StockDetailActivity;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.stock.HqInterface;
import com.fenbenex.live.stock.bean.StockNews;
import com.fenbenex.live.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StockNewsTabView extends LinearLayout {

    private final static int IS_LOADING = 1;
    private final static int LOAD_SUCCESS = 2;
    private final static int LOAD_FAILED = 3;
    private TextView mTxtPage;
    private LinearLayout mLinearPage;

    public StockNewsTabView(final Context context) {
        super(context);
        init();
    }

    public StockNewsTabView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StockNewsTabView(final Context context, final AttributeSet attrs,
                            final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_stock_news_tab, this, true);
        mTxtPage = findViewById(R.id.text_page);
        mLinearPage = findViewById(R.id.linear_page);
    }

    private int status;

    /**
     * False before start and after error, so a caller can use it to decide whether to load this
     * tab again.
     */
    public boolean isLoadingOrSuccess() {
        return status == IS_LOADING || status == LOAD_SUCCESS;
    }

    public void start() {
        status = IS_LOADING;
        mTxtPage.setText("正在加载中...");
    }

    /**
     * index only picks the empty-state text: 0 for announcements, 1 for news, 2 for research
     * reports. Any other index leaves the loading text in place.
     */
    public void success(BaseBean<List<StockNews>> base, int index) {
        status = LOAD_SUCCESS;
        List<StockNews> data = base.getData();
        if (data != null && data.size() > 0) {
            mTxtPage.setVisibility(GONE);
            addNews(data, mLinearPage);
        } else {
            if (index == 0) {
                mTxtPage.setText("暂无公告");
            } else if (index == 1) {
                mTxtPage.setText("暂无新闻");
            } else if (index == 2) {
                mTxtPage.setText("暂无研报");
            }
        }
    }

    /**
     * Null bytes, a return code other than NoError, a missing rank and a parse exception all end
     * in the no-constituents text. status is set to success in every case, so isLoadingOrSuccess
     * stays true afterwards.
     */
    public void cfgSuccess(byte[] dataArray, int tab, int market) {
        status = LOAD_SUCCESS;
        if (dataArray == null) {
            mTxtPage.setText("暂无成分股");
            return;
        }
        List<HqInterface.InduSecuritySummary> list = null;
        try {
            HqInterface.HqPackage hqPackage = HqInterface.HqPackage.parseFrom(dataArray);

            if (hqPackage.getRetCode() != HqInterface.RetCode.NoError) {
                mTxtPage.setText("暂无成分股");
                return;
            }

            HqInterface.InduStockRank rank = hqPackage.getIndustockrank();
            if (rank == null) {
                mTxtPage.setText("暂无成分股");
                return;
            }

            // Set only when every check passes; after an exception list stays null and falls
            // through to the empty branch below.
            list = rank.getItemList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            mTxtPage.setVisibility(GONE);
            addCfg(list, mLinearPage, tab, market);
        } else {
            mTxtPage.setText("暂无成分股");
        }
    }

    public void error() {
        status = LOAD_FAILED;
        mTxtPage.setText("加载失败");
    }

    private void addNews(final List<StockNews> list, LinearLayout linear_page) {
        Calendar c = Calendar.getInstance();
        final int year = c.get(Calendar.YEAR);
        for (final StockNews item : list) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_newk_news, null);
            TextView text_content = view.findViewById(R.id.text_content);
            TextView text_time = view.findViewById(R.id.text_time);
            // Dates must have at least ten characters in year-month-day form. The first four
            // characters are compared with the current year; on a match only positions 5 to 9
            // (month-day) are shown, otherwise the first ten characters.
            String ntime_year = item.getDate().substring(0, 4);
            String ntime;
            if (String.valueOf(year).equals(ntime_year)) {
                //今年
                ntime = item.getDate().substring(5, 10);
            } else {
                //不是今年
                ntime = item.getDate().substring(0, 10);
            }
            text_content.setText(item.getTitle());
            text_time.setText(ntime);
            linear_page.addView(view);
            // item is captured separately for each row, so each click sends that row's own news
            // id.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), FreeNewsDetailActivity.class);
                    intent.putExtra("news_id", item.getNews_id());
                    getContext().startActivity(intent);
                }
            });
        }
    }

    private void addCfg(final List<HqInterface.InduSecuritySummary> list, LinearLayout linear_page, int tab, int market) {
        for (int i = 0; i < list.size(); i++) {
            HqInterface.InduSecuritySummary data = list.get(i);
            // Copied into a final local so each row's handler remembers its own position.
            final int current = i;
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_newk_cfg, null);
            TextView text_stock_name = view.findViewById(R.id.text_stock_name);
            TextView text_stock_code = view.findViewById(R.id.text_stock_code);
            TextView text_price = view.findViewById(R.id.text_price);
            TextView text_diff = view.findViewById(R.id.text_diff);
            String name = data.getSecurityName();
            String code = data.getSecurityCode();
            double price = data.getLastPx();

            text_stock_name.setText(name);
            text_stock_code.setText(code);
            text_price.setText(NumberUtils.doubleToString(price, 2));
            // tab picks the column: 0 shows the rise ratio with a plus sign in red, 1 the fall
            // ratio in green, 2 the turnover ratio in grey. Any other value leaves the text empty.
            if (tab == 0) {
                text_diff.setText("+" + NumberUtils.getPercent(data.getPxIncRadio()));
                text_diff.setTextColor(0xFFF24638);
            } else if (tab == 1) {
                text_diff.setText(NumberUtils.getPercent(data.getPxSlideRadio()));
                text_diff.setTextColor(0xFF20BF68);
            } else if (tab == 2) {
                text_diff.setText(NumberUtils.getPercent(data.getPxTurnoverRadio()));
                text_diff.setTextColor(0xFF595959);
            }
            linear_page.addView(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), StockDetailActivity.class);
                    // Rebuilt on every click from the full list as market, code, a 0 and name
                    // joined by commas. For example, market 1 with code ABC gives 1ABC,0, followed
                    // by the name. currentIndex tells the detail screen which entry was tapped.
                    ArrayList<String> data = new ArrayList<>();
                    for (HqInterface.InduSecuritySummary sss : list) {
                        data.add(market + sss.getSecurityCode() + ",0," + sss.getSecurityName());
                    }
                    intent.putStringArrayListExtra("data", data);
                    intent.putExtra("currentIndex", current);
                    getContext().startActivity(intent);
                }
            });
        }
    }
}
