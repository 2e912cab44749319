package com.fenbenex.live.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.StockDetailHorizontalActivity;
import com.fenbenex.live.adapter.TradeListAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.CanalBean;
import com.fenbenex.live.bean.CompanyInfo;
import com.fenbenex.live.bean.NewAdv;
import com.fenbenex.live.bean.RelatedStock;
import com.fenbenex.live.net.RequestListener;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.stock.HqInterface;
import com.fenbenex.live.stock.bean.StockNews;
import com.fenbenex.live.stock.minchart.Utility;
import com.fenbenex.live.stock.net.ByteRequestBuilder;
import com.fenbenex.live.stock.net.ByteRequestListener;
import com.fenbenex.live.stock.newk.bean.KLineData;
import com.fenbenex.live.stock.newk.bean.MinData;
import com.fenbenex.live.stock.newk.bean.MinTimeLineData;
import com.fenbenex.live.stock.newk.bean.StockDetailInfo;
import com.fenbenex.live.stock.newk.bean.StockInfo;
import com.fenbenex.live.stock.newk.bean.TradeDetail;
import com.fenbenex.live.stock.newk.views.AutoHeightWebView;
import com.fenbenex.live.stock.newk.views.KLineView;
import com.fenbenex.live.stock.newk.views.MinChartView;
import com.fenbenex.live.stock.newk.views.RefreshHeader;
import com.fenbenex.live.stock.newk.views.StockQuoteView;
import com.fenbenex.live.stock.newk.views.TradeListView;
import com.fenbenex.live.utils.AdvNavigator;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.IndexInfoDialog;
import com.fenbenex.live.utils.NumberUtils;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.StockInfoDialog;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.CompanyView;
import com.fenbenex.live.views.FundView;
import com.fenbenex.live.views.RelatedView;
import com.fenbenex.live.views.StockNewsTabView;
import com.fenbenex.stocklibrary.rquotes.tools.ReceiveMsgListener;
import com.fenbenex.stocklibrary.rquotes.tools.SendMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.QuoteInfoMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.SnapshotCalcMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.SnapshotMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.SpecialKlineMinMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.StockInfoMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.TradeRecordMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.UdaInfoMessage;
import com.fenbenex.stocklibrary.rquotes.tools.utils.HQUtils;
import com.fenbenex.stocklibrary.rquotes.tools.utils.TimeUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Listens for clicks on the header row and on the quote/trade-list switcher; onClick tells the two
 * apart by view id.
 */
