/*
 * Shows a swipeable pager of stock detail pages with a bottom strip that streams live quotes for
 * one of three fixed market indices or, for codes starting with 688, for related stocks fetched
 * over HTTP. Each time a page reports its stock through onStockPageChanged, the activity drops the
 * previous bottom subscription and receiver, rebuilds stockBottomList, subscribes the entry at
 * currentIndex through LiveApplication.sendMessage and registers SnapshotReceiver again. The
 * receiver turns snapshot, calculated-snapshot and minute-line broadcasts into the bottom texts
 * and an expandable minute chart. A watchlist button adds or removes the stock with POST requests
 * and mirrors each success in the local MyStockTable. onPause unsubscribes and unregisters, while
 * onResume only clears isPaused.
 */
package com.fenbenex.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.StockDetailPagerAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.CanalBean;
import com.fenbenex.live.bean.RelatedStock;
import com.fenbenex.live.database.livedatabase.MyStockTable;
import com.fenbenex.live.database.livedatabase.MyStockTable_Table;
import com.fenbenex.live.fragment.StockDetailFragment;
import com.fenbenex.live.net.RequestListener;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.stock.newk.bean.MinData;
import com.fenbenex.live.stock.newk.bean.MinTimeLineData;
import com.fenbenex.live.stock.newk.bean.StockDetailInfo;
import com.fenbenex.live.stock.newk.bean.StockInfo;
import com.fenbenex.live.stock.newk.views.MinChartView;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.NumberUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.NoScrollViewpager;
import com.fenbenex.stocklibrary.rquotes.tools.SendMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.SnapshotCalcMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.SnapshotMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.SpecialKlineMinMessage;
import com.fenbenex.stocklibrary.rquotes.tools.utils.HQUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the pages' change listener, so the title, bottom strip and watchlist button always
 * follow the page currently shown.
 */
public class StockDetailActivity extends BaseActivity implements StockDetailFragment.OnStockPageChangedListener, View.OnClickListener {

    private NoScrollViewpager mPager;
    private TextView mTxtTime;
    private ImageView mImgSearch;
    private StockDetailPagerAdapter mAdapter;
    private StockInfo stockInfo;
    private LinearLayout mLinearBottom;
    private LinearLayout mLinearBottomMinchart;
    private LinearLayout mLinearBottomIndex;
    private TextView mTxtBottomIndexName;
    private TextView mTxtBottomRightStockName;
    private TextView mTxtBottomIndexPrice;
    private TextView mTxtBottomIndexRange;
    private TextView mTxtBottomRightPrice;
    private TextView mTxtBottomRightDiff;
    private TextView mTxtBottomRightRange;
    /**
     * Recomputed from MyStockTable on every page change and flipped by the add and delete success
     * handlers; it decides whether the button adds directly or asks before deleting.
     */
    private boolean isMyStockFlag;// 是否已加自选
    /**
     * Detail of the page's own stock; the alarm click parses its percent and price strings.
     */
    private StockDetailInfo stockDetailInfo;
    /**
     * Set by the onStart of the add and delete listeners and cancelled by their success and
     * failure handlers.
     */
    private AlertDialog progress;

    private TextView mTxtMore;

    private TextView mTxtDiagnose;
    /**
     * Quote values for the bottom entry, replaced by initData; snapshot broadcasts fill price and
     * colour, calculated-snapshot broadcasts fill change and percent.
     */
    private StockDetailInfo sdi;
    /**
     * Minute series drawn by mIndexMinchart, replaced by initData and again each time the chart is
     * opened.
     */
    private MinData minData;
    private LocalBroadcastManager mBroadcastManager;
    private SnapshotReceiver mReceiver;
    private MinChartView mIndexMinchart;

    private IntentFilter filter;
    /**
     * SnapshotReceiver ignores every broadcast while this is false; it is cleared before
     * unsubscribing and set again only once stockBottomList is ready.
     */
    private boolean isBottomStockSubed;// 底部指数或相关股是否订阅
    /**
     * Lets relatedListener drop a response that arrives after onPause, so nothing is subscribed or
     * registered while paused.
     */
    private boolean isPaused;
    private View cover;
    private View bottomLine1;
    private View bottomLine2;
    private View bottomLine3;
    private View bottomLine4;
    private TextView mTxtAlarm;
    private TextView mTxtAdd;
    private View indexPlaceHolder;

