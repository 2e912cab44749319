/*
 * Shows a full-screen quote screen for one security, built from the "data" intent extra, with five
 * chart tabs: live intraday, five-day, and day, week and month K-lines. While resumed, it
 * subscribes through LiveApplication and listens for local broadcasts that carry snapshot,
 * order-book, trade and minute-line messages. SnapshotReceiver writes these into the shared
 * StockDetailInfo and MinData objects, which sub rebuilds and unSub clears. The five-day and
 * K-line tabs fetch protobuf data over HTTP on demand, guarded by per-chart loading flags and a
 * minId paging cursor. Day K-line results also trigger BS-point and nine-turn JSON requests that
 * are layered onto the day chart.
 */
package com.fenbenex.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.TradeListAdapter;
import com.fenbenex.live.bean.BsBean;
import com.fenbenex.live.bean.BsDetail;
import com.fenbenex.live.net.RequestListener;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.stock.HqInterface;
import com.fenbenex.live.stock.minchart.Utility;
import com.fenbenex.live.stock.net.ByteRequestBuilder;
import com.fenbenex.live.stock.net.ByteRequestListener;
import com.fenbenex.live.stock.newk.bean.KLineData;
import com.fenbenex.live.stock.newk.bean.MinData;
import com.fenbenex.live.stock.newk.bean.MinTimeLineData;
import com.fenbenex.live.stock.newk.bean.NineTurn;
import com.fenbenex.live.stock.newk.bean.NineTurnBean;
import com.fenbenex.live.stock.newk.bean.StockDetailInfo;
import com.fenbenex.live.stock.newk.bean.StockInfo;
import com.fenbenex.live.stock.newk.bean.TradeDetail;
import com.fenbenex.live.stock.newk.views.KLineContainer;
import com.fenbenex.live.stock.newk.views.MinChartView;
import com.fenbenex.live.stock.newk.views.StockQuoteView;
import com.fenbenex.live.stock.newk.views.TradeListView;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.NumberUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.stocklibrary.rquotes.tools.ReceiveMsgListener;
import com.fenbenex.stocklibrary.rquotes.tools.SendMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.QuoteInfoMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.SnapshotMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.SpecialKlineMinMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.TradeRecordMessage;
import com.fenbenex.stocklibrary.rquotes.tools.utils.HQUtils;
import com.fenbenex.stocklibrary.rquotes.tools.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity is its own click listener and handles the close button and the quote/detail toggle
 * in onClick.
 */
