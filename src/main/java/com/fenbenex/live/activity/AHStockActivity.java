/*
 * Shows a two-part table of paired A-share and H-share quotes: a fixed left column with names and
 * codes, and a horizontally scrollable right column with prices and percentages. The two scroll
 * views copy each other's offset so that headers and rows move together. Data is loaded through
 * SStarRequestBuilder on start and on each pull-to-refresh, and the shared listener rebuilds both
 * columns. Row views are cached by row index and reused across refreshes. Each right row is given
 * the measured height of a left row so the two columns stay level.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.AhstockList;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.ObservableHorizontalScrollView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * ah股票
 */

public class AHStockActivity extends BaseActivity implements View.OnClickListener {
    private ObservableHorizontalScrollView mScrollTop;
    private ObservableHorizontalScrollView mScrollBottom;
    private LinearLayout containerLeft;
    private LinearLayout containerRight;
    /**
     * Formats every numeric cell to two decimals, e.g. 3.456 becomes "3.46" and 5 becomes "5.00".
     */
    private DecimalFormat df2 = new DecimalFormat("0.00");
    /**
     * Cache of left row views keyed by row position, kept across refreshes, so a refresh with N
     * rows reuses the first N cached rows; entries beyond N stay cached but are not attached.
     */
    private SparseArray<View> mLeftViewArray = new SparseArray<>();
    /**
     * Same position-keyed cache for the right rows, filled in step with the left cache in
     * onSuccess.
     */
    private SparseArray<View> mRightViewArray = new SparseArray<>();
    private LayoutInflater mInflater;
    /**
     * Natural height of one left row, measured once in onCreate and applied to every right row so
     * the two columns line up.
     */
    private int leftHeight;
    private TextView mTxtADate;
    private TextView mTxtHDate;
    private ImageView img_question;
    /**
     * Help page address from the launching intent; an empty value hides the question icon,
     * otherwise a click opens it in SSWebActivity.
     */
    private String url;
    private SwipeRefreshLayout mRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ah_stock);
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            img_question.setVisibility(View.GONE);
        } else {
            img_question.setVisibility(View.VISIBLE);
        }
        img_question.setOnClickListener(this);
        // Each scroll view pushes its offset to the other, so dragging either the header or the
        // body moves both.
        mScrollTop.setOnScrollListener(new ObservableHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
                mScrollBottom.scrollTo(scrollX, scrollY);
            }
        });
        mScrollBottom.setOnScrollListener(new ObservableHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
                mScrollTop.scrollTo(scrollX, scrollY);
            }
        });
        // Measures an unattached left row with UNSPECIFIED specs to get its natural height without
        // waiting for layout.
        View v = mInflater.inflate(R.layout.item_ah_left, null);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        leftHeight = v.getMeasuredHeight();

        mRefresh.setColorSchemeResources(R.color.color_e62222);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               refresh();
            }
        });
        // Queued on the view so it runs on the UI thread after onCreate, showing the spinner and
        // starting the first load without a user pull.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                //网络请求时,显示加载
                mRefresh.setRefreshing(true);
               refresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the spinner and its animation when the screen is torn down.
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
    }

    @Override
    public void bindViews() {
        // The inflater must exist before onCreate measures a row and before onSuccess inflates
        // rows.
        mInflater = LayoutInflater.from(getApplicationContext());
        mScrollTop = (ObservableHorizontalScrollView) findViewById(R.id.scroll1);
        mScrollBottom = (ObservableHorizontalScrollView) findViewById(R.id.scroll2);
        containerLeft = (LinearLayout) findViewById(R.id.container1);
        containerRight = (LinearLayout) findViewById(R.id.container2);
        mTxtADate = findViewById(R.id.text_a_date);
        mTxtHDate = findViewById(R.id.text_h_date);
        img_question = findViewById(R.id.img_question);
        mRefresh = findViewById(R.id.refresh);
    }

    //加载数据
    private void refresh() {
        //刷新
        updateData();
    }


    /**
     * Shared by every request from updateData; only onFailure and onSuccess do work, and both
     * first hide the spinner.
     */
    private SStarRequestListener<List<AhstockList>> listener = new SStarRequestListener<List<AhstockList>>() {
        //请求开始
        @Override
        public void onStart() {
        }

        //请求出错
        @Override
        public void onFailure(Integer errorCode, String msg, VolleyError error) {
            // On failure the rows already shown are left in place.
            if (mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
        }

        //请求结束
        @Override
        public void onEnd() {
        }

        //请求成功
        @Override
        public void onSuccess(BaseBean<List<AhstockList>> bean) {
            if (mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
            // Cached rows must leave their old parent before being added again, because addView
            // rejects a view that already has one; this also empties the table when the bean is
            // null or has no rows.
            if (containerLeft.getChildCount() > 0) {
                containerLeft.removeAllViews();
            }
            if (containerRight.getChildCount() > 0) {
                containerRight.removeAllViews();
            }
            if (bean != null){
                List<AhstockList> ahstockList = bean.getData();
                if (ahstockList != null && ahstockList.size() > 0) {
                    size = ahstockList.size();
                    for (int i = 0; i < size; i++) {
                        final AhstockList list = ahstockList.get(i);
                        View viewLeft = null;
                        LeftViewHolder leftHolder;
                        // Inflates and tags a holder only the first time a position is seen; later
                        // refreshes reuse the view and its holder.
                        if (mLeftViewArray.get(i) == null) {
                            viewLeft = mInflater.inflate(R.layout.item_ah_left, null);
                            leftHolder = new LeftViewHolder();
                            leftHolder.tv_stock_name = (TextView) viewLeft.findViewById(R.id.text_stock_name);
                            leftHolder.tv_stock_number = (TextView) viewLeft.findViewById(R.id.text_a_stock_code);
                            leftHolder.tv_h_stockcode = (TextView) viewLeft.findViewById(R.id.text_h_stock_code);
                            viewLeft.setTag(leftHolder);
                            mLeftViewArray.put(i, viewLeft);
                        } else {
                            viewLeft = mLeftViewArray.get(i);
                            leftHolder = (LeftViewHolder) viewLeft.getTag();
                        }
                        //股票名字长度为3时在字母后和末尾补空格
                        if (list.getA_stock_name().length() == 3) {
                            list.setA_stock_name(list.getA_stock_name().replaceAll("([A-Z])", "$1 "));
                            leftHolder.tv_stock_name.setText(list.getA_stock_name() + "    ");
                        } else {
                            list.setA_stock_name(list.getA_stock_name().replaceAll("(\\*ST)", "$1 "));
                            leftHolder.tv_stock_name.setText(list.getA_stock_name());
                        }
                        leftHolder.tv_stock_number.setText(list.getA_stock_code());
                        leftHolder.tv_h_stockcode.setText(list.getH_stockcode());

                        containerLeft.addView(viewLeft);
                        View viewRight = null;
                        RightViewHolder rightHolder;
                        if (mRightViewArray.get(i) == null) {
                            viewRight = mInflater.inflate(R.layout.item_ah_right, null);
                            rightHolder = new RightViewHolder();
                            rightHolder.tv_ah_prc = (TextView) viewRight.findViewById(R.id.tv_ah_prc);
                            rightHolder.tv_Astock_prc = (TextView) viewRight.findViewById(R.id.tv_Astock_prc);
                            rightHolder.tv_a_chng_pct = (TextView) viewRight.findViewById(R.id.tv_a_chng_pct);
                            rightHolder.tv_h_prc_hkd = (TextView) viewRight.findViewById(R.id.tv_h_prc_hkd);
                            rightHolder.tv_H_chng_pct = (TextView) viewRight.findViewById(R.id.tv_H_chng_pct);
                            rightHolder.tv_h_prc_cny = (TextView) viewRight.findViewById(R.id.tv_h_prc_cny);
                            rightHolder.tv_a_prcrate = (TextView) viewRight.findViewById(R.id.tv_a_prcrate);
                            viewRight.setTag(rightHolder);

                            mRightViewArray.put(i, viewRight);
                        } else {
                            viewRight = mRightViewArray.get(i);
                            rightHolder = (RightViewHolder) viewRight.getTag();
                        }
                        // Percent fields get a "%" suffix after the two-decimal format, e.g. -1.2
                        // shows as "-1.20%"; AH and rate cells are never recoloured.
                        rightHolder.tv_ah_prc.setText(df2.format(list.getAh_prc()));
                        rightHolder.tv_Astock_prc.setText(df2.format(list.getA_prc()));
                        rightHolder.tv_a_chng_pct.setText(df2.format(list.getA_chng_pct()) + "%");
                        rightHolder.tv_h_prc_hkd.setText(df2.format(list.getH_prc_hkd()));
                        rightHolder.tv_H_chng_pct.setText(df2.format(list.getH_chng_pct()) + "%");
                        rightHolder.tv_h_prc_cny.setText(df2.format(list.getH_prc_cny()));
                        rightHolder.tv_a_prcrate.setText(df2.format(list.getA_prcrate()));
                        // The sign of the A-share change picks one color for the A price and
                        // change: #e62222 above zero, black at exactly zero, #47b212 below.
                        if (list.getA_chng_pct() > 0) {
                            rightHolder.tv_Astock_prc.setTextColor(Color.parseColor("#e62222"));
                            rightHolder.tv_a_chng_pct.setTextColor(Color.parseColor("#e62222"));
                        } else if (list.getA_chng_pct() == 0) {
                            rightHolder.tv_Astock_prc.setTextColor(Color.parseColor("#000000"));
                            rightHolder.tv_a_chng_pct.setTextColor(Color.parseColor("#000000"));
                        } else {
                            rightHolder.tv_Astock_prc.setTextColor(Color.parseColor("#47b212"));
                            rightHolder.tv_a_chng_pct.setTextColor(Color.parseColor("#47b212"));
                        }
                        // The sign of the H-share change colors all three H cells the same way.
                        if (list.getH_chng_pct() > 0) {
                            rightHolder.tv_h_prc_hkd.setTextColor(Color.parseColor("#e62222"));
                            rightHolder.tv_H_chng_pct.setTextColor(Color.parseColor("#e62222"));
                            rightHolder.tv_h_prc_cny.setTextColor(Color.parseColor("#e62222"));
                        } else if (list.getH_chng_pct() == 0) {
                            rightHolder.tv_h_prc_hkd.setTextColor(Color.parseColor("#000000"));
                            rightHolder.tv_H_chng_pct.setTextColor(Color.parseColor("#000000"));
                            rightHolder.tv_h_prc_cny.setTextColor(Color.parseColor("#000000"));
                        } else {
                            rightHolder.tv_h_prc_hkd.setTextColor(Color.parseColor("#47b212"));
                            rightHolder.tv_H_chng_pct.setTextColor(Color.parseColor("#47b212"));
                            rightHolder.tv_h_prc_cny.setTextColor(Color.parseColor("#47b212"));
                        }
                        // Full width and the measured left row height keep each right row level
                        // with its left row.
                        containerRight.addView(viewRight, LinearLayout.LayoutParams.MATCH_PARENT, leftHeight);
                    }
                    // Update dates come only from the first record and are cut to their first ten
                    // characters, so both date strings must be at least that long; different dates
                    // show two lines, equal dates show one combined line.
                    String a_date = ahstockList.get(0).geta_Trade_date();
                    String h_date = ahstockList.get(0).getH_trade_date();
                    if (!a_date.equals(h_date)) {
                        mTxtADate.setVisibility(View.VISIBLE);
                        mTxtHDate.setVisibility(View.VISIBLE);
                        mTxtADate.setText("A股数据更新于: " + a_date.substring(0, 10));
                        mTxtHDate.setText("H股数据更新于: " + h_date.substring(0, 10));
                    } else {
                        mTxtADate.setText("数据更新于: " + a_date.substring(0, 10));
                        mTxtADate.setVisibility(View.VISIBLE);
                        mTxtHDate.setVisibility(View.GONE);
                    }
                }
            }
        }
    };
    private int size;

    /**
     * Builds and runs the list request; the TypeToken tells the parser to produce BaseBean of a
     * list of AhstockList, and results go to the shared listener.
     */
    private void updateData() {
        new SStarRequestBuilder<List<AhstockList>>()
                .url(UrlHelper.getSSApiUrl("stock/list_ah"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<AhstockList>>>() {}.getType())
                .addParamsIP()
                .addParamsSource()
                .setListener(listener)
                .build()
                .execute();
    }

    @Override
    public void onClick(View v) {
        // Only the question icon is handled; it forwards the stored help URL.
        switch (v.getId()) {
            case R.id.img_question:
                Intent intent = new Intent(this, SSWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
        }
    }

    /**
     * Holds the three left-row text views so reused rows skip findViewById.
     */
    class LeftViewHolder {
        TextView tv_stock_name;
        TextView tv_stock_number;
        TextView tv_h_stockcode;
    }

    /**
     * Holds the seven right-row text views, found once per cached row.
     */
    class RightViewHolder {
        TextView tv_ah_prc;
        TextView tv_Astock_prc;
        TextView tv_a_chng_pct;
        TextView tv_h_prc_hkd;
        TextView tv_H_chng_pct;
        TextView tv_h_prc_cny;
        TextView tv_a_prcrate;
    }
}