    private RadioGroup mRadioGroupIndex;
    private RadioButton mRadioBtnHu;// 沪
    private RadioGroup mRadioGroupRelated;
    private HorizontalScrollView mScrollRelated;
    private ImageView mImgSy1;
    private ImageView mImgBottomArrow;
    /**
     * code is compared as a string with the security ID carried by each broadcast, e.g. "1000001"
     * against String.valueOf(1000001).
     */
    class StockBottom {
        public String code;
        public String name;
        public StockBottom(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }
    /**
     * Holds either the three fixed indices or the related stocks; entries are added in the same
     * order as their radio buttons, so a button's position doubles as the list index.
     */
    private List<StockBottom> stockBottomList = new ArrayList<>();
    /**
     * Every subscribe, unsubscribe and name reset reads this, so it has to stay inside
     * stockBottomList's bounds.
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_detail);
        // The page list must not be empty: the modulo below divides by its size.
        ArrayList<String> data = getIntent().getStringArrayListExtra("data");
        // This local shadows the field, so the field stays 0 here.
        int currentIndex = getIntent().getIntExtra("currentIndex", 0);
        mAdapter = new StockDetailPagerAdapter(getSupportFragmentManager(), data);
        mPager.setAdapter(mAdapter);
        // Starts at a multiple of the list size plus the requested offset; with 3 entries and
        // index 1 that gives 500 - 2 + 1 = 499, and 499 % 3 = 1.
        mPager.setCurrentItem(500 - 500 % data.size() + currentIndex);
        // Fills the list before any page callback so that unSubscribeBottomStock in onPause or
        // onStockPageChanged always has an entry to read.
        initStockBottomList();
        mIndexMinchart.hideImgShowHide();
        mIndexMinchart.hideImgFullScreen();
        mIndexMinchart.setShowCrossLineEnabled(false);
        // Posted so it runs after layout, when the bottom bar has a measured height; the pager's
        // bottom padding is then set to that height.
        mLinearBottom.post(new Runnable() {
            @Override
            public void run() {
                mPager.setPadding(0, 0, 0, mLinearBottom.getHeight());
            }
        });

        mLinearBottomIndex.setOnClickListener(this);
        cover.setOnClickListener(this);
        mTxtBottomRightStockName.setOnClickListener(this);
        mTxtMore.setOnClickListener(this);
        mTxtDiagnose.setOnClickListener(this);
        mTxtAdd.setOnClickListener(this);
        mImgSearch.setOnClickListener(this);

        // Radio listeners are attached only in showBottomMinchart, so this check does not trigger
        // a resubscribe.
        mRadioBtnHu.setChecked(true);
        mReceiver = new SnapshotReceiver();
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        filter = new IntentFilter();
        filter.addAction("con.jrj.action.quotes.snapshot");
        filter.addAction("con.jrj.action.quotes.snapshot_calc");
        filter.addAction("con.jrj.action.quotes.oasis_msg_minline_action");
        // 底部股票的订阅与广播注册在获取到底部股票后进行
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        // Cleared before unsubscribing so broadcasts still in flight are dropped by the receiver.
        isBottomStockSubed = false;
        unSubscribeBottomStock();
        mBroadcastManager.unregisterReceiver(mReceiver);
        // Also detaches the radio listeners and sends the minute-line unsubscribe for the current
        // entry.
        hideBottomMinchart();
    }

    @Override
    public void bindViews() {
        mPager = (NoScrollViewpager) findViewById(R.id.viewpager);
        mTxtTime = (TextView) findViewById(R.id.text_time);
        mImgSearch = (ImageView) findViewById(R.id.img_search);
        mLinearBottom = (LinearLayout) findViewById(R.id.linear_bottom);
        mLinearBottomMinchart = (LinearLayout) findViewById(R.id.linear_bottom_minchart);
        mLinearBottomIndex = (LinearLayout) findViewById(R.id.linear_bottom_index);
        mTxtBottomIndexName = (TextView) findViewById(R.id.text_bottom_index_name);
        mTxtBottomRightStockName = (TextView) findViewById(R.id.text_bottom_right_stock_name);
        mTxtBottomIndexPrice = (TextView) findViewById(R.id.text_bottom_index_price);
        mTxtBottomIndexRange = (TextView) findViewById(R.id.text_bottom_index_range);
        mTxtBottomRightPrice = (TextView) findViewById(R.id.text_bottom_right_price);
        mTxtBottomRightDiff = (TextView) findViewById(R.id.text_bottom_right_diff);
        mTxtBottomRightRange = (TextView) findViewById(R.id.text_bottom_right_range);
        mTxtMore = (TextView) findViewById(R.id.text_more);
        mTxtDiagnose = (TextView) findViewById(R.id.text_diagnose);
        mTxtAlarm = (TextView) findViewById(R.id.text_alarm);
        mTxtAdd = (TextView) findViewById(R.id.text_add_delete_stock);
        mIndexMinchart = (MinChartView) findViewById(R.id.tgminchart_bottom);
        cover = findViewById(R.id.cover);
        bottomLine1 = findViewById(R.id.bottom_line1);
        bottomLine2 = findViewById(R.id.bottom_line2);
        bottomLine3 = findViewById(R.id.bottom_line3);
        bottomLine4 = findViewById(R.id.bottom_line4);
        indexPlaceHolder = findViewById(R.id.index_placeholder);
        mRadioGroupIndex = (RadioGroup) findViewById(R.id.radio_group_index);
        mRadioBtnHu = (RadioButton) findViewById(R.id.radio_button_hu);
        mRadioGroupRelated = (RadioGroup) findViewById(R.id.radio_group_related);
        mScrollRelated = (HorizontalScrollView) findViewById(R.id.scroll_related);
        mImgSy1 = (ImageView) findViewById(R.id.img_shouyi1);
        mImgBottomArrow = (ImageView) findViewById(R.id.img_bottom_arrow);
    }

    /**
     * Starts fresh quote values and an empty minute series for a newly selected bottom entry and
     * hands the series to the chart.
     */
    private void initData() {
        sdi = new StockDetailInfo();
        minData = new MinData();
        mIndexMinchart.setData(minData);
    }