public class StockDetailHorizontalActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Page size sent as count for K-line requests; a load-more reply with fewer raw bars than this
	 * marks that chart's end as reached.
	 */
	private static final int REQUEST_COUNT = 180;
	
	private StockInfo stockInfo;
	/**
	 * Comma-separated intent extra that initStockInfo reads as code, flag, name, where a flag of
	 * "1" marks an index.
	 */
	private String data;
	private SnapshotReceiver mReceiver;
	private LocalBroadcastManager mBroadcastManager;
	
	private TextView mTxtStockName;
	private TextView mTxtCurPrice;
	private TextView mTxtVolumn;
	private TextView mTxtTime;
	private ImageView mImgClose;
	private RadioGroup mRadioGroup;
	private RadioButton mRadioMinchart;
	private RadioButton mRadioFiveDay;
	private RadioButton mRadioDayK;
	private RadioButton mRadioWeekK;
	private RadioButton mRadioMonthK;
	private LinearLayout mMinchartContainer;
	private MinChartView minChartView;
	private MinChartView fiveDayMinChartView;
	private KLineContainer mDayKContainer;
	private KLineContainer mWeekKContainer;
	private KLineContainer mMonthKContainer;
	
	private LinearLayout mLinearMinchartRight;
	private TextView mTxtMinchartTime;
	private TextView mTxtMinchartLastPx;
	private TextView mTxtMinchartDiff;
	private TextView mTxtMinchartVolumn;
	private TextView mTxtMinchartAvg;
	private LinearLayout mMinchartLongPressContainer;
	private LinearLayout mKLineLongPressContainer;
	private TextView mTxtKLineDate;
	private TextView mTxtKLineHigh;
	private TextView mTxtKLineLow;
	private TextView mTxtKLineOpen;
	private TextView mTxtKLineClose;
	private TextView mTxtKLineDiff;
	private LinearLayout mQuoteContainer;
	private LinearLayout mStockMingxi;
	private StockQuoteView mStockQuote;
	private TradeListView mTradeList;
	private TextView mTxtQuote5;
	private TextView mTxtMingxi;
	private TradeListAdapter mTradeAdapter;
	
	/**
	 * True between sub and unSub; SnapshotReceiver drops every broadcast while it is false, which
	 * keeps it away from sdi and minData after unSub has set them to null.
	 */
	private boolean isSubed;
	private AlertDialog progress;
	
	private String code;
	/**
	 * Rebuilt on every sub and set to null on unSub, so it is valid only while subscribed.
	 */
	private StockDetailInfo sdi;
	/**
	 * Today's live minute series: rebuilt in sub, filled by filterRepeatMindata, and also handed
	 * to the five-day chart alongside fiveDayList.
	 */
	private MinData minData;
	/**
	 * Past days for the five-day chart; fiveDayListener inserts each one at the front.
	 */
	private List<MinData> fiveDayList;
	/**
	 * Raw time field of the latest matching snapshot; it stays 0 until the first one arrives, and
	 * both the five-day tab and the minute-line handler test for that 0.
	 */
	private int snapshotTime;
	/**
	 * Tab index from the "tab" extra, 0 to 4 in radio-button order; the snapshot handler sets it
	 * to -1 once it has made the deferred five-day request.
	 */
	private int initialTab;
	
	/**
	 * Each flag is set in its listener's onStart and cleared in onEnd, so another request of the
	 * same kind is dropped while one is in flight.
	 */
	private boolean isFiveDayLoading;
	private boolean isDayKLoading;
	private boolean isWeekKLoading;
	private boolean isMonthKLoading;

	@Override
	public void bindViews() {
		minChartView = (MinChartView) findViewById(R.id.minchart);
		fiveDayMinChartView = (MinChartView) findViewById(R.id.minchart_5);
		mMinchartContainer = (LinearLayout) findViewById(R.id.minchart_container);
		mTxtStockName = (TextView) findViewById(R.id.text_stock_name);
		mTxtCurPrice = (TextView) findViewById(R.id.text_cur_price);
		mTxtVolumn = (TextView) findViewById(R.id.text_volumn);
		mTxtTime = (TextView) findViewById(R.id.text_time);
		mImgClose = (ImageView) findViewById(R.id.img_close);
		mImgClose.setOnClickListener(this);
		mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
		mRadioMinchart = (RadioButton) findViewById(R.id.radio_button_minchart);
		mRadioFiveDay = (RadioButton) findViewById(R.id.radio_button_five_day);
		mRadioDayK = (RadioButton) findViewById(R.id.radio_button_day_k);
		mRadioWeekK = (RadioButton) findViewById(R.id.radio_button_week_k);
		mRadioMonthK = (RadioButton) findViewById(R.id.radio_button_month_k);
		mQuoteContainer = (LinearLayout) findViewById(R.id.linear_quote_container);
		mQuoteContainer.setOnClickListener(this);
		mStockMingxi = (LinearLayout) findViewById(R.id.stock_mingxi);
		mStockQuote = (StockQuoteView) findViewById(R.id.stock_quote);
		mTradeList = (TradeListView) findViewById(R.id.trade_list);
		// The adapter is attached once here; trade-record broadcasts later append rows to it
		// through addList.
		mTradeAdapter = new TradeListAdapter(this);
		mTradeList.setDivider(null);
		mTradeList.setAdapter(mTradeAdapter);
		mTxtQuote5 = (TextView) findViewById(R.id.text_quote5);
		mTxtMingxi = (TextView) findViewById(R.id.text_mingxi);
		mLinearMinchartRight = (LinearLayout) findViewById(R.id.linear_minchart_right);
		
		mDayKContainer = (KLineContainer) findViewById(R.id.dayk_container);
		mWeekKContainer = (KLineContainer) findViewById(R.id.weekk_container);
		mMonthKContainer = (KLineContainer) findViewById(R.id.monthk_container);
		
		// Shown by minChartChangedListener while a chart crosshair is active and hidden again when
		// it ends.
		mMinchartLongPressContainer = (LinearLayout) findViewById(R.id.linear_minchart_long_press_container);
		mTxtMinchartTime = (TextView) findViewById(R.id.text_minchart_time);
		mTxtMinchartLastPx = (TextView) findViewById(R.id.text_minchart_last_px);
		mTxtMinchartDiff = (TextView) findViewById(R.id.text_minchart_diff);
		mTxtMinchartVolumn = (TextView) findViewById(R.id.text_minchart_volumn);
		mTxtMinchartAvg = (TextView) findViewById(R.id.text_minchart_avg);
		
		// The K-line equivalent of the minute-chart panel above, filled by kLineContainerListener.
		mKLineLongPressContainer = (LinearLayout) findViewById(R.id.linear_kline_long_press_container);
		mTxtKLineDate = (TextView) findViewById(R.id.text_kline_date);
		mTxtKLineHigh = (TextView) findViewById(R.id.text_kline_high);
		mTxtKLineLow = (TextView) findViewById(R.id.text_kline_low);
		mTxtKLineOpen = (TextView) findViewById(R.id.text_kline_open);
		mTxtKLineClose = (TextView) findViewById(R.id.text_kline_close);
		mTxtKLineDiff = (TextView) findViewById(R.id.text_kline_diff);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedTitle(false);
		setContentView(R.layout.activity_stock_detail_horizontal);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		data = getIntent().getStringExtra("data");
		// A missing "tab" extra defaults to 0, the intraday tab.
		initialTab = getIntent().getIntExtra("tab", 0);
		
		// Must run before the next line reads stockInfo.
		initStockInfo();
		
		mTxtStockName.setText(stockInfo.stockName);
		fiveDayList = new ArrayList<MinData>();
		
		minChartView.setOnMinChartChangedListener(minChartChangedListener);
		fiveDayMinChartView.setOnMinChartChangedListener(minChartChangedListener);
		// For an index the right-hand panel is hidden, matching the receiver, which ignores
		// order-book and trade messages for indexes.
		if (stockInfo.isIndex) {
			mLinearMinchartRight.setVisibility(View.GONE);
			minChartView.hideImgShowHide();
		}
		
		mDayKContainer.setType("day");
		mWeekKContainer.setType("week");
		mMonthKContainer.setType("month");
		mDayKContainer.setOnKLineContainerClickedListener(kLineContainerListener);
		mWeekKContainer.setOnKLineContainerClickedListener(kLineContainerListener);
		mMonthKContainer.setOnKLineContainerClickedListener(kLineContainerListener);
		
		// Type 2 keeps nine-turn but hides LLR on the day chart, and only type 1 keeps both; this
		// matches generateKLineData, which requests BS points only for type 1 and nine-turn data
		// for every non-index.
		if(stockInfo.stockType == 2){
			mDayKContainer.setLLRGone();
		}
		if(stockInfo.stockType == 3){
			//指数 隐藏BS点 隐藏九转
			mDayKContainer.setLLRGone();
			mDayKContainer.setNineTurnGone();
		}
		//周月都隐藏LLR和九转
		mWeekKContainer.setLLRGone();
		mWeekKContainer.setNineTurnGone();
		mMonthKContainer.setLLRGone();
		mMonthKContainer.setNineTurnGone();
		
		// Each branch shows one chart and hides the other four. The listener is registered before
		// the initial setChecked below so that the starting tab also runs its branch.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio_button_minchart) {
					mMinchartContainer.setVisibility(View.VISIBLE);
					fiveDayMinChartView.setVisibility(View.GONE);
					mDayKContainer.setVisibility(View.GONE);
					mWeekKContainer.setVisibility(View.GONE);
					mMonthKContainer.setVisibility(View.GONE);
				} else if (checkedId == R.id.radio_button_five_day) {
					mMinchartContainer.setVisibility(View.GONE);
					fiveDayMinChartView.setVisibility(View.VISIBLE);
					mDayKContainer.setVisibility(View.GONE);
					mWeekKContainer.setVisibility(View.GONE);
					mMonthKContainer.setVisibility(View.GONE);
					// The five-day request depends on getSnapshotDate, which needs snapshotTime,
					// so it is skipped before the first snapshot; the snapshot handler makes the
					// deferred request only when the screen opened on this tab.
					if (snapshotTime != 0) {
						request5Day();
					}
				} else if (checkedId == R.id.radio_button_day_k) {
					mMinchartContainer.setVisibility(View.GONE);
					fiveDayMinChartView.setVisibility(View.GONE);
					mDayKContainer.setVisibility(View.VISIBLE);
					mWeekKContainer.setVisibility(View.GONE);
					mMonthKContainer.setVisibility(View.GONE);
					
					// The first page of each K-line period is requested once per activity; later
					// pages and refreshes come from the container through requestKLine.
					if (!isDayKRequested) {
						isDayKRequested = true;
						requestKData("day");
					}
				} else if (checkedId == R.id.radio_button_week_k) {
					mMinchartContainer.setVisibility(View.GONE);
					fiveDayMinChartView.setVisibility(View.GONE);
					mDayKContainer.setVisibility(View.GONE);
					mWeekKContainer.setVisibility(View.VISIBLE);
					mMonthKContainer.setVisibility(View.GONE);
					
					if (!isWeekKRequested) {
						isWeekKRequested = true;
						requestKData("week");
					}
				} else if (checkedId == R.id.radio_button_month_k) {
					mMinchartContainer.setVisibility(View.GONE);
					fiveDayMinChartView.setVisibility(View.GONE);
					mDayKContainer.setVisibility(View.GONE);
					mWeekKContainer.setVisibility(View.GONE);
					mMonthKContainer.setVisibility(View.VISIBLE);
					
					if (!isMonthKRequested) {
						isMonthKRequested = true;
						requestKData("month");
					}
				}
			}
		});
		
		// A tab value outside 0 to 4 leaves every button unchecked, so no chart branch runs.
		if (initialTab == 0) {
			mRadioMinchart.setChecked(true);
		} else if (initialTab == 1) {
			mRadioFiveDay.setChecked(true);
		} else if (initialTab == 2) {
			mRadioDayK.setChecked(true);
		} else if (initialTab == 3) {
			mRadioWeekK.setChecked(true);
		} else if (initialTab == 4) {
			mRadioMonthK.setChecked(true);
		}
		
		// Paired with destroyBitmap in onDestroy; only the day container receives this call.
		mDayKContainer.initBitmap();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The subscription follows the visible lifetime: sub runs on resume and unSub on pause.
		sub();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unSub();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDayKContainer.destroyBitmap();
	}

	/**
	 * Left empty, replacing BaseActivity's status-bar setup with nothing.
	 */
	@Override
	public void setStatusBar() {
		
	}
	
	private void initStockInfo() {
		// Example: "1123456,0,Name" gives marketType 1 ("sh"), stockCode "123456", a non-index and
		// stockType 1; any market digit other than 1 maps to "sz". Fewer than three fields makes
		// arrays[2] throw.
		String[] arrays = data.split(",");
		// The full code, market digit included, is the string compared against the security ID in
		// every broadcast check.
		code = arrays[0];
		stockInfo = new StockInfo();
		stockInfo.marketType = Integer.parseInt(code.substring(0, 1));
		stockInfo.stockCode = code.substring(1);
		stockInfo.marketTypeStr = (stockInfo.marketType == 1 ? "sh" : "sz");
		stockInfo.stockName = arrays[2];
		stockInfo.isIndex = "1".equals(arrays[1]);
		if (stockInfo.isIndex) {
			stockInfo.stockType = 3;
		} else {
			// Non-index codes starting with 200 or 900 get type 2, all other non-index codes get
			// type 1, and indexes get type 3.
			if (stockInfo.stockCode.startsWith("200") || stockInfo.stockCode.startsWith("900")) {
				stockInfo.stockType = 2;
			} else {
				stockInfo.stockType = 1;
			}
		}
	}
	
	private void sub() {
		// isSubed is set first so broadcasts arriving after registration are handled, and fresh
		// sdi and minData replace the ones unSub set to null.
		isSubed = true;
		sdi = new StockDetailInfo();
		minData = new MinData();
		minChartView.setData(minData);
		
		// A new receiver is created on each resume, and unSub unregisters the one stored here, so
		// the two calls must stay paired.
		mReceiver = new SnapshotReceiver();
		mBroadcastManager = LocalBroadcastManager.getInstance(this);
		filter = new IntentFilter();
		filter.addAction("con.jrj.action.quotes.quote_info");
		filter.addAction("con.jrj.action.quotes.snapshot");
		filter.addAction("con.jrj.action.quotes.trade_record");
		filter.addAction("con.jrj.action.quotes.oasis_msg_minline_action");
		mBroadcastManager.registerReceiver(mReceiver, filter);
		// The same four items are sent with + here and with - in unSub; receive1 drives the
		// connection progress dialog for this call.
		LiveApplication.getInstance().sendMessage(new SendMessage(10010, 0x0064, code + "=+100,+110,+130,+600", receive1));
	}
	
	private void unSub() {
		isSubed = false;
		// receive2 ignores all connection callbacks, so unsubscribing shows no dialog or error.
		LiveApplication.getInstance().sendMessage(new SendMessage(10010, 0x0064, code + "=-100,-110,-130,-600", receive2));
		mBroadcastManager.unregisterReceiver(mReceiver);
		sdi = null;
		minData = null;
		// Crosshairs stay disabled while paused and are re-enabled only when new minute-line data
		// is drawn.
		minChartView.setShowCrossLineEnabled(false);
		fiveDayMinChartView.setShowCrossLineEnabled(false);
	}
	
	/**
	 * Dispatches on the intent action; each branch acts only when the message's security ID, as a
	 * string, equals code.
	 */
	class SnapshotReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isSubed) {
				return;
			}
			String action = intent.getAction();
			if ("con.jrj.action.quotes.oasis_msg_minline_action".equals(action)) {
				SpecialKlineMinMessage skmm = (SpecialKlineMinMessage) intent.getSerializableExtra("data");
				// An empty batch is ignored; otherwise the first entry's security ID decides
				// whether the batch belongs to this screen.
				if (skmm.klineMins.size() == 0) return;
				String secId = String.valueOf(skmm.klineMins.get(0).getnSecurityID());
				if (code.equals(secId)) {
					// Before any snapshot the current date is used; after that, the date is
					// derived from the snapshot time.
					if (snapshotTime == 0) {
						minData.setDate(TimeUtils.getCurrDate());
					} else {
						minData.setDate(getSnapshotDate());
					}
					filterRepeatMindata(skmm.klineMins);
					// Nothing is drawn while minData is still empty, for example after
					// filterRepeatMindata skipped a lone point. The five-day chart is redrawn as
					// well, but only once its past days have loaded.
					if (minData.getMinLines().size() > 0) {
						minChartView.setShowCrossLineEnabled(true);
						minChartView.repaint();
						if (fiveDayList != null && fiveDayList.size() > 0) {
							fiveDayMinChartView.setFiveDayData(fiveDayList, minData);
							fiveDayMinChartView.setShowCrossLineEnabled(true);
							fiveDayMinChartView.repaint();
						}
					}
				}
			} else if ("con.jrj.action.quotes.snapshot".equals(action)) {
				SnapshotMessage snapshot = (SnapshotMessage) intent.getSerializableExtra("data");
				if (code.equals(String.valueOf(snapshot.getnSecurityID()))) {
					// Prices arrive as integers scaled by 10000: a raw 123400 becomes 12.34.
					double lastPrice = snapshot.getnLastPx() / 10000d;
					double preClose = snapshot.getnPreClosePx() / 10000d;
					
					snapshotTime = snapshot.getnTime();
					sdi.time = String.valueOf(snapshotTime);
					// A nine-digit time gets a leading zero, and the ten digits are split in pairs
					// into "MM-dd HH:mm:ss". The status line below shows only the part after the
					// space.
					if (sdi.time.length() >= 9) {
						if (sdi.time.length() == 9) {
							sdi.time = "0" + sdi.time;
						}
						sdi.time = sdi.time.substring(0, 2) + "-" + sdi.time.substring(2, 4) + " "
								+ sdi.time.substring(4, 6) + ":" + sdi.time.substring(6, 8) + ":"
								+ sdi.time.substring(8, 10);
					}
					sdi.m_dPreClosePrice = preClose;
					minData.setPreClose((float) sdi.m_dPreClosePrice);
					sdi.m_fCurPrice = NumberUtils.doubleToString2(lastPrice, sdi.DecimalNum);
					sdi.colorCP = NumberUtils.getColor(lastPrice == 0 ? 0 : lastPrice - preClose, sdi.defaultColor);
					// Raw volume is divided by 100 before formatting and is suffixed with 手.
					sdi.m_fVol = NumberUtils.doubleToVol(snapshot.getLlVolume() / 100d) + "手";
					
					mTxtCurPrice.setText(sdi.m_fCurPrice);
					mTxtCurPrice.setTextColor(sdi.colorCP);
					mTxtVolumn.setText("成交 " + sdi.m_fVol);
					mTxtTime.setText("时间 " + sdi.time.split(" ")[1]);
					
					// Makes the five-day request that was deferred from the tab listener; setting
					// initialTab to -1 stops it from repeating on later snapshots.
					if (initialTab == 1) {
						initialTab = -1;
						request5Day();
					}
				}
			} else if ("con.jrj.action.quotes.quote_info".equals(action)) {
				QuoteInfoMessage qim = (QuoteInfoMessage) intent.getSerializableExtra("data");
				if (code.equals(String.valueOf(qim.getnSecurityID())) && !stockInfo.isIndex) {
					// Copying stops at the shorter of the received buy levels and the local buy
					// array, and the sell side uses the same count; with 10 received levels and 5
					// local slots, 5 are copied.
					int min = Math.min(qim.getBuyQuotes().length, sdi.buyQuoteInfos.length);
					for (int i = 0; i < min; i++) {
						sdi.buyQuoteInfos[i].m_price = qim.getBuyQuotes()[i].getnPx() / 10000d;
						sdi.buyQuoteInfos[i].m_vol = qim.getBuyQuotes()[i].getLlVolume() / 100;
						// A zero price gets a fixed color instead of the one NumberUtils.getColor
						// gives for its difference from the previous close.
						sdi.buyQuoteInfos[i].colorP = (sdi.buyQuoteInfos[i].m_price == 0) ? 
								0xff333333 : NumberUtils.getColor(sdi.buyQuoteInfos[i].m_price - sdi.m_dPreClosePrice);

						sdi.sellQuoteInfos[i].m_price = qim.getSellQuotes()[i].getnPx() / 10000d;
						sdi.sellQuoteInfos[i].m_vol = qim.getSellQuotes()[i].getLlVolume() / 100;
						sdi.sellQuoteInfos[i].colorP = (sdi.sellQuoteInfos[i].m_price == 0) ? 
								0xff333333 : NumberUtils.getColor(sdi.sellQuoteInfos[i].m_price - sdi.m_dPreClosePrice);
					}

					mStockQuote.setData(sdi);
				}
			} else if ("con.jrj.action.quotes.trade_record".equals(action)) {
				TradeRecordMessage trm = (TradeRecordMessage) intent.getSerializableExtra("data");
				List<TradeRecordMessage.TradeRecord> list = trm.getTradeRecors();
				// The whole batch is accepted or ignored based on the first record's security ID,
				// and indexes skip trade records entirely.
				if (list != null && list.size() > 0 && code.equals(String.valueOf(trm.getTradeRecors().get(0).getnSecurityID())) && !stockInfo.isIndex) {
					List<TradeDetail> detailList = new ArrayList<TradeDetail>();
					for (TradeRecordMessage.TradeRecord record : list) {
						TradeDetail td = new TradeDetail();
						td.time = String.valueOf(record.getnTime());
						td.price = record.getnPrice() / 10000f;
						td.volumn = (int) (record.getLlVolume() / 100);
						td.colorP = NumberUtils.getColor(td.price - sdi.m_dPreClosePrice);
						// Flag 1 picks one fixed volume color, and any other flag picks the other.
						if (record.getnFlag() == 1) {
							td.colorV = 0xfff24638;
						} else {
							td.colorV = 0xff20ab40;
						}
						detailList.add(td);
					}
					
					// Rows are appended to what the adapter already holds, not replaced.
					mTradeAdapter.addList(detailList);
				}
			}
		}
		
	}
	
	/**
	 * Shared by the intraday and five-day charts: it fills the long-press panel while a crosshair
	 * is shown and toggles the right-hand panel.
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
			float diffRate = 0;
			// A zero previous close leaves the rate at 0 instead of dividing by zero; last 10.5
			// against 10 gives 0.05, which is passed as 5 to getPercent.
			if (preClose != 0) {
				diffRate = (data.getLastpx() - preClose) / preClose;
			}
			mTxtMinchartDiff.setText(NumberUtils.getPercent(diffRate * 100));
			mTxtMinchartDiff.setTextColor(NumberUtils.getColor(data.getLastpx() - preClose));
			// Volumes above 10000 are divided by 10000 and labelled 万手, so 25000 becomes 2.5;
			// smaller volumes are formatted with 0 decimals and labelled 手.
			String volumnString = data.getTradeVolume() > 10000 ? NumberUtils.doubleToString(data.getTradeVolume() / 10000, 2) + "万手"
					: NumberUtils.doubleToString(data.getTradeVolume(), 0) + "手";
			mTxtMinchartVolumn.setText(volumnString);
			mTxtMinchartAvg.setText(NumberUtils.doubleToString(data.getAvgPx(), 2));
			mTxtMinchartAvg.setTextColor(NumberUtils.getColor(data.getLastpx() - preClose));
		}
		
		@Override
		public void onHideCrossLine() {
			if (mMinchartLongPressContainer.getVisibility() == View.VISIBLE) {
				mMinchartLongPressContainer.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFullScreenClicked() {
		}

		// Hides or shows the right-hand panel and switches the chart's show/hide icon to match.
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
	 * Each is set the first time its K-line tab is opened and never cleared, so the tab listener
	 * requests each first page only once.
	 */
	private boolean isDayKRequested;
	private boolean isWeekKRequested;
	private boolean isMonthKRequested;
	
	private IntentFilter filter;
	
	/**
	 * Merges a minute-line batch into minData. An empty chart takes every point of the batch,
	 * unless the batch is a single point with a positive time, which is dropped. A non-empty chart
	 * takes only the batch's first point: it replaces the last stored point when both share an id
	 * and is appended otherwise. If the stored ids end at 931, an incoming 931 replaces that entry
	 * and an incoming 932 is added after it.
	 */
	private void filterRepeatMindata(List<SpecialKlineMinMessage.SpecKlineMin> list) {
		if (minData.getMinLines().size() == 0) {
			// a single point with a positive time is not used to start an empty chart
			if (list.size() == 1 && list.get(0).getnTime() > 0) {
				return;
			}

			for (SpecialKlineMinMessage.SpecKlineMin skm : list) {
				minData.getMinLines().add(generateMinTimeLineData(skm));
			}
		} else {
			MinTimeLineData d = generateMinTimeLineData(list.get(0));
			int lastId = minData.getMinLines().size() - 1;
			if (d.getId() == ((MinTimeLineData) minData.getMinLines().get(lastId)).getId()) {
				minData.getMinLines().remove(lastId);
			}
			minData.getMinLines().add(d);
		}
	}
	
	/**
	 * Converts one streamed point: the average price, last price and traded value are divided by
	 * 10000, the volume by 100, and the raw time becomes the id. The label is the first four
	 * characters of the HQUtils time string with a colon inserted, so a string starting "0931"
	 * becomes "09:31".
	 */
	private MinTimeLineData generateMinTimeLineData(SpecialKlineMinMessage.SpecKlineMin skm) {
		MinTimeLineData d = new MinTimeLineData();
		d.setAvgPx(skm.getnAvePx() / 10000f);
		d.setId(skm.getnTime());
		d.setLastpx(skm.getnLastPx() / 10000f);
		d.setTradeValue(skm.getLlValue() / 10000d);
		d.setTradeVolume(skm.getLlVolume() / 100d);

		String time = HQUtils.getStringKlineTimeById(skm.getnTime());
		d.setTime(time.substring(0, 2) + ":" + time.substring(2, 4));
		return d;
	}
	
	/**
	 * Date sent by the last five-day request; while fiveDayList is non-empty, it stops the same
	 * date from being fetched twice.
	 */
	private String lastRequestDate;

	/**
	 * Returns the current year followed by the month and day digits of snapshotTime. A nine-digit
	 * time contributes "0" plus its first three digits, and a ten-digit time its first four. A
	 * ten-digit time starting with "12" seen in January uses the previous year. Any other length,
	 * including the initial 0, returns null.
	 */
	private String getSnapshotDate() {
		String timeStr = String.valueOf(snapshotTime);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		String date = null;
		if (timeStr.length() == 9) {
			date = year + "0" + timeStr.substring(0, 3);
		}
		if (timeStr.length() == 10) {
			if (timeStr.startsWith("12") && month == 1) {
				year = year - 1;
			}
			date = year + timeStr.substring(0, 4);
		}
		return date;
	}
	
	/**
	 * Returns early when a five-day request is in flight, or when the same snapshot date has
	 * already filled fiveDayList. Otherwise it records the date and requests the five-day timeline
	 * for that date, tagged with mTag.
	 */
	private void request5Day() {
		if (isFiveDayLoading) {
			return;
		}
		
		if (TextUtils.equals(lastRequestDate, getSnapshotDate()) && (fiveDayList != null && fiveDayList.size() > 0)) {
			return;
		}
        lastRequestDate = getSnapshotDate();

		String url = String.format(UrlHelper.getStockUrl("hq/timeline") + "/%s/sa/%s?peroid=fiveday&tradedate=%s", 
				stockInfo.marketTypeStr, stockInfo.stockCode, lastRequestDate);
		new ByteRequestBuilder().url(url).tag(mTag)
			.setListener(fiveDayListener).bodyArrayBuild().execute();
	}
	
	/**
	 * Parses the protobuf package into one MinData per day and inserts each at the front of
	 * fiveDayList, so the last day in the reply ends up first. Minute labels come from
	 * Utility.indexToText with each minute's position. A parse error is printed, and the chart is
	 * not redrawn.
	 */
	private ByteRequestListener fiveDayListener = new ByteRequestListener() {
		
		@Override
		public void onSuccess(byte[] byteArray) {
			try {
				HqInterface.HqPackage timeLine = HqInterface.HqPackage.parseFrom(byteArray);
				List<HqInterface.DayTimeLine> lineList = timeLine.getDayTimelineList().getDayTimeLineList();
				for (HqInterface.DayTimeLine line : lineList) {
					MinData data = new MinData();
					data.setPreClose(line.getPreClosePx());
					data.setDate(line.getDate());
					List<MinTimeLineData> perDayList = new ArrayList<MinTimeLineData>();
					List<HqInterface.TimeLine> dayLineList = line.getTimeLineList();
					for (int i = 0; i < dayLineList.size(); i++) {
						HqInterface.TimeLine perMintue = dayLineList.get(i);
						MinTimeLineData d = new MinTimeLineData();
						d.setAvgPx(perMintue.getAvgPx());
						d.setId(perMintue.getId());
						d.setLastpx(perMintue.getLastPx());
						d.setTime(Utility.indexToText(i));
						d.setTradeValue(perMintue.getTradeValue());
						d.setTradeVolume(perMintue.getTradeVolume());
						perDayList.add(d);
					}
					data.getMinLines().addAll(perDayList);
					fiveDayList.add(0, data);
				}
				
				// Today's live minData is passed together with the past days.
				fiveDayMinChartView.setFiveDayData(fiveDayList, minData);
				fiveDayMinChartView.setShowCrossLineEnabled(true);
				fiveDayMinChartView.repaint();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onStart() {
			isFiveDayLoading = true;
		}
		
		@Override
		public void onFailure(VolleyError error) {
			ToastUtils.showText(StockDetailHorizontalActivity.this, "请稍后重试");
		}
		
		@Override
		public void onEnd() {
			isFiveDayLoading = false;
		}
	};
	
	/**
	 * Paging cursors holding the id of the first raw bar in each period's last reply; they are
	 * empty before the first page and after a refresh. An empty cursor also tells
	 * generateKLineData not to drop its first row.
	 */
	private String dayKMinId = "";
	private String weekKMinId = "";
	private String monthKMinId = "";
	
	/**
	 * Builds one K-line request for "day", "week" or "month". A request already in flight for that
	 * period makes it return at once. A refreshing container clears the cursor first, and the
	 * success listener then resets the chart. ex is the container's getWardStatus value. Any other
	 * type leaves the listener null.
	 */
	private void requestKData(String type) {
		String url = null;
		String minId = null;
		ByteRequestListener listener = null;
		String ex = null;
		if ("day".equals(type)) {
			if (isDayKLoading) {
				return;
			}
			ex = mDayKContainer.getWardStatus();
			if (mDayKContainer.isRefreshing()) {
				dayKMinId = "";
			}
			minId = dayKMinId;
			listener = dayKListener;
		} else if ("week".equals(type)) {
			if (isWeekKLoading) {
				return;
			}
			ex = mWeekKContainer.getWardStatus();
			if (mWeekKContainer.isRefreshing()) {
				weekKMinId = "";
			}
			minId = weekKMinId;
			listener = weekKListener;
		} else if ("month".equals(type)) {
			if (isMonthKLoading) {
				return;
			}
			ex = mMonthKContainer.getWardStatus();
			if (mMonthKContainer.isRefreshing()) {
				monthKMinId = "";
			}
			minId = monthKMinId;
			listener = monthKListener;
		}
		
		// Indexes and stocks use different path segments in the URL.
		String category = stockInfo.isIndex ? "index" : "stock";
		
		url = String.format(UrlHelper.getStockUrl("hq/kline") + "/%s/%s/%s?peroid=%s&minId=%s&count=%d&ex=%s", 
				stockInfo.marketTypeStr, category, stockInfo.stockCode, type, minId, REQUEST_COUNT, ex);
		
		new ByteRequestBuilder().url(url).tag(mTag)
				.setListener(listener).bodyArrayBuild().execute();
	}
	
	/**
	 * On success, a pending refresh is ended and the chart is reset before the new bars are added.
	 * On failure, the refresh and load-more states are cleared and a toast is shown. The week and
	 * month listeners below do the same for their containers.
	 */
	private ByteRequestListener dayKListener = new ByteRequestListener() {
		
		@Override
		public void onSuccess(byte[] byteArray) {
			if (mDayKContainer.isRefreshing()) {
				mDayKContainer.setRefreshing(false);
				mDayKContainer.reset();
			}
			// generateKLineData also moves dayKMinId and the load-more state, and for day bars it
			// starts the BS-point and nine-turn requests.
			mDayKContainer.addData(generateKLineData(byteArray, "day"));
		}
		
		@Override
		public void onStart() {
			isDayKLoading = true;
		}
		
		@Override
		public void onFailure(VolleyError error) {
			if (mDayKContainer.isRefreshing()) {
				mDayKContainer.setRefreshing(false);
			}
			if (mDayKContainer.isLoadMore()) {
				mDayKContainer.setEndReached(false);
				mDayKContainer.setLoadMore(false);
			}
			ToastUtils.showText(StockDetailHorizontalActivity.this, "请稍后重试");
		}
		
		@Override
		public void onEnd() {
			isDayKLoading = false;
			mDayKContainer.hideLoadingText();
		}
	};
	
	private ByteRequestListener weekKListener = new ByteRequestListener() {
		
		@Override
		public void onSuccess(byte[] byteArray) {
			if (mWeekKContainer.isRefreshing()) {
				mWeekKContainer.setRefreshing(false);
				mWeekKContainer.reset();
			}
			mWeekKContainer.addData(generateKLineData(byteArray, "week"));
		}
		
		@Override
		public void onStart() {
			isWeekKLoading = true;
		}
		
		@Override
		public void onFailure(VolleyError error) {
			if (mWeekKContainer.isRefreshing()) {
				mWeekKContainer.setRefreshing(false);
			}
			if (mWeekKContainer.isLoadMore()) {
				mWeekKContainer.setEndReached(false);
				mWeekKContainer.setLoadMore(false);
			}
			ToastUtils.showText(StockDetailHorizontalActivity.this, "请稍后重试");
		}
		
		@Override
		public void onEnd() {
			isWeekKLoading = false;
			mWeekKContainer.hideLoadingText();
		}
	};
	
	private ByteRequestListener monthKListener = new ByteRequestListener() {
		
		@Override
		public void onSuccess(byte[] byteArray) {
			if (mMonthKContainer.isRefreshing()) {
				mMonthKContainer.setRefreshing(false);
				mMonthKContainer.reset();
			}
			mMonthKContainer.addData(generateKLineData(byteArray, "month"));
		}
		
		@Override
		public void onStart() {
			isMonthKLoading = true;
		}
		
		@Override
		public void onFailure(VolleyError error) {
			if (mMonthKContainer.isRefreshing()) {
				mMonthKContainer.setRefreshing(false);
			}
			if (mMonthKContainer.isLoadMore()) {
				mMonthKContainer.setEndReached(false);
				mMonthKContainer.setLoadMore(false);
			}
			ToastUtils.showText(StockDetailHorizontalActivity.this, "请稍后重试");
		}
		
		@Override
		public void onEnd() {
			isMonthKLoading = false;
			mMonthKContainer.hideLoadingText();
		}
	};
	
	/**
	 * Turns a protobuf K-line reply into KLineData in reverse reply order, because each bar is
	 * inserted at index 0. Bars whose high and low are both 0 are skipped. The date is the bar id
	 * parsed as an int, and diff is the close minus the previous close.
	 */
	private List<KLineData> generateKLineData(byte[] byteArray, String type) {
		List<KLineData> klineList = new ArrayList<KLineData>();
		try {
			HqInterface.HqPackage hq = HqInterface.HqPackage.parseFrom(byteArray);
			List<HqInterface.Kline> list = hq.getKlineList().getKlineList();
			for (int i = 0; i < list.size(); i++) {
				HqInterface.Kline kline = list.get(i);
				if (kline.getHighPx() == kline.getLowPx() && kline.getLowPx() == 0) {
					continue;
				}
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
				klineList.add(0, data);
			}
			
			// The cursor is tested here, before it is updated below, so only follow-up pages lose
			// their index-0 row; a 180-bar follow-up reply adds 179 bars.
			if ((("day".equals(type) && !TextUtils.isEmpty(dayKMinId))
					|| ("week".equals(type) && !TextUtils.isEmpty(weekKMinId))
					|| ("month".equals(type) && !TextUtils.isEmpty(monthKMinId)))
					&& klineList.size() > 0) {
				//加载更多时会重复多一条，所以需要在此删除第一条
				//第一次请求不删除
				klineList.remove(0);
			}
			
			if ("day".equals(type)) {
				// The cursor comes from the first raw bar, before skipping or reversal. An empty
				// reply throws here; the empty catch absorbs it and the method returns an empty
				// list.
				dayKMinId = list.get(0).getId();
				if (mDayKContainer.isLoadMore()) {
					mDayKContainer.setLoadMore(false);
					// A load-more reply of 120 raw bars is below REQUEST_COUNT, so the end is
					// marked as reached; a full 180 keeps paging open.
					if (list.size() < REQUEST_COUNT) {
						mDayKContainer.setEndReached(true);
					} else {
						mDayKContainer.setEndReached(false);
					}
				}

				// BS points are requested only for type 1 and nine-turn data for every non-index,
				// each over the dates of the last and first entries of the new list.
				if (stockInfo.stockType == 1 && klineList.size() > 0) {
					requestBsPoint(String.valueOf(klineList.get(klineList.size() - 1).getDate()),
							String.valueOf(klineList.get(0).getDate()));
				}
				if (!stockInfo.isIndex && klineList.size() > 0) {
					requestNineTurn(String.valueOf(klineList.get(klineList.size() - 1).getDate()),
							String.valueOf(klineList.get(0).getDate()));
				}
			} else if ("week".equals(type)) {
				weekKMinId = list.get(0).getId();
				if (mWeekKContainer.isLoadMore()) {
					mWeekKContainer.setLoadMore(false);
					if (list.size() < REQUEST_COUNT) {
						mWeekKContainer.setEndReached(true);
					} else {
						mWeekKContainer.setEndReached(false);
					}
				}
			} else if ("month".equals(type)) {
				monthKMinId = list.get(0).getId();
				if (mMonthKContainer.isLoadMore()) {
					mMonthKContainer.setLoadMore(false);
					if (list.size() < REQUEST_COUNT) {
						mMonthKContainer.setEndReached(true);
					} else {
						mMonthKContainer.setEndReached(false);
					}
				}
			}
		} catch (Exception e) {
		}
		
		return klineList;
	}

	/**
	 * Fetches BS-point rows for this stock code between the two dates, sorted by trade date
	 * ascending; bsPointListener handles the string response.
	 */
	private void requestBsPoint(String startDate, String endDate) {
		String url = "http://canal.quotes.example/Base/V_BS_RSRS/filter-STOCKCODE-str="+stockInfo.stockCode
				+"&sort=TRADEDATE%20asc&filter-TRADEDATE-gte-int="+startDate
				+"&filter-TRADEDATE-lte-int="+endDate+"&full=2";
		new SStarRequestBuilder<String>().url(url).tag(mTag).setListener(bsPointListener).build().executeString();
	}

	/**
	 * Works like requestBsPoint but fetches nine-turn rows, also filtered by marketType and
	 * limited to 180 rows.
	 */
	private void requestNineTurn(String startDate, String endDate) {
		String url = "http://canal.quotes.example/Quote/V_DR_SQJZ/filter-STOCKCODE-str="+stockInfo.stockCode
				+"&filter-MK-int="+stockInfo.marketType+"&sort=TRADEDATE%20asc&filter-TRADEDATE-gte-int="+startDate
				+"&filter-TRADEDATE-lte-int="+endDate+"&full=2&limit=180";
		new SStarRequestBuilder<String>().url(url).tag(mTag).setListener(nineTurnListener).build().executeString();
	}

	/**
	 * Parses the JSON with Gson into BsBean and hands its rows to the day chart; start, failure
	 * and end callbacks do nothing.
	 */
	private RequestListener bsPointListener = new RequestListener() {
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String response) {
			BsBean bsBean = new Gson().fromJson(response, BsBean.class);
			List<BsDetail> bsDetails = bsBean.getRows();
			mDayKContainer.setLLRData(bsDetails);
		}

		@Override
		public void onFailure(VolleyError error) {
		}

		@Override
		public void onEnd() {
		}
	};

	/**
	 * Works like bsPointListener, but for nine-turn rows.
	 */
	private RequestListener nineTurnListener = new RequestListener() {
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String response) {
			NineTurnBean nineTurnBean = new Gson().fromJson(response, NineTurnBean.class);
			List<NineTurn> nineTurnList = nineTurnBean.getRows();
			mDayKContainer.setNineTurnData(nineTurnList);
		}

		@Override
		public void onFailure(VolleyError error) {
		}

		@Override
		public void onEnd() {
		}
	};
	
	/**
	 * Lets the K-line containers request pages through requestKData, fills the K-line long-press
	 * panel, and gates LLR behind login.
	 */
	private KLineContainer.OnKLineContainerClickedListener kLineContainerListener = new KLineContainer.OnKLineContainerClickedListener() {
		
		@Override
		public void requestKLine(String type) {
			requestKData(type);
		}
		
		@Override
		public void onShowCrossLine(KLineData data) {
			if (mKLineLongPressContainer.getVisibility() == View.GONE) {
				mKLineLongPressContainer.setVisibility(View.VISIBLE);
			}
			
			// The int date is split as eight digits into yyyy-MM-dd; each price is colored by its
			// difference from the bar's previous close.
			String dateString = String.valueOf(data.getDate()); 
			dateString = dateString.substring(0, 4) + "-" + dateString.substring(4, 6) + "-" + dateString.substring(6, 8);
			mTxtKLineDate.setText(dateString);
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
		public boolean onLLRClicked() {
			if (LiveApplication.getInstance().isLogin()) {
				return true;
			} else {
				showLoginDialog();
				return false;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// The close button finishes the activity. Tapping the quote area swaps between the
		// order-book view and the trade-detail list and swaps the two labels' text colors and
		// backgrounds.
		int id = v.getId();
		if (id == R.id.img_close) {
			finish();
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
	 * Callbacks for the subscribe message: a progress dialog is shown while connecting and
	 * cancelled on success or error. On error, a toast is also shown and the quote connection is
	 * dropped.
	 */
	private ReceiveMsgListener receive1 = new ReceiveMsgListener() {
		
		@Override
		public void onStartConnect() {
			progress = AlertDialogUtils.showProgress(StockDetailHorizontalActivity.this, "连接中...", false);
		}
		
		@Override
		public void onConnectSuccess() {
			if (progress != null) {
				progress.cancel();
			}
		}
		
		@Override
		public void onConnectError() {
			if (progress != null) {
				progress.cancel();
			}
			ToastUtils.showText(StockDetailHorizontalActivity.this, "行情服务器连接失败，请重试");
			LiveApplication.getInstance().disconnectQuotes();
		}
	};
	
	/**
	 * Callbacks for the unsubscribe message, all left empty.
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
	
}