public class StockDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Milliseconds between panhou polls, which panhouListener.onEnd schedules on handler while the
     * page is subscribed.
     */
    private static final int DELAY = 30 * 1000;

    /**
     * Set true in onViewCreated and false in onDestroyView, so setUserVisibleHint only touches
     * views that exist.
     */
    private boolean isCreated;
    /**
     * Last value passed to setUserVisibleHint; onResume and onPause subscribe or unsubscribe only
     * when this is true.
     */
    private boolean isVisible;
    /**
     * True from sub() until unSub(); SnapshotReceiver drops every broadcast and panhou polling
     * stops rescheduling while it is false.
     */
    private boolean isSubed;

    /**
     * Each flag is set in its listener's onStart and cleared in onEnd, so switching back to a
     * chart while its request is in flight does not send a second request.
     */
    private boolean isFiveDayLoading;
    private boolean isDayKLoading;
    private boolean isWeekKLoading;
    private boolean isMonthKLoading;
    /**
     * Set by the first initWebView call so the page loads once per view; destroyWebView only tears
     * the web view down when it is true.
     */
    private boolean isWebLoaded;

    /**
     * Trade date used by the last five-day request; request5Day skips a new one while it equals
     * the current snapshot date and data is already held.
     */
    private String lastRequestDate;
    /**
     * Days of the five-day chart, cleared and refilled by fiveDayListener; the minute-line branch
     * of the receiver only redraws the five-day chart when this list is non-empty.
     */
    private List<MinData> fiveDayList;
    /**
     * Id of the first bar in the last parsed response for each period. A non-empty value means
     * that chart is loaded and requestKData will not fetch it again; onDestroyView resets all
     * three.
     */
    private String dayKMinId;
    private String weekKMinId;
    private String monthKMinId;

    /**
     * Receiver, manager and filter are created anew by each sub() call and the same receiver is
     * unregistered by unSub().
     */
    private SnapshotReceiver mReceiver;
    private LocalBroadcastManager mBroadcastManager;
    private IntentFilter filter;

    /**
     * Raw fragment argument, split in onCreate into code, index flag and name, and passed
     * unchanged to the landscape activity on full-screen clicks.
     */
    private String data;
    /**
     * First field of data; its first character is the market type and the rest the stock code.
     * Push handlers compare it with String.valueOf of each message's security id.
     */
    private String code;
    /**
     * Shared quote state: sub() replaces it with a fresh object, every receiver branch writes into
     * it, and unSub() sets it to null.
     */
    private StockDetailInfo sdi;
    /**
     * nTime of the latest snapshot push; while it is 0 the minute-line branch dates data with the
     * current date instead of getSnapshotDate().
     */
    private int snapshotTime;
    private MinData minData;
    /**
     * Last price from the snapshot push; 0 means none has arrived, and the stock-info branch then
     * skips market-value calculation.
     */
    private double currentPrice = 0.00d;
    /**
     * Latest stock-info push for this code; supplies limit prices and share counts, stays null
     * until it arrives and is cleared by unSub().
     */
    private StockInfoMessage stockInfoMessage;

    /**
     * Progress dialog opened by receive1 when the quote connection starts, cancelled on success or
     * error.
     */
    private AlertDialog progress;

    /**
     * True while the header row is on screen; decides whether title updates carry the snapshot
     * time or the price and percent change.
     */
    private boolean isShowTime = true;

    /**
     * Host activity, set in onAttach; receives page changes from sub() and title text from the
     * scroll listener and push handlers.
     */
    private OnStockPageChangedListener mListener;

    /**
     * Runs the delayed panhou polls; unSub() removes all of its callbacks and messages, which ends
     * polling.
     */
    private Handler handler = new Handler();

    /**
     * Market, code, name, index flag and type built in onCreate; every request URL and tab
     * decision reads it.
     */
    private StockInfo stockInfo;

    /**
     * Detail dialogs opened from the header; updateDialog refreshes whichever matches the security
     * type while it is showing.
     */
    private StockInfoDialog stockInfoDialog;
    private IndexInfoDialog indexInfoDialog;

    private LinearLayout mLinearTop;
    private TextView mTxtLastPrice;
    private TextView mTxtDiff;
    private TextView mTxtDiffRange;
    private TextView mTxtHigh;
    private TextView mTxtLow;
    private TextView mTxtOpen;
    private TextView mTxtValue;
    private TextView mTxtHuanshou;
    private TextView mTxtLiangbi;

    private KLineView mMonthK;
    private KLineView mWeekK;
    private KLineView mDayK;

    private TextView mTxtKLineDate;
    private TextView mTxtKLineHigh;
    private TextView mTxtKLineLow;
    private TextView mTxtKLineOpen;
    private TextView mTxtKLineClose;
    private TextView mTxtKLineDiff;

    private LinearLayout mKLineLongPressContainer;

    private RadioGroup mRadioGroup;
    private RadioButton mRadioMinchart;
    private RadioButton mRadioFiveDay;
    private RadioButton mRadioDayK;
    private RadioButton mRadioWeekK;
    private RadioButton mRadioMonthK;

    private LinearLayout mMinchartContainer;
    private MinChartView minChartView;
    private MinChartView fiveDayMinChartView;

    private TextView mTxtMinchartTime;
    private TextView mTxtMinchartLastPx;
    private TextView mTxtMinchartDiff;
    private TextView mTxtMinchartVolumn;
    private TextView mTxtMinchartAvg;

    private LinearLayout mMinchartLongPressContainer;

    private View line0;
    private View line1;
    private View line2;
    private View line3;
    private View line4;
    private View line5;

    private RadioGroup mRadioGroupNav;
    private RadioButton mRBNav0;
    private RadioButton mRBNav1;
    private RadioButton mRBNav2;
    private RadioButton mRBNav3;
    private RadioButton mRBNav4;
    private RadioButton mRBNav5;
    private RadioButton mRBNav6;

    private StockNewsTabView stockNewsTabView0;
    private StockNewsTabView stockNewsTabView1;
    private StockNewsTabView stockNewsTabView2;

    /**
     * Analysis page loaded lazily by initWebView; destroyWebView sets this to null after
     * destroying it.
     */
    private AutoHeightWebView mWeb;
    private CompanyView companyView;
    private FundView fundView;

    private RelatedView relatedView;

    /**
     * Scroll container whose position drives the title text and the pinned bottom nav, and whose
     * scroll state gates pull-to-refresh.
     */
    private NestedScrollView mScroll;

    /**
     * Trade list fed by the trade-record push; its touch state blocks pull-to-refresh and unSub()
     * clears its adapter.
     */
    private TradeListView mTradeList;
    private TradeListAdapter mTradeAdapter;

    private LinearLayout mStockMingxi;
    private StockQuoteView mStockQuote;
    private LinearLayout mQuoteContainer;
    private TextView mTxtQuote5;
    private TextView mTxtMingxi;

    /**
     * Right-hand quote panel beside the intraday chart, toggled by the chart's show/hide button
     * and hidden for indexes.
     */
    private LinearLayout mLinearMinchartRight;

    private FrameLayout mFrameBottomContainer;
    private LinearLayout mLinearTopContainer;
    private FrameLayout mFrameContentContainer;
    private LinearLayout mLinearBottomNav;

    /**
     * Compares scroll offset with two layout heights. Example: header 200 px, top container 600
     * px, scrollY 700: the title switches to price and percent, and the nav is translated down by
     * 100 px, exactly the distance scrolled past the container, so it stays at the top of the
     * visible area.
     */
    private NestedScrollView.OnScrollChangeListener onScrollChangeListener = new NestedScrollView.OnScrollChangeListener() {

        @Override
        public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Switching isShowTime here also changes which kind of title the snapshot and
            // snapshot_calc pushes later write.
            if (scrollY > mLinearTop.getHeight()) {
                isShowTime = false;
                mListener.onTitleTextChanged(sdi.m_fCurPrice + "   " + sdi.m_fRangePercent);
            } else {
                isShowTime = true;
                mListener.onTitleTextChanged(sdi.time);
            }
            // At or above the container height the translation resets to 0 so the nav sits back in
            // its layout position.
            if (scrollY > mLinearTopContainer.getHeight()) {
                mLinearBottomNav.setTranslationY(scrollY - mLinearTopContainer.getHeight());
            } else {
                mLinearBottomNav.setTranslationY(0);
            }
        }
    };

    private PtrClassicFrameLayout mRefresh;
    /**
     * Pull-to-refresh handler; onRefreshBegin only posts refreshComplete after 1000 ms and sends
     * no request.
     */
    private PtrDefaultHandler defaultHandler = new PtrDefaultHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // A pull starts only when the scroll view is at its top and no chart is in long-press
            // cross-line mode and the trade list is not being touched, so those gestures are not
            // taken over by the refresh frame.
            return !canChildScrollUp(mScroll) && !minChartView.isLongPress() && !fiveDayMinChartView.isLongPress()
                    && !mDayK.isLongPress() && !mWeekK.isLongPress() && !mMonthK.isLongPress() && !mTradeList.isTouched();
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            mRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefresh.refreshComplete();
                }
            }, 1000);
        }
    };

    /**
     * Shared by the intraday and five-day chart views; it fills the long-press info row and
     * handles the chart buttons.
     */
    private MinChartView.OnMinChartChangedListener minChartChangedListener = new MinChartView.OnMinChartChangedListener() {
        @Override
        public void onShowCrossLine(MinTimeLineData data, float preClose) {
            if (mMinchartLongPressContainer.getVisibility() == View.GONE) {
                mMinchartLongPressContainer.setVisibility(View.VISIBLE);
            }

            mTxtMinchartTime.setText(data.getTime());
            mTxtMinchartLastPx.setText(NumberUtils.doubleToString(data.getLastpx(), 2));
            mTxtMinchartLastPx.setTextColor(NumberUtils.getColor(data.getLastpx() - preClose));
            // Percent change from the previous close: preClose 10.00 and lastpx 10.50 give 0.05,
            // shown as 5 percent after the ×100. A preClose of 0 leaves diff at 0 rather than
            // dividing by zero.
            float diff = 0.0f;
            if (preClose != 0) {
                diff = (data.getLastpx() - preClose) / preClose;
            }
            mTxtMinchartDiff.setText(NumberUtils.getPercent(diff * 100));
            mTxtMinchartDiff.setTextColor(NumberUtils.getColor(data.getLastpx() - preClose));
            // Volumes above 10000 are divided by 10000 and shown with two decimals and 万手, so
            // 25000 becomes 2.5 before formatting; exactly 10000 or less is shown whole with 手.
            String volumn;
            if (data.getTradeVolume() > 10000) {
                volumn = NumberUtils.doubleToString(data.getTradeVolume() / 10000.0, 2) + "万手";
            } else {
                volumn = NumberUtils.doubleToString(data.getTradeVolume(), 0) + "手";
            }

            mTxtMinchartVolumn.setText(volumn);
            mTxtMinchartAvg.setText(NumberUtils.doubleToString(data.getAvgPx(), 2));
            mTxtMinchartAvg.setTextColor(NumberUtils.getColor(data.getLastpx() - preClose));
        }

        @Override
        public void onHideCrossLine() {
            if (mMinchartLongPressContainer.getVisibility() == View.VISIBLE) {
                mMinchartLongPressContainer.setVisibility(View.GONE);
            }
        }

        // Opens the landscape activity with tab 0 for intraday or 1 for five-day; if neither
        // button is checked no tab extra is added.
        @Override
        public void onFullScreenClicked() {
            Intent intent = new Intent(getActivity(), StockDetailHorizontalActivity.class);
            intent.putExtra("data", data);
            if (mRadioMinchart.isChecked()) {
                intent.putExtra("tab", 0);
            } else if (mRadioFiveDay.isChecked()) {
                intent.putExtra("tab", 1);
            }
            startActivity(intent);
        }

        // Hides or shows the right quote panel and tells the chart which icon to draw for the new
        // state.
        @Override
        public void onShowHideClicked() {
            if (mLinearMinchartRight.getVisibility() == View.VISIBLE) {
                mLinearMinchartRight.setVisibility(View.GONE);
                minChartView.changeImgShow();
            } else {
                mLinearMinchartRight.setVisibility(View.VISIBLE);
                minChartView.changeImgHide();
            }
        }
    };

    /**
     * Shared by the day, week and month K-line views; fills the long-press row and opens full
     * screen with tabs 2, 3 or 4.
     */
    private KLineView.OnKLineChangedListener onKLineChangedListener = new KLineView.OnKLineChangedListener() {
        @Override
        public void onShowCrossLine(KLineData data) {
            if (mKLineLongPressContainer.getVisibility() == View.GONE) {
                mKLineLongPressContainer.setVisibility(View.VISIBLE);
            }
            // The bar date is the integer set from the kline id in generateKLineData; characters
            // 4–5 and 6–7 are joined with a dash, so an eight-digit ABCDEFGH becomes EF-GH. Fewer
            // than eight digits would make substring throw.
            String date = String.valueOf(data.getDate());
            date = date.substring(4, 6) + "-" + date.substring(6, 8);
            mTxtKLineDate.setText(date);
            mTxtKLineHigh.setText(NumberUtils.doubleToString(data.getHigh(), 2));
            mTxtKLineHigh.setTextColor(NumberUtils.getColor(data.getHigh() - data.getPreClose()));
            mTxtKLineLow.setText(NumberUtils.doubleToString(data.getLow(), 2));
            mTxtKLineLow.setTextColor(NumberUtils.getColor(data.getLow() - data.getPreClose()));
            mTxtKLineOpen.setText(NumberUtils.doubleToString(data.getOpen(), 2));
            mTxtKLineOpen.setTextColor(NumberUtils.getColor(data.getOpen() - data.getPreClose()));
            mTxtKLineClose.setText(NumberUtils.doubleToString(data.getClose(), 2));
            mTxtKLineClose.setTextColor(NumberUtils.getColor(data.getClose() - data.getPreClose()));
            mTxtKLineDiff.setText(NumberUtils.getPercent(data.getDiffrate()));
            mTxtKLineDiff.setTextColor(NumberUtils.getColor(data.getClose() - data.getPreClose()));
        }

        @Override
        public void onHideCrossLine() {
            if (mKLineLongPressContainer.getVisibility() == View.VISIBLE) {
                mKLineLongPressContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFullScreenClicked() {
            Intent intent = new Intent(getActivity(), StockDetailHorizontalActivity.class);
            intent.putExtra("data", data);
            if (mRadioDayK.isChecked()) {
                intent.putExtra("tab", 2);
            } else if (mRadioWeekK.isChecked()) {
                intent.putExtra("tab", 3);
            } else if (mRadioMonthK.isChecked()) {
                intent.putExtra("tab", 4);
            }
            startActivity(intent);
        }

        @Override
        public void onEndIndexReached() {

        }
    };

    /**
     * Implemented by the host activity: onStockPageChanged is called from sub() with the fresh
     * sdi, onTitleTextChanged with either the snapshot time or price and percent.
     */
    public interface OnStockPageChangedListener {
        void onStockPageChanged(StockInfo stockInfo, StockDetailInfo sdi);

        void onTitleTextChanged(String text);
    }

    /**
     * The data string is comma-separated: the prefixed code, "1" for an index, and the display
     * name; onCreate relies on at least three fields.
     */
    public static StockDetailFragment newInstance(String data) {
        StockDetailFragment fragment = new StockDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fails fast with a RuntimeException if the host does not implement
     * OnStockPageChangedListener, since sub() and the scroll listener call it unconditionally.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnStockPageChangedListener) {
            mListener = (OnStockPageChangedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnStockPageChangedListener");
        }
    }

    /**
     * Parses the argument before any view exists. Example: code "2000001" with flag "0" gives
     * marketType 2, marketTypeStr "sz", stockCode "000001", not an index, stockType 1.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = getArguments().getString("data");
        String[] strs = data.split(",");
        code = strs[0];
        stockInfo = new StockInfo();
        // Integer.parseInt throws if the first character of the code is not a digit.
        stockInfo.marketType = Integer.parseInt(code.substring(0, 1));
        stockInfo.stockCode = code.substring(1);
        stockInfo.marketTypeStr = stockInfo.marketType == 1 ? "sh" : "sz";
        stockInfo.stockName = strs[2];
        stockInfo.isIndex = "1".equals(strs[1]);
        // stockType is 3 for indexes, 2 for codes starting with 200 or 900, otherwise 1; the index
        // check wins even for such codes.
        if (stockInfo.isIndex) {
            stockInfo.stockType = 3;
        } else if (stockInfo.stockCode.startsWith("200") || stockInfo.stockCode.startsWith("900")) {
            stockInfo.stockType = 2;
        } else {
            stockInfo.stockType = 1;
        }
    }

    /**
     * Inflates the page layout without attaching it; onViewCreated looks up and wires every child.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.fragment_stock_detail, container, false);
    }

    /**
     * Looks up all views, wires listeners, selects the first chart and first tab (which start
     * their loads), then adjusts tabs and panels by security type.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view as ready before any listener can run, so a later setUserVisibleHint may
        // subscribe.
        isCreated = true;
        stockInfoDialog = new StockInfoDialog(getActivity());
        indexInfoDialog = new IndexInfoDialog(getActivity());

        mImgAdv = (ImageView) view.findViewById(R.id.img_adv);
        mLinearTop = (LinearLayout) view.findViewById(R.id.linear_top);
        mTxtLastPrice = (TextView) view.findViewById(R.id.text_last_price);
        mTxtDiff = (TextView) view.findViewById(R.id.text_diff);
        mTxtDiffRange = (TextView) view.findViewById(R.id.text_diff_range);
        mTxtHigh = (TextView) view.findViewById(R.id.text_high);
        mTxtLow = (TextView) view.findViewById(R.id.text_low);
        mTxtOpen = (TextView) view.findViewById(R.id.text_open);
        mTxtValue = (TextView) view.findViewById(R.id.text_value);
        mTxtHuanshou = (TextView) view.findViewById(R.id.text_huanshou);
        mTxtLiangbi = (TextView) view.findViewById(R.id.text_liangbi);
        mLinearPanhou = (LinearLayout) view.findViewById(R.id.linear_panhou);
        mTxtPanhouValue = (TextView) view.findViewById(R.id.text_panhou_value);
        mTxtPanhouVolumn = (TextView) view.findViewById(R.id.text_panhou_volumn);

        mLinearTop.setOnClickListener(this);

        mRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        mRadioMinchart = (RadioButton) view.findViewById(R.id.radio_button_minchart);
        mRadioFiveDay = (RadioButton) view.findViewById(R.id.radio_button_five_day);
        mRadioDayK = (RadioButton) view.findViewById(R.id.radio_button_day_k);
        mRadioWeekK = (RadioButton) view.findViewById(R.id.radio_button_week_k);
        mRadioMonthK = (RadioButton) view.findViewById(R.id.radio_button_month_k);

        mMinchartContainer = (LinearLayout) view.findViewById(R.id.linear_minchart_container);
        minChartView = (MinChartView) view.findViewById(R.id.minchart);
        fiveDayMinChartView = (MinChartView) view.findViewById(R.id.minchart_5);
        fiveDayList = new ArrayList<>();
        minChartView.setOnMinChartChangedListener(minChartChangedListener);
        fiveDayMinChartView.setOnMinChartChangedListener(minChartChangedListener);

        mDayK = (KLineView) view.findViewById(R.id.day_k);
        mWeekK = (KLineView) view.findViewById(R.id.week_k);
        mMonthK = (KLineView) view.findViewById(R.id.month_k);
        mDayK.setOnKLineChangedListener(onKLineChangedListener);
        mWeekK.setOnKLineChangedListener(onKLineChangedListener);
        mMonthK.setOnKLineChangedListener(onKLineChangedListener);

        mMinchartLongPressContainer = (LinearLayout) view.findViewById(R.id.linear_minchart_long_press_container);
        mTxtMinchartTime = (TextView) view.findViewById(R.id.text_minchart_time);
        mTxtMinchartLastPx = (TextView) view.findViewById(R.id.text_minchart_last_px);
        mTxtMinchartDiff = (TextView) view.findViewById(R.id.text_minchart_diff);
        mTxtMinchartVolumn = (TextView) view.findViewById(R.id.text_minchart_volumn);
        mTxtMinchartAvg = (TextView) view.findViewById(R.id.text_minchart_avg);

        mKLineLongPressContainer = (LinearLayout) view.findViewById(R.id.linear_kline_long_press_container);
        mTxtKLineDate = (TextView) view.findViewById(R.id.text_kline_date);
        mTxtKLineHigh = (TextView) view.findViewById(R.id.text_kline_high);
        mTxtKLineLow = (TextView) view.findViewById(R.id.text_kline_low);
        mTxtKLineOpen = (TextView) view.findViewById(R.id.text_kline_open);
        mTxtKLineClose = (TextView) view.findViewById(R.id.text_kline_close);
        mTxtKLineDiff = (TextView) view.findViewById(R.id.text_kline_diff);

        mQuoteContainer = (LinearLayout) view.findViewById(R.id.linear_quote_container);
        mQuoteContainer.setOnClickListener(this);
        mStockMingxi = (LinearLayout) view.findViewById(R.id.stock_mingxi);
        mStockQuote = (StockQuoteView) view.findViewById(R.id.stock_quote);
        mTradeList = (TradeListView) view.findViewById(R.id.trade_list);
        mTradeAdapter = new TradeListAdapter(getActivity());
        mTradeList.setDivider(null);
        mTradeList.setAdapter(mTradeAdapter);
        mTxtQuote5 = (TextView) view.findViewById(R.id.text_quote5);
        mTxtMingxi = (TextView) view.findViewById(R.id.text_mingxi);

        mLinearMinchartRight = (LinearLayout) view.findViewById(R.id.linear_minchart_right);

        mFrameBottomContainer = (FrameLayout) view.findViewById(R.id.frame_bottom_container);
        mLinearTopContainer = (LinearLayout) view.findViewById(R.id.linear_top_container);
        mFrameContentContainer = (FrameLayout) view.findViewById(R.id.frame_content_container);
        mLinearBottomNav = (LinearLayout) view.findViewById(R.id.linear_bottom_nav);
        // Measures the nav with unspecified specs to get its natural height, then pads the content
        // container by that height so content starts below the nav that the scroll listener
        // translates.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLinearBottomNav.measure(w, h);
        mFrameContentContainer.setPadding(0, mLinearBottomNav.getMeasuredHeight(), 0, 0);


        // Each branch shows one chart and hides the rest; the intraday chart needs no request
        // because pushes fill it, while the others fetch lazily and skip if already loaded or
        // loading.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.radio_button_minchart) {
                    mMinchartContainer.setVisibility(View.VISIBLE);
                    fiveDayMinChartView.setVisibility(View.GONE);
                    mDayK.setVisibility(View.GONE);
                    mWeekK.setVisibility(View.GONE);
                    mMonthK.setVisibility(View.GONE);

                } else if (id == R.id.radio_button_five_day) {
                    mMinchartContainer.setVisibility(View.GONE);
                    fiveDayMinChartView.setVisibility(View.VISIBLE);
                    mDayK.setVisibility(View.GONE);
                    mWeekK.setVisibility(View.GONE);
                    mMonthK.setVisibility(View.GONE);

                    request5Day();
                } else if (id == R.id.radio_button_day_k) {
                    mMinchartContainer.setVisibility(View.GONE);
                    fiveDayMinChartView.setVisibility(View.GONE);
                    mDayK.setVisibility(View.VISIBLE);
                    mWeekK.setVisibility(View.GONE);
                    mMonthK.setVisibility(View.GONE);

                    requestKData("day");
                } else if (id == R.id.radio_button_week_k) {
                    mMinchartContainer.setVisibility(View.GONE);
                    fiveDayMinChartView.setVisibility(View.GONE);
                    mDayK.setVisibility(View.GONE);
                    mWeekK.setVisibility(View.VISIBLE);
                    mMonthK.setVisibility(View.GONE);

                    requestKData("week");
                } else if (id == R.id.radio_button_month_k) {
                    mMinchartContainer.setVisibility(View.GONE);
                    fiveDayMinChartView.setVisibility(View.GONE);
                    mDayK.setVisibility(View.GONE);
                    mWeekK.setVisibility(View.GONE);
                    mMonthK.setVisibility(View.VISIBLE);

                    requestKData("month");
                }
            }
        });

        // Checked after the listener is set so the intraday branch runs and hides the other charts
        // on first display.
        mRadioMinchart.setChecked(true);

        stockNewsTabView0 = (StockNewsTabView) view.findViewById(R.id.stock_news_tab0);
        stockNewsTabView1 = (StockNewsTabView) view.findViewById(R.id.stock_news_tab1);
        stockNewsTabView2 = (StockNewsTabView) view.findViewById(R.id.stock_news_tab2);
        mWeb = (AutoHeightWebView) view.findViewById(R.id.webview);
        companyView = (CompanyView) view.findViewById(R.id.company_view);
        fundView = (FundView) view.findViewById(R.id.fund_view);

        relatedView = (RelatedView) view.findViewById(R.id.related_view);

        mRadioGroupNav = (RadioGroup) view.findViewById(R.id.radio_group_nav);
        mRBNav0 = (RadioButton) view.findViewById(R.id.nav_radio0);
        mRBNav1 = (RadioButton) view.findViewById(R.id.nav_radio1);
        mRBNav2 = (RadioButton) view.findViewById(R.id.nav_radio2);
        mRBNav3 = (RadioButton) view.findViewById(R.id.nav_radio3);
        mRBNav4 = (RadioButton) view.findViewById(R.id.nav_radio4);
        mRBNav5 = (RadioButton) view.findViewById(R.id.nav_radio5);
        mRBNav6 = (RadioButton) view.findViewById(R.id.nav_radio6);
        line0 = view.findViewById(R.id.line0);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        line3 = view.findViewById(R.id.line3);
        line4 = view.findViewById(R.id.line4);
        line5 = view.findViewById(R.id.line5);

        // Seven bottom tabs; each branch shows one content view and triggers its lazy load, and
        // each load method returns early if its view is already loading or loaded.
        mRadioGroupNav.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.nav_radio0) {
                    stockNewsTabView0.setVisibility(View.VISIBLE);
                    stockNewsTabView1.setVisibility(View.GONE);
                    stockNewsTabView2.setVisibility(View.GONE);
                    mWeb.setVisibility(View.GONE);
                    companyView.setVisibility(View.GONE);
                    fundView.setVisibility(View.GONE);
                    relatedView.setVisibility(View.GONE);

                    // For the first three tabs, indexes for which isShowCFG() holds load
                    // constituent ranks, ordinary stocks load news lists, and other indexes load
                    // nothing.
                    if (stockInfo.isIndex && isShowCFG()) {
                        requestCFG(0);
                    } else if (!stockInfo.isIndex) {
                        requestNews(0);
                    }

                } else if (checkedId == R.id.nav_radio1) {
                    stockNewsTabView0.setVisibility(View.GONE);
                    stockNewsTabView1.setVisibility(View.VISIBLE);
                    stockNewsTabView2.setVisibility(View.GONE);
                    mWeb.setVisibility(View.GONE);
                    companyView.setVisibility(View.GONE);
                    fundView.setVisibility(View.GONE);
                    relatedView.setVisibility(View.GONE);

                    if (stockInfo.isIndex && isShowCFG()) {
                        requestCFG(1);
                    } else if (!stockInfo.isIndex) {
                        requestNews(1);
                    }
                } else if (checkedId == R.id.nav_radio2) {
                    stockNewsTabView0.setVisibility(View.GONE);
                    stockNewsTabView1.setVisibility(View.GONE);
                    stockNewsTabView2.setVisibility(View.VISIBLE);
                    mWeb.setVisibility(View.GONE);
                    companyView.setVisibility(View.GONE);
                    fundView.setVisibility(View.GONE);
                    relatedView.setVisibility(View.GONE);

                    if (stockInfo.isIndex && isShowCFG()) {
                        requestCFG(2);
                    } else if (!stockInfo.isIndex) {
                        requestNews(2);
                    }
                } else if (checkedId == R.id.nav_radio3) {
                    stockNewsTabView0.setVisibility(View.GONE);
                    stockNewsTabView1.setVisibility(View.GONE);
                    stockNewsTabView2.setVisibility(View.GONE);
                    mWeb.setVisibility(View.VISIBLE);
                    companyView.setVisibility(View.GONE);
                    fundView.setVisibility(View.GONE);
                    relatedView.setVisibility(View.GONE);

                    initWebView();
                } else if (checkedId == R.id.nav_radio4) {
                    stockNewsTabView0.setVisibility(View.GONE);
                    stockNewsTabView1.setVisibility(View.GONE);
                    stockNewsTabView2.setVisibility(View.GONE);
                    mWeb.setVisibility(View.GONE);
                    companyView.setVisibility(View.VISIBLE);
                    fundView.setVisibility(View.GONE);
                    relatedView.setVisibility(View.GONE);

                    getCompanyInfo();
                } else if (checkedId == R.id.nav_radio5) {
                    stockNewsTabView0.setVisibility(View.GONE);
                    stockNewsTabView1.setVisibility(View.GONE);
                    stockNewsTabView2.setVisibility(View.GONE);
                    mWeb.setVisibility(View.GONE);
                    companyView.setVisibility(View.GONE);
                    fundView.setVisibility(View.VISIBLE);
                    relatedView.setVisibility(View.GONE);

                    requestTradeScaleStat();
                } else if (checkedId == R.id.nav_radio6) {
                    stockNewsTabView0.setVisibility(View.GONE);
                    stockNewsTabView1.setVisibility(View.GONE);
                    stockNewsTabView2.setVisibility(View.GONE);
                    mWeb.setVisibility(View.GONE);
                    companyView.setVisibility(View.GONE);
                    fundView.setVisibility(View.GONE);
                    relatedView.setVisibility(View.VISIBLE);

                    getRelatedStock();
                }
            }
        });

        // Checked only after the listener is set, so the first tab starts loading as soon as the
        // view is built.
        mRBNav0.setChecked(true);

        // Adjusts tabs by type: indexes with constituent ranks relabel tabs 0–2 and hide 3–6;
        // other indexes hide the whole bottom area; 688 codes hide tabs 1–3 and show the panhou
        // row; other stocks hide tabs 4–6. Divider lines are hidden to match.
        if (stockInfo.isIndex) {
            mLinearMinchartRight.setVisibility(View.GONE);
            minChartView.hideImgShowHide();
            if (isShowCFG()) {
                minChartView.setDrawAvgLine(true);
                fiveDayMinChartView.setDrawAvgLine(true);
                mRBNav0.setText("成分股涨幅");
                mRBNav1.setText("成分股跌幅");
                mRBNav2.setText("成分股换手");
                mRBNav3.setVisibility(View.GONE);
                mRBNav4.setVisibility(View.GONE);
                mRBNav5.setVisibility(View.GONE);
                mRBNav6.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
            } else {
                minChartView.setDrawAvgLine(false);
                fiveDayMinChartView.setDrawAvgLine(false);
                mFrameBottomContainer.setVisibility(View.GONE);
            }
        } else {
            // The panhou row stays hidden for every other security, so only 688 codes show the
            // after-close volume and value.
            if (isKCB()) {
                mRBNav1.setVisibility(View.GONE);
                mRBNav2.setVisibility(View.GONE);
                mRBNav3.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);

                mLinearPanhou.setVisibility(View.VISIBLE);
            } else {
                mRBNav4.setVisibility(View.GONE);
                mRBNav5.setVisibility(View.GONE);
                mRBNav6.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
            }
        }

        // The scroll listener reads mLinearTop, sdi and mListener; sdi is only non-null after
        // sub().
        mScroll = view.findViewById(R.id.scroll);
        mScroll.setOnScrollChangeListener(onScrollChangeListener);

        // The refresh header is both the header view and a UI handler so it can animate with pull
        // progress.
        mRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.store_house_ptr_frame);
        mRefresh.setPtrHandler(defaultHandler);

        RefreshHeader header = new RefreshHeader(getActivity());
        mRefresh.setHeaderView(header);
        mRefresh.addPtrUIHandler(header);

        // Banner ad request starts once per view; the listener shows the image or hides it.
        getAdvList();
    }

    /**
     * Resubscribes only for the visible page, so pages that are created but off screen stay
     * unsubscribed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisible) {
            sub();
        }
    }

    /**
     * Mirrors onResume so the visible page stops receiving pushes while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isVisible) {
            unSub();
        }
    }

    /**
     * Can be called before the view exists; in that case only isVisible is stored and onResume
     * performs the later sub(). Once created, a page becoming visible subscribes and a page
     * becoming hidden unsubscribes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if (isCreated) {
                sub();
            }
        } else {
            if (isCreated) {
                unSub();
            }
        }
    }

    /**
     * Resets per-view caches so a recreated view loads its charts again. lastRequestDate is kept,
     * but request5Day also needs a non-empty list, so clearing fiveDayList is enough to allow a
     * fresh request. Cancelling by mTag keeps callbacks from reaching destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreated = false;
        fiveDayList.clear();
        dayKMinId = null;
        weekKMinId = null;
        monthKMinId = null;
        destroyWebView();
        isWebLoaded = false;
        RequestUtils.getInstance().cancelAll(mTag);
    }

    /**
     * Only runs once the page was loaded: blanks the content, clears history, detaches the view
     * from its parent before destroying it, and drops the reference.
     */
    private void destroyWebView() {
        if (mWeb != null && isWebLoaded) {
            mWeb.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWeb.clearHistory();
            ((ViewGroup) mWeb.getParent()).removeView(mWeb);
            mWeb.destroy();
            mWeb = null;
        }
    }

    /**
     * Order matters: sdi and minData are replaced before the receiver is registered, and
     * minChartView is bound to this minData so later push merges draw without rebinding.
     */
    private void sub() {
        isSubed = true;
        sdi = new StockDetailInfo();
        minData = new MinData();
        minChartView.setData(minData);
        // For 688 codes the panhou snapshot is fetched from 15:05 onward; panhouListener.onEnd
        // then keeps polling during the window.
        if (isRequestPanhou() || isRequestAfter1530()) {
            requestPanhou();
        }
        mListener.onStockPageChanged(stockInfo, sdi);

        // A new receiver per subscription; unSub() unregisters this same instance, so sub() and
        // unSub() must alternate.
        mReceiver = new SnapshotReceiver();
        mBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        filter = new IntentFilter();
        filter.addAction("con.jrj.action.quotes.quote_info");
        filter.addAction("con.jrj.action.quotes.snapshot");
        filter.addAction("con.jrj.action.quotes.snapshot_calc");
        filter.addAction("con.jrj.action.quotes.trade_record");
        filter.addAction("con.jrj.action.quotes.oasis_msg_minline_action");
        filter.addAction("con.jrj.action.quotes.quote_stockinfo_action");
        filter.addAction("con.jrj.action.quotes.quote_udainfo_action");
        mBroadcastManager.registerReceiver(mReceiver, filter);

        // Subscribes this code over the quote connection; receive1 shows progress and reports
        // connection errors.
        LiveApplication.getInstance().sendMessage(new SendMessage(10010, 100, code + "=+100,+110,+102,+130,+600", receive1));
        // The three codes accepted by isShowCFG get an extra subscription with type 170, with
        // 2399006 subscribed as 2399001, and skip the type-10020 message that all other securities
        // send.
        if (stockInfo.isIndex && ("1000001".equals(code) || "2399001".equals(code) || "2399006".equals(code))) {
            String indexCode = "2399006".equals(code) ? "2399001" : code;
            LiveApplication.getInstance().sendMessage(new SendMessage(10010, 170, indexCode + "=+170", null));
            return;
        }
        LiveApplication.getInstance().sendMessage(new SendMessage(10020, 66, code, null));
    }

    /**
     * Undoes sub(): the same message types with "-" instead of "+", then all state the pushes
     * wrote is dropped so the next sub() starts clean.
     */
    private void unSub() {
        isSubed = false;
        LiveApplication.getInstance().sendMessage(new SendMessage(10010, 100, code + "=-100,-110,-102,-130,-600", receive2));
        if (stockInfo.isIndex && ("1000001".equals(code) || "2399001".equals(code) || "2399006".equals(code))) {
            String indexCode = "2399006".equals(code) ? "2399001" : code;
            LiveApplication.getInstance().sendMessage(new SendMessage(10010, 170, indexCode + "=-170", null));
        }
        // Unregisters the receiver created by the last sub(); this needs sub() to have run first
        // or mBroadcastManager is null.
        mBroadcastManager.unregisterReceiver(mReceiver);
        sdi = null;
        minData = null;
        stockInfoMessage = null;
        currentPrice = 0.00d;
        mTradeAdapter.clear();
        // Removing every callback stops any pending panhou poll; cross-lines are disabled so stale
        // data cannot be inspected.
        handler.removeCallbacksAndMessages(null);
        minChartView.setShowCrossLineEnabled(false);
        fiveDayMinChartView.setShowCrossLineEnabled(false);
    }


    /**
     * The header opens the dialog for the security type and fills it at once with current sdi,
     * since later pushes only update a dialog that is showing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.linear_top) {
            if (stockInfo.isIndex) {
                indexInfoDialog.show();
            } else {
                stockInfoDialog.show();
            }
            updateDialog();
        } else if (id == R.id.linear_quote_container) {
            if (mStockQuote.getVisibility() == View.VISIBLE) {
                mStockQuote.setVisibility(View.GONE);
                mStockMingxi.setVisibility(View.VISIBLE);

                mTxtQuote5.setTextColor(0xff595959);
                mTxtQuote5.setBackgroundResource(R.drawable.layer_list_stock_quote_text);
                mTxtMingxi.setTextColor(0xffe62222);
                mTxtMingxi.setBackgroundResource(R.drawable.layer_list_stock_quote_text_checked);
            } else {
                mStockQuote.setVisibility(View.VISIBLE);
                mStockMingxi.setVisibility(View.GONE);

                mTxtQuote5.setTextColor(0xffe62222);
                mTxtQuote5.setBackgroundResource(R.drawable.layer_list_stock_quote_text_checked);
                mTxtMingxi.setTextColor(0xff595959);
                mTxtMingxi.setBackgroundResource(R.drawable.layer_list_stock_quote_text);
            }
        }
    }

    /**
     * Configures and loads the analysis page only on first selection of its tab: JavaScript on,
     * wide viewport and overview mode, password saving and file access off, and three named
     * JavaScript interfaces removed before loading the page for stockCode and marketType.
     */
    private void initWebView() {
        if (!isWebLoaded) {
            isWebLoaded = true;
            mWeb.getSettings().setJavaScriptEnabled(true);

            mWeb.getSettings().setUseWideViewPort(true);
            mWeb.getSettings().setLoadWithOverviewMode(true);
            mWeb.getSettings().setSavePassword(false);
            mWeb.getSettings().setAllowFileAccess(false);
            mWeb.removeJavascriptInterface("searchBoxJavaBridge_");
            mWeb.removeJavascriptInterface("accessibility");
            mWeb.removeJavascriptInterface("accessibilityTraversal");
            mWeb.loadUrl("http://quote.4g.marketdata.example/Stock/Analysis/" + stockInfo.stockCode + "_" + stockInfo.marketType);
        }
    }

    /**
     * Receives the seven quote actions registered in sub(); every branch matches the message's
     * security id against code before touching sdi, minData or views.
     */
    class SnapshotReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after unSub() are ignored, since sdi and minData are null
            // then.
            if (!isSubed) {
                return;
            }

            String action = intent.getAction();
            // Minute-line push: an empty list is ignored, the first entry decides the security,
            // and data merged by filterRepeatMindata is drawn on the intraday chart.
            if ("con.jrj.action.quotes.oasis_msg_minline_action".equals(action)) {
                SpecialKlineMinMessage message = (SpecialKlineMinMessage) intent.getSerializableExtra("data");
                if (message.klineMins.size() == 0) return;
                String securityid = String.valueOf((message.klineMins.get(0).getnSecurityID()));
                if (code.equals(securityid)) {
                    // With no snapshot yet the date comes from TimeUtils.getCurrDate(); otherwise
                    // from getSnapshotDate(), which derives it from the snapshot time.
                    if (snapshotTime == 0) {
                        minData.setDate(TimeUtils.getCurrDate());
                    } else {
                        minData.setDate(getSnapshotDate());
                    }
                    filterRepeatMindata(message.klineMins);
                    if (minData.getMinLines().size() <= 0) {
                        return;
                    }

                    minChartView.setShowCrossLineEnabled(true);
                    minChartView.repaint();

                    // Today's data is folded into the five-day chart only after fiveDayListener
                    // has filled fiveDayList; before that only the intraday chart redraws.
                    if (fiveDayList != null && fiveDayList.size() > 0) {
                        fiveDayMinChartView.setFiveDayData(fiveDayList, minData);

                        fiveDayMinChartView.setShowCrossLineEnabled(true);
                        fiveDayMinChartView.repaint();
                    }
                }

            } else if ("con.jrj.action.quotes.snapshot".equals(action)) {
                // Snapshot push: prices come as integers scaled by 10000, so 123400 becomes 12.34.
                // It sets the current price, time, prices, volume, amount, average, limits and
                // colours, then refreshes the title, header and dialog.
                SnapshotMessage message = (SnapshotMessage) intent.getSerializableExtra("data");
                if (code.equals(String.valueOf(message.getnSecurityID()))) {
                    // Each price is divided by 10000.00, a double literal, so the result keeps its
                    // decimals.
                    double lastPx = message.getnLastPx() / 10000.00;
                    double preClose = message.getnPreClosePx() / 10000.00;
                    double high = message.getnHighPx() / 10000.00;
                    double low = message.getnLowPx() / 10000.00;
                    double open = message.getnOpenPx() / 10000.00;

                    currentPrice = lastPx;
                    snapshotTime = message.getnTime();
                    sdi.time = String.valueOf(snapshotTime);

                    // A nine-digit time is padded with a leading 0, then ten digits ABCDEFGHIJ
                    // become AB-CD EF:GH:IJ; longer values keep only their first ten digits and
                    // shorter ones are left unformatted.
                    if (sdi.time.length() >= 9) {
                        if (sdi.time.length() == 9) {
                            sdi.time = "0" + sdi.time;

                        }
                        sdi.time = sdi.time.substring(0, 2) + "-" + sdi.time.substring(2, 4) + " " + sdi.time.substring(4, 6) + ":" + sdi.time.substring(6, 8) + ":" + sdi.time.substring(8, 10);
                    }

                    sdi.m_dPreClosePrice = preClose;

                    minData.setPreClose((float) sdi.m_dPreClosePrice);

                    sdi.m_fCurPrice = NumberUtils.doubleToString2(lastPx, sdi.DecimalNum);
                    sdi.colorCP = NumberUtils.getColor(lastPx == 0 ? 0 : lastPx - preClose, sdi.defaultColor);

                    sdi.m_StrPreClosePrice = NumberUtils.doubleToString2(preClose, sdi.DecimalNum);

                    sdi.m_fVol = NumberUtils.doubleToVol(message.getLlVolume() / 100.0) + "手";
                    sdi.m_fAmount = NumberUtils.doubleToVol(message.getLlValue() / 10000.00);

                    // Average price is value/10000 divided by the raw volume; a zero volume gives
                    // 0, which also selects the neutral colour below.
                    double avg = (message.getLlVolume() == 0 ? 0 : (message.getLlValue() / 10000.00) / message.getLlVolume());
                    sdi.m_avg = NumberUtils.doubleToString2(avg, sdi.DecimalNum);
                    sdi.colorAvg = NumberUtils.getColor(avg == 0 ? 0 : avg - preClose, sdi.defaultColor);

                    // Limit prices come from the stock info once it has arrived; until then they
                    // are ±10% of the previous close: 10.00 gives 11.00 and 9.00.
                    sdi.m_zhangting = NumberUtils.doubleToString2(stockInfoMessage != null ? stockInfoMessage.getnHighLimitPx() / 10000.0 : preClose * 1.1, sdi.DecimalNum);
                    sdi.m_dieting = NumberUtils.doubleToString2(stockInfoMessage != null ? stockInfoMessage.getnLowLimitPx() / 10000.0 : preClose * 0.9, sdi.DecimalNum);

                    sdi.m_fHighPrice = NumberUtils.doubleToString2(high, sdi.DecimalNum);
                    sdi.m_fLowPrice = NumberUtils.doubleToString2(low, sdi.DecimalNum);
                    sdi.m_fOpenPrice = NumberUtils.doubleToString2(open, sdi.DecimalNum);
                    sdi.colorHP = NumberUtils.getColor(high == 0 ? 0 : high - preClose);
                    sdi.colorLP = NumberUtils.getColor(low == 0 ? 0 : low - preClose);
                    sdi.colorOP = NumberUtils.getColor(open == 0 ? 0 : open - preClose);

                    // Market value needs share counts; if stock info has not arrived yet, the
                    // stock-info branch computes it later from currentPrice.
                    if(stockInfoMessage != null) {
                        sdi.m_fFlowTotalValue = NumberUtils.doubleToVol(currentPrice * stockInfoMessage.getLlPFShare());
                        sdi.m_fTotalValue = NumberUtils.doubleToVol(currentPrice * stockInfoMessage.getLlTotalShare());
                    }

                    // Only the time form of the title is updated here; the price form is updated
                    // by the snapshot_calc branch.
                    if (isShowTime) {
                        mListener.onTitleTextChanged(sdi.time);
                    }

                    updateTopInfo();
                    updateDialog();
                }

            } else if ("con.jrj.action.quotes.snapshot_calc".equals(action)) {
                // Snapshot_calc push: change, percent change, liangbi, huanshou, amplitude, inner
                // and outer volume, PE and PB, then the header, title and dialog.
                SnapshotCalcMessage message = (SnapshotCalcMessage) intent.getSerializableExtra("data");
                if (code.equals(String.valueOf(message.getnSecurityID()))) {
                    double diff_value = message.getnPxChg() / 10000.00;
                    // Percent change is scaled by 10000 and then ×100 for display: 512 becomes
                    // 0.0512, then 5.12.
                    double diff_per = message.getnPxChgRatio() / 10000.00;
                    double liangbi = message.getnLiangbi() / 100.00;

                    sdi.m_fDifferRange = NumberUtils.diffDoubleToString(diff_value, sdi.DecimalNum);
                    sdi.m_fRangePercent = NumberUtils.getDiffPercent(diff_per * 100);

                    sdi.m_LiangBi = NumberUtils.doubleToString2(liangbi, sdi.DecimalNum);
                    // Indexes show "--" for huanshou; other securities use turnover divided by
                    // 100.
                    if (stockInfo.isIndex) {
                        sdi.m_fHuanShou = "--";
                    } else {
                        sdi.m_fHuanShou = NumberUtils.getPercent2(message.getnTurnOver() / 100.00f);
                    }
                    sdi.m_fZhenFu = NumberUtils.getPercent2(message.getnPxAmplitude() / 100.00f);
                    sdi.m_fNeiPan = NumberUtils.doubleToVol(message.getLlInnerVolume() / 100.00f);
                    sdi.m_fWaiPan = NumberUtils.doubleToVol(message.getLlOuterVolume() / 100.00f);

                    sdi.m_pe = NumberUtils.doubleToString2(message.getnPE() / 10000.00, sdi.DecimalNum);
                    sdi.m_pb = NumberUtils.doubleToString2(message.getnPB() / 10000.00, sdi.DecimalNum);


                    if (!isShowTime) {
                        mListener.onTitleTextChanged(sdi.m_fCurPrice + "   " + sdi.m_fRangePercent);
                    }

                    updateTopInfo();
                    updateDialog();
                }
            } else if ("con.jrj.action.quotes.quote_stockinfo_action".equals(action)) {
                // Stock-info push: stores the message for limit prices and market value in later
                // snapshots, and sets share counts.
                StockInfoMessage infoMessage = (StockInfoMessage) intent.getSerializableExtra("data");
                if (code.equals(String.valueOf(infoMessage.getnSecurityID()))) {
                    stockInfoMessage = infoMessage;
                    sdi.m_FlowStock = NumberUtils.doubleToVol(stockInfoMessage.getLlPFShare() * 1.00);
                    sdi.m_TotalStock = NumberUtils.doubleToVol(stockInfoMessage.getLlTotalShare() * 1.00);
                    // Computes market value now only if a snapshot price exists; otherwise the
                    // next snapshot computes it, so either arrival order yields the values.
                    if (currentPrice != 0.00) {
                        sdi.m_fFlowTotalValue = NumberUtils.doubleToVol(currentPrice * stockInfoMessage.getLlPFShare());
                        sdi.m_fTotalValue = NumberUtils.doubleToVol(currentPrice * stockInfoMessage.getLlTotalShare());
                    }
                    updateDialog();
                }

            } else if ("con.jrj.action.quotes.quote_info".equals(action)) {
                // Order-book push: ignored for other codes and for indexes, which show no book.
                QuoteInfoMessage message = (QuoteInfoMessage) intent.getSerializableExtra("data");
                if (!code.equals(String.valueOf(message.getnSecurityID())) || stockInfo.isIndex) {
                    return;
                }
                // Copies at most as many levels as the buy side of both the message and sdi hold,
                // so a short message leaves the remaining levels untouched.
                int size = Math.min(message.getBuyQuotes().length, sdi.buyQuoteInfos.length);
                for (int i = 0; i < size; i++) {
                    sdi.buyQuoteInfos[i].m_price = message.getBuyQuotes()[i].getnPx() / 10000.00;
                    // Volumes are long values divided by integer 100, so 12345 becomes 123 and
                    // fractions are dropped; a zero price gets a fixed colour instead of a change
                    // colour.
                    sdi.buyQuoteInfos[i].m_vol = message.getBuyQuotes()[i].getLlVolume() / 100;
                    sdi.buyQuoteInfos[i].colorP = sdi.buyQuoteInfos[i].m_price == 0 ? 0xff333333 : NumberUtils.getColor(sdi.buyQuoteInfos[i].m_price - sdi.m_dPreClosePrice);

                    sdi.sellQuoteInfos[i].m_price = message.getSellQuotes()[i].getnPx() / 10000.00;
                    sdi.sellQuoteInfos[i].m_vol = message.getSellQuotes()[i].getLlVolume() / 100;
                    sdi.sellQuoteInfos[i].colorP = sdi.sellQuoteInfos[i].m_price == 0 ? 0xff333333 : NumberUtils.getColor(sdi.sellQuoteInfos[i].m_price - sdi.m_dPreClosePrice);
                }
                // Inside the panhou window the book view shows the snapshot built by
                // panhouListener, so live levels are stored in sdi but not drawn.
                if(!isRequestPanhou()) {
                    mStockQuote.setData(sdi);
                }

            } else if ("con.jrj.action.quotes.trade_record".equals(action)) {
                // Trade-record push: an empty or missing list is ignored, the first record decides
                // the security, and indexes are skipped.
                TradeRecordMessage message = (TradeRecordMessage) intent.getSerializableExtra("data");
                List<TradeRecordMessage.TradeRecord> trList = message.getTradeRecors();
                if (trList == null || trList.size() <= 0) {
                    return;
                }
                if (!code.equals(String.valueOf(message.getTradeRecors().get(0).getnSecurityID())) || stockInfo.isIndex) {
                    return;
                }

                List<TradeDetail> list = new ArrayList<TradeDetail>();
                for (TradeRecordMessage.TradeRecord tr : trList) {
                    TradeDetail detail = new TradeDetail();

                    detail.time = String.valueOf(tr.getnTime());
                    // Price is divided by a float 10000.00f; volume is divided by 100 and
                    // truncated to an int.
                    detail.price = tr.getnPrice() / 10000.00f;
                    detail.volumn = (int) (tr.getLlVolume() / 100);
                    detail.colorP = NumberUtils.getColor(detail.price - sdi.m_dPreClosePrice);
                    // Flag 1 selects one volume colour and any other flag the second colour.
                    if (tr.getnFlag() == 1) {
                        detail.colorV = 0xfff24638;
                    } else {
                        detail.colorV = 0xff20ab40;
                    }
                    list.add(detail);
                }

                mTradeAdapter.addList(list);
            } else if ("con.jrj.action.quotes.quote_udainfo_action".equals(action)) {
                // Up/equal/down counts are only accepted as three exact combinations of code,
                // message id and security type; for 2399006 the message must carry id 2399001,
                // matching the subscription sub() sends for it.
                UdaInfoMessage message = (UdaInfoMessage) intent.getSerializableExtra("data");
                if (!("1000001".equals(code) && message.getnSecurityID() == 1000001 && message.getnSecurityType() == 0x20000000)
                        && !("2399001".equals(code) && message.getnSecurityID() == 2399001 && message.getnSecurityType() == 0x20000000)
                        && !("2399006".equals(code) && message.getnSecurityID() == 2399001 && message.getnSecurityType() == 0x20020000)) {
                    return;
                }

                sdi.m_incNum = message.getnUpCount();
                sdi.m_HorNum = message.getnEqualCount();
                sdi.m_decNum = message.getnDownCount();

                updateDialog();
            }
        }
    }

    /**
     * Attached to the subscribe message: shows a non-cancellable progress dialog while connecting
     * and closes it on success or error.
     */
    private ReceiveMsgListener receive1 = new ReceiveMsgListener() {

        @Override
        public void onStartConnect() {
            progress = AlertDialogUtils.showProgress(getActivity(), "连接中...", false);

        }

        @Override
        public void onConnectSuccess() {
            if (progress != null) {
                progress.cancel();
            }
        }

        // On failure the dialog closes, a toast asks to retry, and the application's quote
        // connection is disconnected.
        @Override
        public void onConnectError() {
            if (progress != null) {
                progress.cancel();
            }
            ToastUtils.showText(getActivity(), "行情服务器连接失败，请重试");
            LiveApplication.getInstance().disconnectQuotes();
        }

    };

    /**
     * Attached to the unsubscribe message; none of its callbacks act.
     */
    private ReceiveMsgListener receive2 = new ReceiveMsgListener() {

        @Override
        public void onStartConnect() {

        }

        @Override
        public void onConnectSuccess() {

        }

        @Override
        public void onConnectError() {

        }
    };

    /**
     * Writes the header from sdi; change and percent reuse the current-price colour, while high,
     * low and open have their own.
     */
    private void updateTopInfo() {
        mTxtLastPrice.setText(sdi.m_fCurPrice);
        mTxtLastPrice.setTextColor(sdi.colorCP);
        mTxtDiff.setText(sdi.m_fDifferRange);
        mTxtDiff.setTextColor(sdi.colorCP);
        mTxtDiffRange.setText(sdi.m_fRangePercent);
        mTxtDiffRange.setTextColor(sdi.colorCP);
        mTxtHigh.setText(sdi.m_fHighPrice);
        mTxtHigh.setTextColor(sdi.colorHP);

        mTxtLow.setText(sdi.m_fLowPrice);
        mTxtLow.setTextColor(sdi.colorLP);
        mTxtOpen.setText(sdi.m_fOpenPrice);
        mTxtOpen.setTextColor(sdi.colorOP);

        mTxtValue.setText(sdi.m_fAmount);
        mTxtHuanshou.setText(sdi.m_fHuanShou);
        mTxtLiangbi.setText(sdi.m_LiangBi);

    }

    /**
     * Pushes the current sdi into the dialog for this security type, but only while it is showing.
     */
    private void updateDialog() {
        if (stockInfo.isIndex) {
            if (indexInfoDialog != null && indexInfoDialog.isShowing()) {
                indexInfoDialog.update(sdi);
            }
        } else {
            if (stockInfoDialog != null && stockInfoDialog.isShowing()) {
                stockInfoDialog.update(sdi);
            }
        }
    }

    /**
     * Builds a yyyy-prefixed date from snapshotTime: a nine-digit ABCDEFGHI gives the current year
     * followed by 0ABC, a ten-digit ABCDEFGHIJ gives the year followed by ABCD. Any other length,
     * including the initial 0, returns null.
     */
    private String getSnapshotDate() {
        String s = String.valueOf(snapshotTime);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String today = null;

        if (s.length() == 9) {
            today = year + "0" + s.substring(0, 3);
        }
        if (s.length() == 10) {
            // a December snapshot seen in January belongs to the previous year
            if (s.startsWith("12") && month == 1) {
                year = year - 1;
            }
            today = year + s.substring(0, 4);
        }
        return today;
    }

    /**
     * Merges a minute-line batch into minData. While minData is empty, a batch of one entry with
     * positive time is dropped and any other batch is appended whole. Afterwards only the first
     * entry is used: if its id equals the last stored id it replaces that minute (id 931 after
     * 931), otherwise it is appended (932 after 931).
     */
    private void filterRepeatMindata(List<SpecialKlineMinMessage.SpecKlineMin> list) {
        // Called only after the receiver checked that the list is non-empty, so list.get(0) below
        // does not throw.
        if (minData.getMinLines().size() == 0) {
            if (list.size() == 1 && list.get(0).getnTime() > 0) {
                return;
            }
            for (SpecialKlineMinMessage.SpecKlineMin temp : list) {
                minData.getMinLines().add(generateMinTimeLineData(temp));
            }
        } else {
            // Entries after the first in a later batch are ignored.
            MinTimeLineData data = generateMinTimeLineData(list.get(0));
            int lastIndex = minData.getMinLines().size() - 1;
            if (data.getId() == minData.getMinLines().get(lastIndex).getId()) {
                minData.getMinLines().remove(lastIndex);

            }
            minData.getMinLines().add(data);
        }

    }

    /**
     * Converts one pushed minute: average and last price divided by 10000, value by 10000, volume
     * by 100; the id is the raw time, which also orders the replace check in filterRepeatMindata.
     */
    private MinTimeLineData generateMinTimeLineData(SpecialKlineMinMessage.SpecKlineMin spec) {
        MinTimeLineData minData = new MinTimeLineData();
        minData.setAvgPx(spec.getnAvePx() / 10000.00f);
        minData.setId(spec.getnTime());
        minData.setLastpx(spec.getnLastPx() / 10000.00f);
        minData.setTradeValue(spec.getLlValue() / 10000.00);
        minData.setTradeVolume(spec.getLlVolume() / 100.00);
        // The first four characters of the time string are split into HH:mm; a shorter string
        // makes substring throw.
        String time = HQUtils.getStringKlineTimeById(spec.getnTime());
        time = time.substring(0, 2) + ":" +
                time.substring(2, 4);
        minData.setTime(time);
        return minData;
    }

    /**
     * Skips while a five-day request is in flight, and also when data for the same date is already
     * held; otherwise records the date and requests the timeline for the market, code and date.
     */
    private void request5Day() {
        if (isFiveDayLoading) {
            return;
        }

        // getSnapshotDate() may return null before the first snapshot, and TextUtils.equals(null,
        // null) is true, so a null date is only refetched when the list is empty.
        if (TextUtils.equals(lastRequestDate, getSnapshotDate()) && fiveDayList != null && fiveDayList.size() > 0) {
            return;
        }
        lastRequestDate = getSnapshotDate();
        String url = String.format(UrlHelper.getStockUrl("hq/timeline") + "/%s/sa/%s?peroid=fiveday&tradedate=%s", stockInfo.marketTypeStr, stockInfo.stockCode, lastRequestDate);
        new ByteRequestBuilder().url(url)
                .tag(mTag)
                .setListener(fiveDayListener)
                .bodyArrayBuild()
                .execute();
    }

    /**
     * Chooses the listener for day, week or month; skips if that period is loading or already has
     * a min id. The request asks for 180 bars with empty minId and ex.
     */
    private void requestKData(String type) {
        ByteRequestListener listener = null;
        if ("day".equals(type)) {
            if (isDayKLoading) {
                return;
            }
            if (!TextUtils.isEmpty(dayKMinId)) {
                return;
            }
            listener = dayKListener;
        } else if ("week".equals(type)) {
            if (isWeekKLoading) {
                return;
            }

            if (!TextUtils.isEmpty(weekKMinId)) {
                return;
            }
            listener = weekKListener;
        } else if ("month".equals(type)) {
            if (isMonthKLoading) {
                return;
            }

            if (!TextUtils.isEmpty(monthKMinId)) {
                return;
            }
            listener = monthKListener;
        }
        // The URL picks "index" or "stock" from the index flag and passes the period as peroid.
        String url = String.format(UrlHelper.getStockUrl("hq/kline") + "/%s/%s/%s?peroid=%s&minId=%s&count=%d&ex=%s", stockInfo.marketTypeStr, stockInfo.isIndex ? "index" : "stock", stockInfo.stockCode, type, "", 180, "");
        new ByteRequestBuilder().url(url)
                .tag(mTag)
                .setListener(listener)
                .bodyArrayBuild()
                .execute();
    }

    /**
     * Parses a K-line response and records the first bar's id as that period's min id, which marks
     * it loaded. Any parse or index error is swallowed; an empty bar list throws at get(0) before
     * the id is set, so the period can be requested again.
     */
    private List<KLineData> generateKLineData(byte[] response, String type) {
        List<KLineData> list = new ArrayList<>();
        try {
            HqInterface.HqPackage respPakg = HqInterface.HqPackage.parseFrom(response);
            List<HqInterface.Kline> klineList = respPakg.getKlineList().getKlineList();
            // The id is stored before the loop, so a later exception still leaves the period
            // marked as loaded with whatever bars were built.
            if ("day".equals(type)) {
                dayKMinId = klineList.get(0).getId();
            } else if ("week".equals(type)) {
                weekKMinId = klineList.get(0).getId();
            } else if ("month".equals(type)) {
                monthKMinId = klineList.get(0).getId();
            }
            for (int i = 0; i < klineList.size(); i++) {
                HqInterface.Kline kline = klineList.get(i);
                // skip empty bars where high, low are both zero
                if (kline.getHighPx() != kline.getLowPx() || kline.getLowPx() != 0.0f) {
                    KLineData data = new KLineData();
                    data.setDate(Integer.parseInt(kline.getId()));
                    data.setOpen(kline.getOpenPx());
                    data.setHigh(kline.getHighPx());
                    data.setLow(kline.getLowPx());
                    data.setClose(kline.getLastPx());
                    data.setPreClose(kline.getPreClosePx());
                    data.setVolumn(kline.getTradeVolume());
                    data.setValue(kline.getTradeValue());
                    data.setDiff(kline.getLastPx() - kline.getPreClosePx());
                    data.setDiffrate(kline.getPxChgRatio());
                    data.setAvg5px(kline.getAvg5Px());
                    data.setAvg10px(kline.getAvg10Px());
                    data.setAvg20px(kline.getAvg20Px());
                    data.setAvg30px(kline.getAvg30Px());
                    // Each bar is inserted at the front, so the returned list is the reverse of
                    // the response order.
                    list.add(0, data);
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Flags the five-day load in onStart and onEnd so request5Day cannot overlap; failures only
     * show a toast.
     */
    private ByteRequestListener fiveDayListener = new ByteRequestListener() {
        @Override
        public void onStart() {
            isFiveDayLoading = true;
        }

        @Override
        public void onSuccess(byte[] response) {
            try {
                // The list is cleared only after parsing succeeds, so a bad response leaves the
                // previous days in place.
                HqInterface.HqPackage respPakg = HqInterface.HqPackage.parseFrom(response);
                fiveDayList.clear();
                for (HqInterface.DayTimeLine dtl : respPakg.getDayTimelineList().getDayTimeLineList()) {
                    MinData minData = new MinData();
                    minData.setPreClose(dtl.getPreClosePx());
                    minData.setDate(dtl.getDate());
                    List<MinTimeLineData> mtlList = new ArrayList<>();
                    List<HqInterface.TimeLine> tlList = dtl.getTimeLineList();
                    for (int i = 0; i < tlList.size(); i++) {
                        HqInterface.TimeLine tl = tlList.get(i);
                        MinTimeLineData mtl = new MinTimeLineData();
                        mtl.setAvgPx(tl.getAvgPx());
                        mtl.setId(tl.getId());
                        mtl.setLastpx(tl.getLastPx());
                        // Time labels come from each point's position in the day via
                        // Utility.indexToText, not from its id.
                        mtl.setTime(Utility.indexToText(i));
                        mtl.setTradeValue(tl.getTradeValue());
                        mtl.setTradeVolume(tl.getTradeVolume());
                        mtlList.add(mtl);
                    }
                    minData.getMinLines().addAll(mtlList);
                    // Each day is inserted at the front, so the list ends in the reverse of the
                    // response order. The list is cleared before the days of a response are
                    // added.
                    fiveDayList.add(0, minData);
                }

                // minData here is the field holding today's pushed minutes; the loop variable of
                // the same name is out of scope.
                fiveDayMinChartView.setFiveDayData(fiveDayList, minData);
                fiveDayMinChartView.setShowCrossLineEnabled(true);
                fiveDayMinChartView.repaint();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(VolleyError error) {
            ToastUtils.showText(getActivity(), "请稍后重试");
        }

        @Override
        public void onEnd() {
            isFiveDayLoading = false;
        }
    };

    /**
     * Same pattern for each period: onSuccess adds parsed bars to the chart, onFailure shows a
     * toast, and onEnd clears the loading flag and hides the chart's loading text after either
     * outcome.
     */
    private ByteRequestListener dayKListener = new ByteRequestListener() {

        @Override
        public void onStart() {
            isDayKLoading = true;
        }

        @Override
        public void onSuccess(byte[] response) {
            List<KLineData> list = generateKLineData(response, "day");
            mDayK.addData(list);
        }

        @Override
        public void onFailure(VolleyError error) {
            ToastUtils.showText(getActivity(), "请稍后重试");
        }

        // onEnd runs on both paths, so a failed request does not leave the flag set and block
        // later attempts.
        @Override
        public void onEnd() {
            isDayKLoading = false;
            mDayK.hideLoadingText();
        }
    };

    private ByteRequestListener weekKListener = new ByteRequestListener() {

        @Override
        public void onStart() {
            isWeekKLoading = true;
        }

        @Override
        public void onSuccess(byte[] response) {
            List<KLineData> list = generateKLineData(response, "week");
            mWeekK.addData(list);
        }

        @Override
        public void onFailure(VolleyError error) {
            ToastUtils.showText(getActivity(), "请稍后重试");
        }

        @Override
        public void onEnd() {
            isWeekKLoading = false;
            mWeekK.hideLoadingText();
        }
    };

    private ByteRequestListener monthKListener = new ByteRequestListener() {

        @Override
        public void onStart() {
            isMonthKLoading = true;
        }

        @Override
        public void onSuccess(byte[] response) {
            List<KLineData> list = generateKLineData(response, "month");
            mMonthK.addData(list);
        }

        @Override
        public void onFailure(VolleyError error) {
            ToastUtils.showText(getActivity(), "请稍后重试");
        }

        @Override
        public void onEnd() {
            isMonthKLoading = false;
            mMonthK.hideLoadingText();
        }
    };

    /**
     * Fetches the panhou snapshot for this market and code; panhouListener renders it and
     * schedules the next poll.
     */
    private void requestPanhou() {
        String url = String.format(UrlHelper.getStockUrl("hq/mktdt01") + "/%s/%s", stockInfo.marketTypeStr, stockInfo.stockCode);
        new ByteRequestBuilder().url(url)
                .tag(mTag)
                .setListener(panhouListener)
                .bodyArrayBuild()
                .execute();
    }

    /**
     * Handles the panhou snapshot: shows its volume and value, stores it in sdi, and inside the
     * window replaces the book with a one-level book and the title with the snapshot's date and
     * time.
     */
    private ByteRequestListener panhouListener = new ByteRequestListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(byte[] response) {
            try {
                HqInterface.HqPackage respPakg = HqInterface.HqPackage.parseFrom(response);
                HqInterface.Mktdt01Snap mktdt01Snap = respPakg.getMktdt01Snap();
                mTxtPanhouVolumn.setText(NumberUtils.doubleToVol(mktdt01Snap.getTradeVolume()));
                mTxtPanhouValue.setText(NumberUtils.doubleToVol(mktdt01Snap.getTradeValue()));

                // Stored on sdi so dialogs can read the panhou snapshot; after 15:30 nothing else
                // changes.
                sdi.mktdt01Snap = mktdt01Snap;

                // After 15:30 the live book and title stay as they are; only the panhou row is
                // updated.
                if (isRequestAfter1530()) return;

                // A separate StockDetailInfo keeps the live sdi book intact while the view shows
                // only level one at the snapshot price with buy and sell volumes divided by 100.
                StockDetailInfo temp = new StockDetailInfo();
                temp.buyQuoteInfos[0].m_price = mktdt01Snap.getPrice();
                temp.buyQuoteInfos[0].m_vol = (long) (mktdt01Snap.getBuyVolume() / 100.00);
                temp.buyQuoteInfos[0].colorP = temp.buyQuoteInfos[0].m_price == 0 ? 0xff333333 : NumberUtils.getColor(temp.buyQuoteInfos[0].m_price - sdi.m_dPreClosePrice);

                temp.sellQuoteInfos[0].m_price = mktdt01Snap.getPrice();
                temp.sellQuoteInfos[0].m_vol = (long) (mktdt01Snap.getSellVolume() / 100.00);
                temp.sellQuoteInfos[0].colorP = temp.sellQuoteInfos[0].m_price == 0 ? 0xff333333 : NumberUtils.getColor(temp.sellQuoteInfos[0].m_price - sdi.m_dPreClosePrice);

                // Levels 2 to 5 (indices 1–4) get the fixed zero-price colour, so StockDetailInfo
                // must hold at least five levels per side.
                for (int i = 1; i <= 4; i++) {
                    temp.buyQuoteInfos[i].colorP = 0xff333333;
                    temp.sellQuoteInfos[i].colorP = 0xff333333;
                }

                mStockQuote.setData(temp);

                // Uses characters 4–7 of the snapshot date and 0–5 of the last trade time, giving
                // MM-dd HH:mm:ss; short strings throw and the exception is swallowed before the
                // title changes.
                sdi.time = mktdt01Snap.getDate().substring(4, 6) + "-" +
                        mktdt01Snap.getDate().substring(6, 8) + " " +
                        mktdt01Snap.getLastTradeTime().substring(0, 2) + ":" +
                        mktdt01Snap.getLastTradeTime().substring(2, 4) + ":" +
                        mktdt01Snap.getLastTradeTime().substring(4, 6);
                mListener.onTitleTextChanged(sdi.time);

            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(VolleyError error) {

        }

        // Runs after success and failure alike, so polling continues through errors while
        // subscribed.
        @Override
        public void onEnd() {
            if (isSubed) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After DELAY: still in the window and subscribed means another request,
                        // whose onEnd schedules the next. Once the window is over, the live sdi
                        // book returns to the view and pending callbacks are cleared.
                        if (isRequestPanhou() && isSubed) {
                            requestPanhou();
                        } else {
                            if (!isRequestPanhou()) {
                                mStockQuote.setData(sdi);
                                handler.removeCallbacksAndMessages(null);
                            }
                        }
                    }
                }, DELAY);
            }
        }
    };

    /**
     * Loads the fund tab once: trade scale stats first, then historical data from the success
     * callback.
     */
    private void requestTradeScaleStat() {
        if(fundView.isLoadingOrSuccess()) {
            return;
        }
        String url = String.format(UrlHelper.getStockUrl("hq/trade_scale_stat") + "/%s/%s", stockInfo.marketTypeStr, stockInfo.stockCode);
        new ByteRequestBuilder().url(url)
                .tag(mTag)
                .setListener(tradeScaleStatListener)
                .bodyArrayBuild()
                .execute();
    }

    /**
     * A non-NoError return code or a network failure marks the fund view as failed; a parse
     * exception is swallowed without changing it.
     */
    private ByteRequestListener tradeScaleStatListener = new ByteRequestListener() {

        @Override
        public void onStart() {
            fundView.start();
        }

        @Override
        public void onSuccess(byte[] response) {
            try {
                HqInterface.HqPackage respPakg = HqInterface.HqPackage.parseFrom(response);
                if (respPakg.getRetCode() != HqInterface.RetCode.NoError) {
                    fundView.error();
                    return;
                }

                fundView.setTradeScaleStat(respPakg.getTradeScaleStat());

                // The historical request starts only after scale stats were shown, so the two
                // always arrive in this order.
                requestHistQwData();
            } catch (Exception e) {

            }
        }

        @Override
        public void onFailure(VolleyError error) {
            fundView.error();
        }

        @Override
        public void onEnd() {
        }
    };

    /**
     * Second fund request; histQwDataListener hands its list to fundView.success.
     */
    private void requestHistQwData() {
        String url = String.format(UrlHelper.getStockUrl("hq/hist_qw_data") + "/%s/%s", stockInfo.marketTypeStr, stockInfo.stockCode);
        new ByteRequestBuilder().url(url)
                .tag(mTag)
                .setListener(histQwDataListener)
                .bodyArrayBuild()
                .execute();
    }

    /**
     * Same error handling as the scale-stat listener: bad return code or network failure calls
     * fundView.error().
     */
    private ByteRequestListener histQwDataListener = new ByteRequestListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(byte[] response) {
            try {
                HqInterface.HqPackage respPakg = HqInterface.HqPackage.parseFrom(response);
                if (respPakg.getRetCode() != HqInterface.RetCode.NoError) {
                    fundView.error();
                    return;
                }

                fundView.success(respPakg.getHistQWDataList());
            } catch (Exception e) {

            }
        }

        @Override
        public void onFailure(VolleyError error) {
            fundView.error();
        }

        @Override
        public void onEnd() {
        }
    };

    /**
     * Notice, news and research listeners each drive one of the three tab views and pass its index
     * to success.
     */
    private SStarRequestListener<List<StockNews>> noticeListener = new SStarRequestListener<List<StockNews>>() {
        @Override
        public void onStart() {
            stockNewsTabView0.start();
        }

        @Override
        public void onSuccess(BaseBean<List<StockNews>> response) {
            stockNewsTabView0.success(response, 0);
        }

        @Override
        public void onFailure(Integer code, String msg, VolleyError error) {
            stockNewsTabView0.error();
        }

        @Override
        public void onEnd() {
        }
    };

    private SStarRequestListener<List<StockNews>> newsListener = new SStarRequestListener<List<StockNews>>() {
        @Override
        public void onStart() {
            stockNewsTabView1.start();
        }

        @Override
        public void onSuccess(BaseBean<List<StockNews>> response) {
            stockNewsTabView1.success(response, 1);
        }

        @Override
        public void onFailure(Integer code, String msg, VolleyError error) {
            stockNewsTabView1.error();
        }

        @Override
        public void onEnd() {
        }
    };

    private SStarRequestListener<List<StockNews>> researchListener = new SStarRequestListener<List<StockNews>>() {
        @Override
        public void onStart() {
            stockNewsTabView2.start();
        }

        @Override
        public void onSuccess(BaseBean<List<StockNews>> response) {
            stockNewsTabView2.success(response, 2);
        }

        @Override
        public void onFailure(Integer code, String msg, VolleyError error) {
            stockNewsTabView2.error();
        }

        @Override
        public void onEnd() {
        }
    };

    /**
     * Tab 0 loads notices, 1 news and 2 research, each with its own listener; a tab whose view is
     * loading or loaded is skipped.
     */
    private void requestNews(int tabIndex) {
        SStarRequestListener<List<StockNews>> listener = null;
        String url = null;
        if (tabIndex == 0) {
            if (stockNewsTabView0.isLoadingOrSuccess()) return;

            url = "stock/notice_list";
            listener = noticeListener;
        } else if (tabIndex == 1) {
            if (stockNewsTabView1.isLoadingOrSuccess()) return;

            url = "stock/news_list";
            listener = newsListener;
        } else if (tabIndex == 2) {
            if (stockNewsTabView2.isLoadingOrSuccess()) return;

            url = "stock/research_list";
            listener = researchListener;
        }

        // Sends the stock code plus the builder's IP and source parameters, and parses into
        // BaseBean of a StockNews list.
        new SStarRequestBuilder<List<StockNews>>()
                .url(UrlHelper.getSSApiUrl(url))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<StockNews>>>() {
                }.getType())
                .addParams("code", stockInfo.stockCode)
                .addParamsIP()
                .addParamsSource()
                .setListener(listener)
                .build()
                .execute();
    }

    /**
     * Constituent-rank listeners for tabs 0–2, used only for indexes accepted by isShowCFG; each
     * passes the raw response, tab index and market type to cfgSuccess.
     */
    private ByteRequestListener incListener = new ByteRequestListener() {

        @Override
        public void onStart() {
            stockNewsTabView0.start();
        }

        @Override
        public void onSuccess(byte[] response) {
            stockNewsTabView0.cfgSuccess(response, 0, stockInfo.marketType);
        }

        @Override
        public void onFailure(VolleyError error) {
            stockNewsTabView0.error();
        }

        @Override
        public void onEnd() {
        }
    };

    private ByteRequestListener slideListener = new ByteRequestListener() {

        @Override
        public void onStart() {
            stockNewsTabView1.start();
        }

        @Override
        public void onSuccess(byte[] response) {
            stockNewsTabView1.cfgSuccess(response, 1, stockInfo.marketType);
        }

        @Override
        public void onFailure(VolleyError error) {
            stockNewsTabView1.error();
        }

        @Override
        public void onEnd() {
        }
    };

    private ByteRequestListener turnoverListener = new ByteRequestListener() {

        @Override
        public void onStart() {
            stockNewsTabView2.start();
        }

        @Override
        public void onSuccess(byte[] response) {
            stockNewsTabView2.cfgSuccess(response, 2, stockInfo.marketType);
        }

        @Override
        public void onFailure(VolleyError error) {
            stockNewsTabView2.error();
        }

        @Override
        public void onEnd() {
        }
    };

    /**
     * Maps tabs 0, 1 and 2 to rank types inc, slide and turnover with their listeners, skipping a
     * tab already loading or loaded.
     */
    private void requestCFG(int tabIndex) {
        ByteRequestListener listener = null;
        String type = null;
        if (tabIndex == 0) {
            if (stockNewsTabView0.isLoadingOrSuccess()) return;

            listener = incListener;
            type = "inc";
        } else if (tabIndex == 1) {
            if (stockNewsTabView1.isLoadingOrSuccess()) return;

            listener = slideListener;
            type = "slide";
        } else if (tabIndex == 2) {
            if (stockNewsTabView2.isLoadingOrSuccess()) return;

            listener = turnoverListener;
            type = "turnover";
        }

        // The index code without market prefix goes into the path after the rank type.
        String url = String.format(UrlHelper.getStockUrl("rank/indexrank") + "/%s/%s", type, stockInfo.stockCode);
        new ByteRequestBuilder().url(url)
                .tag(mTag)
                .setListener(listener)
                .bodyArrayBuild()
                .execute();
    }

    /**
     * Parses the JSON response with Gson into CanalBean and passes its rows to the related view.
     */
    private RequestListener relatedListener = new RequestListener() {
        @Override
        public void onStart() {
            relatedView.start();
        }

        @Override
        public void onSuccess(String response) {
            // A malformed body makes fromJson throw inside onSuccess, since nothing here catches
            // it.
            Gson gson = new Gson();
            CanalBean<List<RelatedStock>> canal = gson.fromJson(response, new TypeToken<CanalBean<List<RelatedStock>>>() {
            }.getType());

            relatedView.success(canal.rows);
        }

        @Override
        public void onFailure(VolleyError error) {
            relatedView.error();
        }

        @Override
        public void onEnd() {

        }
    };

    /**
     * Loads related holders once, filtered by stock code, as a plain string response.
     */
    private void getRelatedStock() {
        if (relatedView.isLoadingOrSuccess()) {
            return;
        }
        String url = String.format("http://canal.marketdata.example/Base/V_BS_HOLDER_RELATIONSHIP/filter-STOCKCODE-str=%s&full=2&encoding=utf8", stockInfo.stockCode);
        new SStarRequestBuilder<String>()
                .url(url)
                .tag(mTag)
                .setListener(relatedListener)
                .build()
                .executeString();
    }

    /**
     * Parses company profile JSON into CanalBean rows for the company view, in the same way as
     * relatedListener.
     */
    private RequestListener companyListener = new RequestListener() {
        @Override
        public void onStart() {
            companyView.start();
        }

        @Override
        public void onSuccess(String response) {
            Gson gson = new Gson();
            CanalBean<List<CompanyInfo>> canal = gson.fromJson(response, new TypeToken<CanalBean<List<CompanyInfo>>>() {
            }.getType());

            companyView.success(canal.rows);
        }

        @Override
        public void onFailure(VolleyError error) {
            companyView.error();
        }

        @Override
        public void onEnd() {

        }
    };

    /**
     * Loads the company profile once, filtered by stock code, as a plain string response.
     */
    private void getCompanyInfo() {
        if (companyView.isLoadingOrSuccess()) {
            return;
        }
        String url = String.format("http://canal.marketdata.example/Base/V_BS_STK_STAR_COM_PROFILE_INFO/filter-STOCKCODE-str=%s&full=2&encoding=utf8", stockInfo.stockCode);
        new SStarRequestBuilder<String>()
                .url(url)
                .tag(mTag)
                .setListener(companyListener)
                .build()
                .executeString();
    }

    //通栏广告
    private SStarRequestListener<NewAdv> tonglanListener = new SStarRequestListener<NewAdv>() {
        @Override
        public void onStart() {

        }

        // With ad data the image is loaded through Picasso tagged with the activity and a click
        // opens the ad's target; without data the image is hidden. A failed request leaves it as
        // laid out.
        @Override
        public void onSuccess(BaseBean<NewAdv> data) {

            if(data != null && data.getData() != null ){
                Picasso.with(getActivity())
                        .load(PicassoHelper.parseUrl(data.getData().getImg()))
                        .tag(getActivity())
                        .into(mImgAdv);
                mImgAdv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdvNavigator.navigate(getActivity(), data.getData());
                    }
                });


            }else{
                mImgAdv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(Integer errCode, String message, VolleyError error) {

        }

        @Override
        public void onEnd() {

        }
    };

    /**
     * Banner image found in onViewCreated and filled or hidden by tonglanListener.
     */
    private ImageView mImgAdv;

    /**
     * Requests the banner for category "315" with the builder's IP and source parameters.
     */
    private void getAdvList() {
        new SStarRequestBuilder<NewAdv>()
                .url(UrlHelper.getNewApiUrl("adv/other"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<NewAdv>>() {
                }.getType())
                .addParams("category", "315")
                .addParamsIP()
                .addParamsSource()
                .setListener(tonglanListener)
                .build()
                .execute();
    }

    /**
     * Panhou row views; the row is made visible only for 688 codes and filled by panhouListener.
     */
    private LinearLayout mLinearPanhou;
    private TextView mTxtPanhouValue;
    private TextView mTxtPanhouVolumn;

    /**
     * True for stock codes starting with 688; such stocks get the panhou row, panhou polling and
     * tabs 4–6.
     */
    private boolean isKCB() {
        return stockInfo.stockCode.startsWith("688");
    }

    /**
     * True only for codes 1000001, 2399001 and 2399006, which get constituent-rank tabs, average
     * lines and the extra type-170 subscription.
     */
    private boolean isShowCFG() {
        return "1000001".equals(code) || "2399001".equals(code) || "2399006".equals(code);
    }

    /**
     * Local time from 15:05 to 15:30 inclusive.
     */
    private boolean isShowPanhou() {
        Calendar currentDate = Calendar.getInstance();
        int hour = currentDate.get(Calendar.HOUR_OF_DAY);
        int minute = currentDate.get(Calendar.MINUTE);

        return hour == 15 && (minute >= 5 && minute <= 30);
    }

    /**
     * True from 15:31 onward, so 15:30 itself counts as inside the panhou window rather than after
     * it.
     */
    private boolean isAfter1530() {
        Calendar currentDate = Calendar.getInstance();
        int hour = currentDate.get(Calendar.HOUR_OF_DAY);
        int minute = currentDate.get(Calendar.MINUTE);

        return (hour == 15 && (minute > 30)) || hour > 15;
    }

    /**
     * Panhou polling condition: a non-index 688 stock inside the window.
     */
    private boolean isRequestPanhou() {
        return !stockInfo.isIndex && isKCB() && isShowPanhou();
    }
    /**
     * After-window condition: a non-index 688 stock after 15:30, when sub() still fetches the
     * panhou row once.
     */
    private boolean isRequestAfter1530() {
        return !stockInfo.isIndex && isKCB() && isAfter1530();
    }

}