    @Override
    public void onStockPageChanged(StockInfo stockInfo, StockDetailInfo stockDetailInfo) {
        mTxtTitle.setText(stockInfo.stockName + "(" + stockInfo.stockCode + ")");
        this.stockInfo = stockInfo;
        this.stockDetailInfo = stockDetailInfo;
        // 先取消底部订阅,再重订阅
        isBottomStockSubed = false;
        unSubscribeBottomStock();
        mBroadcastManager.unregisterReceiver(mReceiver);
        // Reset because the next list can be shorter than the previous one, e.g. two related
        // stocks after index 2 of the indices.
        currentIndex = 0;
        if(!stockInfo.isIndex){// 不是指数
            if (isKCB()){// 是科创板
                // The pager stays locked until relatedListener.onEnd, so the page cannot change
                // while the related-stock request is pending.
                mPager.setScrollable(false);
                getRelatedStock();
            }else {
                showHideSyIcon(false);
                mRadioGroupIndex.setVisibility(View.VISIBLE);
                mScrollRelated.setVisibility(View.GONE);
                mImgSy1.setVisibility(View.GONE);
                initStockBottomList();
                resetBottomStockText();
                mRadioBtnHu.setChecked(true);
                // Set before subscribing and registering so the first broadcasts for the new entry
                // are not ignored.
                isBottomStockSubed = true;
                initData();
                subscribeBottomStock();
                mBroadcastManager.registerReceiver(mReceiver, filter);
            }
        }
        // Index pages make no bottom subscription and leave the receiver unregistered, since only
        // the non-index branch above subscribes.
        if (stockInfo.isIndex) {// 指数
            mLinearBottomIndex.setVisibility(View.GONE);// 底部指数view
            bottomLine1.setVisibility(View.GONE);
            bottomLine2.setVisibility(View.GONE);
            bottomLine3.setVisibility(View.GONE);
            mTxtDiagnose.setVisibility(View.GONE);
            mTxtMore.setVisibility(View.GONE);
            indexPlaceHolder.setVisibility(View.VISIBLE);
            mTxtAlarm.setVisibility(View.INVISIBLE);
        } else {
            mLinearBottomIndex.setVisibility(View.VISIBLE);
            bottomLine1.setVisibility(View.VISIBLE);
            bottomLine2.setVisibility(View.VISIBLE);
            bottomLine3.setVisibility(View.GONE);
            mTxtDiagnose.setVisibility(View.VISIBLE);
            mTxtMore.setVisibility(View.VISIBLE);
            indexPlaceHolder.setVisibility(View.GONE);
            mTxtAlarm.setVisibility(View.GONE);
            // INVISIBLE keeps the hidden buttons' space in the layout, unlike GONE.
            if (isKCB()){
                mTxtMore.setVisibility(View.INVISIBLE);
                mTxtDiagnose.setVisibility(View.INVISIBLE);
                bottomLine2.setVisibility(View.INVISIBLE);
            }
        }
        // Each stock has its own state: it is in the watchlist when the local list holds it.
        isMyStockFlag = SQLite.select().from(MyStockTable.class)
                .where(MyStockTable_Table.code.eq(stockInfo.stockCode))
                .and(MyStockTable_Table.market.eq(stockInfo.marketType)).querySingle() != null;
        // When logged out the button keeps whatever text and colours it already has.
        if (LiveApplication.getInstance().isLogin()) {
            if (!isMyStockFlag) {
                mTxtAdd.setText("加自选");
                mTxtAdd.setTextColor(Color.WHITE);
                mTxtAdd.setBackgroundColor(0xfff54949);
                bottomLine4.setVisibility(View.GONE);
            } else {
                mTxtAdd.setText("删自选");
                mTxtAdd.setTextColor(0xff333333);
                mTxtAdd.setBackgroundColor(Color.WHITE);
                bottomLine4.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTitleTextChanged(String str) {
        mTxtTime.setVisibility(View.VISIBLE);
        mTxtTime.setText(str);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_bottom_index:
                // The chart toggles, but it only opens while the pager is scrollable, which is
                // false while a related-stock request is pending.
                if (mLinearBottomMinchart.getVisibility() == View.VISIBLE) {
                    hideBottomMinchart();
                } else {
                    if (mPager.isScrollable()) {
                        showBottomMinchart();
                    }
                }
                break;
            case R.id.cover:
            // The cover and the right-hand name both close an open chart.
            case R.id.text_bottom_right_stock_name:
                hideBottomMinchart();
                break;
            case R.id.img_search:
                startActivity(new Intent(this, ZiXuanStockSearchActivity.class));
                break;
            case R.id.text_add_delete_stock:
                if (LiveApplication.getInstance().isLogin()) {
                    addOrDeleteMyStock();
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.text_more:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(this, StockMoreFunctionActivity.class);
                    intent.putExtra("stock_name", stockInfo.stockName);
                    intent.putExtra("stock_code", stockInfo.stockCode);
                    intent.putExtra("stock_market", stockInfo.marketType);
                    startActivity(intent);
                    overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.text_diagnose:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(this, BiDaAnalysisActivity.class);
                    // Market and code are joined into one string, e.g. market type followed by the
                    // six-digit code.
                    intent.putExtra("code", stockInfo.marketType + stockInfo.stockCode);
                    intent.putExtra("name", stockInfo.stockName);
                    startActivity(intent);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.text_alarm:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(this, StockSettingActivity.class);
                    intent.putExtra("name", stockInfo.stockName);
                    intent.putExtra("code", stockInfo.stockCode);
                    // A value such as "1.23%" becomes 1.23; parseDouble throws on any text that is
                    // not a number once the percent sign is removed.
                    intent.putExtra("pcr", Double.parseDouble(stockDetailInfo.m_fRangePercent.replace("%", "")));
                    intent.putExtra("market", stockInfo.marketType);
                    intent.putExtra("close", Double.parseDouble(stockDetailInfo.m_fCurPrice));
                    startActivity(intent);
                } else {
                    showLoginDialog();
                }
                break;
        }
    }

    /**
     * 加自选或删自选
     */
    private void addOrDeleteMyStock() {
        // Adding runs at once; deleting first asks for confirmation and only sends the request on
        // the positive button.
        if (!isMyStockFlag) {
            addMyStock();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
            builder.setMessage("确定删除自选股" + stockInfo.stockName + "?");
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    delMyStock();
                }
            });
            builder.show();
        }
    }

    private void addMyStock() {
        if (!LiveApplication.getInstance().isLogin()) return;
        // The request is tagged with mTag, and the progress dialog appears through
        // addListener.onStart.
        new SStarRequestBuilder<Object>().url(UrlHelper.getNewApiUrl("user/fav/add")).post().tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType()).addParams("stockcode", stockInfo.stockCode).addParams("market", String.valueOf
                (stockInfo.marketType)).addParams("add", "0").addParamsIP().addParamsSource()
                .addParamsSession().setListener(addListener).build().execute();
    }

    private SStarRequestListener<Object> addListener = new SStarRequestListener<Object>() {

        @Override
        public void onSuccess(BaseBean<Object> data) {
            if (progress != null) {
                progress.cancel();
            }
            try {
                Toast.makeText(StockDetailActivity.this, "自选股添加成功", Toast.LENGTH_SHORT).show();
                // The local row is written only after the server reports success, so the local
                // table follows the server.
                MyStockTable myStockTable = new MyStockTable();
                myStockTable.setMarket_type(stockInfo.marketType);
                myStockTable.setStock_code(stockInfo.stockCode);
                myStockTable.setStock_name(stockInfo.stockName);
                myStockTable.save();
                // Button text and colours switch to the delete state so the next click goes to the
                // confirmation path.
                isMyStockFlag = true;
                mTxtAdd.setText("删自选");
                mTxtAdd.setTextColor(0xff333333);
                mTxtAdd.setBackgroundColor(Color.WHITE);
                bottomLine4.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onEnd() {

        }

        @Override
        public void onFailure(Integer responseCode, String errorBody, VolleyError t) {
            if (progress != null) {
                progress.cancel();
            }
            ToastUtils.showText(StockDetailActivity.this, "添加失败, 请稍后重试");
        }

        @Override
        public void onStart() {
            progress = AlertDialogUtils.showProgress(StockDetailActivity.this, "请稍等...", false);
        }
    };

    private void delMyStock() {
        if (!LiveApplication.getInstance().isLogin()) return;
        new SStarRequestBuilder<Object>().url(UrlHelper.getNewApiUrl("user/fav/remove")).post().tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType()).addParams("stockcode", stockInfo.stockCode).addParams("market", String.valueOf
                (stockInfo.marketType)).addParamsIP().addParamsSource()
                .addParamsSession().setListener(deleteListener).build().execute();
    }

    private SStarRequestListener<Object> deleteListener = new SStarRequestListener<Object>() {

        @Override
        public void onSuccess(BaseBean<Object> data) {
            if (progress != null) {
                progress.cancel();
            }
            // Removes the local row matching both code and market, the same pair used by the
            // watchlist lookup in onStockPageChanged.
            SQLite.delete().from(MyStockTable.class)
                    .where(MyStockTable_Table.code.eq(stockInfo.stockCode))
                    .and(MyStockTable_Table.market.eq(stockInfo.marketType)).execute();
            isMyStockFlag = false;
            mTxtAdd.setText("加自选");
            mTxtAdd.setTextColor(Color.WHITE);
            mTxtAdd.setBackgroundColor(0xfff54949);
            bottomLine4.setVisibility(View.GONE);
        }

        @Override
        public void onEnd() {

        }

        @Override
        public void onFailure(Integer responseCode, String errorBody, VolleyError t) {
            if (progress != null) {
                progress.cancel();
            }
            ToastUtils.showText(StockDetailActivity.this, "删除失败, 请稍后重试");
        }

        @Override
        public void onStart() {
            progress = AlertDialogUtils.showProgress(StockDetailActivity.this, "请稍等...", false);
        }
    };

    /**
     * Subscribes the quote fields of the current entry; the matching unsubscribe sends the same
     * codes with a minus sign, so both must run with the same currentIndex.
     */
    private void subscribeBottomStock() {
        LiveApplication.getInstance().sendMessage(
                new SendMessage(10010, 100, stockBottomList.get(currentIndex).code
                        + "=+100,+102", null));
    }

    /**
     * Subscribes the minute-line stream of the current entry; it is paired with
     * unSubscribeBottomStockMinchart.
     */
    private void subscribeBottomStockMinchart() {
        LiveApplication.getInstance().sendMessage(
                new SendMessage(10010, 100, stockBottomList.get(currentIndex).code
                        + "=+600", null));
    }

    /**
     * Must run before currentIndex changes, or the old entry stays subscribed.
     */
    private void unSubscribeBottomStock() {
        LiveApplication.getInstance().sendMessage(
                new SendMessage(10010, 100, stockBottomList.get(currentIndex).code
                        + "=-100,-102", null));
    }

    private void unSubscribeBottomStockMinchart() {
        LiveApplication.getInstance().sendMessage(
                new SendMessage(10010, 100, stockBottomList.get(currentIndex).code
                        + "=-600", null));
    }

    private void showBottomMinchart() {
        // Listeners are attached only while the chart is open, so checking a radio while it is
        // closed does not switch subscriptions.
        mRadioGroupIndex.setOnCheckedChangeListener(radioGroupListener);
        mRadioGroupRelated.setOnCheckedChangeListener(radioGroupListener);
        // 为了保存昨闭数据
        float preClosePrice = minData.getPreClose();
        // A fresh series keeps lines from an earlier opening from mixing with the new stream.
        minData = new MinData();
        minData.setPreClose(preClosePrice);
        mIndexMinchart.setData(minData);
        subscribeBottomStockMinchart();
        cover.setVisibility(View.VISIBLE);
        mLinearBottomMinchart.setVisibility(View.VISIBLE);
        mImgBottomArrow.setImageResource(R.drawable.icon_arrow_red_down);
    }

    private void hideBottomMinchart() {
        // Detached first, so radio checks made while closed do not resubscribe.
        mRadioGroupIndex.setOnCheckedChangeListener(null);
        mRadioGroupRelated.setOnCheckedChangeListener(null);
        unSubscribeBottomStockMinchart();
        cover.setVisibility(View.GONE);
        mLinearBottomMinchart.setVisibility(View.GONE);
        mImgBottomArrow.setImageResource(R.drawable.icon_arrow_red_up);
    }

    /**
     * Merges a minute-line batch into minData without repeating the last minute.
     */
    private void filterRepeatMindata(List<SpecialKlineMinMessage.SpecKlineMin> klineMins) {
        // When the series is empty, a lone record with a positive time is dropped and any other
        // batch is appended whole.
        if (minData.getMinLines().size() == 0) {
            if (klineMins.size() == 1) {
                if (klineMins.get(0).getnTime() > 0) {
                    return;
                }
            }
            for (SpecialKlineMinMessage.SpecKlineMin min : klineMins) {
                minData.getMinLines().add(generateMinTimeLineData(min));
            }
        } else {
            // Once the series has data, only the first record counts: it replaces the last line
            // when both have the same time ID, else it is appended; e.g. a last ID of 5 with 5
            // incoming is replaced, and 6 incoming is added.
            MinTimeLineData lineData = generateMinTimeLineData(klineMins.get(0));
            int repeatIndex = minData.getMinLines().size() - 1;
            if (lineData.getId() == minData.getMinLines().get(repeatIndex).getId()) {
                minData.getMinLines().remove(repeatIndex);
            }
            minData.getMinLines().add(lineData);
        }
    }

    private MinTimeLineData generateMinTimeLineData(SpecialKlineMinMessage.SpecKlineMin min) {
        MinTimeLineData lineData = new MinTimeLineData();
        // Prices arrive scaled by 10000, e.g. 123400 becomes 12.34; trade value is divided by
        // 10000 and volume by 100.
        lineData.setAvgPx(min.getnAvePx() / 10000.0F);
        lineData.setId(min.getnTime());
        lineData.setLastpx(min.getnLastPx() / 10000.0F);
        lineData.setTradeValue(min.getLlValue() / 10000.0);
        lineData.setTradeVolume(min.getLlVolume() / 100.0);
        String time = HQUtils.getStringKlineTimeById(min.getnTime());
        // The first four characters of the time string become HH:MM, e.g. "0931" gives "09:31"; a
        // shorter string would throw.
        lineData.setTime(time.substring(0, 2) + ":" + time.substring(2, 4));
        return lineData;
    }

    /**
     * The same values fill both the index strip and the right-hand texts of the expanded chart.
     */
    private void updateIndexData() {
        mTxtBottomIndexPrice.setText(sdi.m_fCurPrice);
        mTxtBottomIndexPrice.setTextColor(sdi.colorCP);
        mTxtBottomIndexRange.setText(sdi.m_fRangePercent);
        mTxtBottomIndexRange.setTextColor(sdi.colorCP);
        mTxtBottomRightPrice.setText(sdi.m_fCurPrice);
        mTxtBottomRightPrice.setTextColor(sdi.colorCP);
        mTxtBottomRightDiff.setText(sdi.m_fDifferRange);
        mTxtBottomRightDiff.setTextColor(sdi.colorCP);
        mTxtBottomRightRange.setText(sdi.m_fRangePercent);
        mTxtBottomRightRange.setTextColor(sdi.colorCP);
    }

    /**
     * Both name views show the entry at currentIndex, so this must follow every change of
     * currentIndex or of the list.
     */
    private void resetBottomStockText() {
        mTxtBottomIndexName.setText(stockBottomList.get(currentIndex).name);
        mTxtBottomRightStockName.setText(stockBottomList.get(currentIndex).name);
    }

    class SnapshotReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops everything while the bottom entry is being switched or the activity is paused.
            if (!isBottomStockSubed) return;
            String action = intent.getAction();
            if ("con.jrj.action.quotes.oasis_msg_minline_action".equals(action)) {
                SpecialKlineMinMessage msg = (SpecialKlineMinMessage) intent.getSerializableExtra("data");
                // An empty batch is ignored before reading its first record.
                if (msg.klineMins.size() == 0) return;
                String nSecurityID = String.valueOf(msg.klineMins.get(0).getnSecurityID());
                // Batches for any other security are dropped, so a late batch for the previous
                // entry cannot enter the series.
                if (!stockBottomList.get(currentIndex).code.equals(nSecurityID)) return;
                filterRepeatMindata(msg.klineMins);
                if (minData.getMinLines().size() > 0) {
                    mIndexMinchart.repaint();
                }
            } else if ("con.jrj.action.quotes.snapshot".equals(action)) {
                SnapshotMessage msg = (SnapshotMessage) intent.getSerializableExtra("data");
                String nSecurityID = String.valueOf(msg.getnSecurityID());
                if (!stockBottomList.get(currentIndex).code.equals(nSecurityID)) return;
                double nLastPx = msg.getnLastPx() / 10000.0;// 现价
                double nPreClosePx = msg.getnPreClosePx() / 10000.0;// 昨收
                sdi.m_dPreClosePrice = nPreClosePx;
                // The chart's previous close is kept in step with each snapshot;
                // showBottomMinchart carries it into each new series.
                minData.setPreClose((float) sdi.m_dPreClosePrice);
                sdi.m_fCurPrice = NumberUtils.doubleToString2(nLastPx, sdi.DecimalNum);
                // The change is 0 while the last price is 0, otherwise last minus previous close;
                // the colour is derived from it.
                double temp = (nLastPx != 0) ? (nLastPx - nPreClosePx) : 0;
                // These values reach the screen only when the next calculated-snapshot message
                // calls updateIndexData.
                sdi.colorCP = NumberUtils.getColor(temp, sdi.defaultColor);
            } else if ("con.jrj.action.quotes.snapshot_calc".equals(action)) {
                SnapshotCalcMessage msg = (SnapshotCalcMessage) intent.getSerializableExtra("data");
                String nSecurityID = String.valueOf(msg.getnSecurityID());
                if (!stockBottomList.get(currentIndex).code.equals(nSecurityID)) return;
                double nPxChg = msg.getnPxChg() / 10000.0;// 涨跌
                // The ratio is scaled by 10000 and shown as a percent: 123 becomes 0.0123 and then
                // 1.23.
                double nPxChgRatio = msg.getnPxChgRatio() / 10000.0;// 涨跌幅
                sdi.m_fDifferRange = NumberUtils.diffDoubleToString(nPxChg, sdi.DecimalNum);// 涨跌
                sdi.m_fRangePercent = NumberUtils.getDiffPercent(nPxChgRatio * 100);// 涨跌幅
                updateIndexData();
            }
        }
    }

    private RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup
            .OnCheckedChangeListener() {

        // Handles both radio groups: the position of the checked button in its group becomes
        // currentIndex.
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Both streams of the old entry are dropped before currentIndex moves, since the
            // unsubscribes read currentIndex.
            unSubscribeBottomStock();
            unSubscribeBottomStockMinchart();
            initData();
            // Only valid while the group's children line up one to one with stockBottomList.
            currentIndex = group.indexOfChild(group.findViewById(checkedId));
            resetBottomStockText();
            subscribeBottomStock();
            subscribeBottomStockMinchart();
        }
    };

    private RequestListener relatedListener = new RequestListener() {
        @Override
        public void onStart() {
        }
        @Override
        public void onSuccess(String response) {
            // The response is ignored after onPause, so it neither subscribes nor registers while
            // paused.
            if (isPaused) return;
            CanalBean<List<RelatedStock>> relatedStockCanalBean = new Gson().fromJson(
                    response, new TypeToken<CanalBean<List<RelatedStock>>>() {}.getType());
            // List and buttons are rebuilt together in the same order so button positions match
            // list indices.
            stockBottomList.clear();
            mRadioGroupRelated.removeAllViews();
            for (RelatedStock relatedStock : removeDuplicate(relatedStockCanalBean.rows)) {
                // The quote code is the market prefix joined to the stock code.
                stockBottomList.add(new StockBottom(relatedStock.STKMK + relatedStock.STKCODE, relatedStock.STKSNAME));
                RadioButton relatedBtn = (RadioButton) LayoutInflater.from(StockDetailActivity.this).inflate(R.layout.radio_bottom_tab, null);
                relatedBtn.setText(relatedStock.STKSNAME);
                mRadioGroupRelated.addView(relatedBtn);
            }
            // With no related stocks the strip falls back to the three indices, the same as on
            // failure.
            if (stockBottomList.size() == 0){
                showHideSyIcon(false);
                initStockBottomList();
                resetBottomStockText();
                mRadioBtnHu.setChecked(true);
                mRadioGroupIndex.setVisibility(View.VISIBLE);
                mScrollRelated.setVisibility(View.GONE);
                mImgSy1.setVisibility(View.GONE);
            }else {
                showHideSyIcon(true);
                mRadioGroupIndex.setVisibility(View.GONE);
                mImgSy1.setVisibility(View.VISIBLE);
                mScrollRelated.setVisibility(View.VISIBLE);
                mScrollRelated.scrollTo(0, 0);
                // currentIndex is 0 here after onStockPageChanged, so the first related stock is
                // selected.
                RadioButton relatedBtn = (RadioButton) mRadioGroupRelated.getChildAt(currentIndex);
                resetBottomStockText();
                relatedBtn.setChecked(true);
            }
            // Set only after the list is final, then the first entry is subscribed and the
            // receiver registered.
            isBottomStockSubed = true;
            initData();
            subscribeBottomStock();
            mBroadcastManager.registerReceiver(mReceiver, filter);
        }

        @Override
        public void onFailure(VolleyError error) {
            if (isPaused) return;
            showHideSyIcon(false);
            mRadioGroupIndex.setVisibility(View.VISIBLE);
            mScrollRelated.setVisibility(View.GONE);
            mImgSy1.setVisibility(View.GONE);
            initStockBottomList();
            resetBottomStockText();
            mRadioBtnHu.setChecked(true);
            isBottomStockSubed = true;
            initData();
            subscribeBottomStock();
            mBroadcastManager.registerReceiver(mReceiver, filter);
        }

        @Override
        public void onEnd() {
            // Unlocks the pager after either outcome unless the activity has been paused.
            if (isPaused) return;
            mPager.setScrollable(true);
        }
    };

    /**
     * These are the entries for non-688 stocks and the fallback when related stocks are missing;
     * their order is the one currentIndex indexes.
     */
    private void initStockBottomList() {
        stockBottomList.clear();
        stockBottomList.add(new StockBottom("1000001","上证指数"));
        stockBottomList.add(new StockBottom("2399001","深证成指"));
        stockBottomList.add(new StockBottom("2399006","创业板指"));
    }

    /**
     * Tests only the code prefix, so any code beginning with 688 takes the related-stock path.
     */
    private boolean isKCB(){
        return stockInfo.stockCode.startsWith("688");
    }

    /**
     * The stock code is inserted into the query, which asks for at most 10 rows; the raw string
     * response goes to relatedListener.
     */
    private void getRelatedStock(){
        String url = String.format("http://related.example/Base/V_BS_HOLDER_RELATIONSHIP/filter-STOCKCODE-str=%s&full=2" +
                "&encoding=utf8&limit=10",stockInfo.stockCode);
        new SStarRequestBuilder<String>().url(url).tag(mTag)
                .setListener(relatedListener).build().executeString();
    }

    /**
     * Keeps the first occurrence of each element in its original order, with duplicates judged by
     * RelatedStock's equals and hashCode.
     */
    private List<RelatedStock> removeDuplicate(List<RelatedStock> list) {
        Set<RelatedStock> set = new HashSet<RelatedStock>();
        List<RelatedStock> newList = new ArrayList<RelatedStock>();
        for (RelatedStock element : list) {
            if (set.add(element))
                newList.add(element);
        }
        return newList;
    }

    /**
     * Sets or clears the right-hand drawable of the index name; 0 removes it.
     */
    private void showHideSyIcon(boolean canShow){
        mTxtBottomIndexName.setCompoundDrawablesWithIntrinsicBounds(0,0,canShow ? R.drawable.icon_bottom_sy:0,0);
    }
}
