/*
 * Shows ranked stock-performance lists in a tabbed ViewPager, with a market picker popup opened
 * from the title and four sortable column headers, and sends each ranking request through
 * SgQuoteClient. Each request is built from three pieces of state: tag picks the market (1 to 8),
 * the pager's current item picks the period, and the clicked column header picks the sort field
 * and direction. sendData builds every request with skip 0 and take 50. Replies come back through
 * an SgReceiver that is registered in onResume and passed to the fragment of the page showing at
 * that moment; onPause unsubscribes and unregisters it. When a fragment reports a page change
 * through onSub, the list is requested again with the default sort, change percent descending.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.StageCountPagerAdapter;
import com.fenbenex.live.fragment.ThreeDayCountFragment;
import com.fenbenex.live.sg.SgQuoteClient;
import com.fenbenex.live.sg.SgReceiver;
import com.fenbenex.live.sg.bean.SendData;
import com.fenbenex.live.sg.bean.SgResponseData;
import com.fenvoria.sc.model.CommandId;
import com.fenvoria.sc.model.Platform;
import com.fenvoria.sc.model.QuoteSnapType;
import com.fenvoria.sc.model.SortType;
import com.fenvoria.sc.model.StockPerformanceField;
import com.fenvoria.sc.model.StockPerformanceSort;
import com.fenvoria.sc.model.StockPerformanceType;
import com.fenvoria.sc.requester.StockPerformanceRequester;

/**
 * Acts as the click listener for the title, the column headers and the popup items, and as the
 * page-change listener that fragments call through onSub.
 */
public class StageCountActivity extends BaseActivity implements View.OnClickListener,
        ThreeDayCountFragment.OnPageChangedListener {

    /**
     * Market index read by every request: 1 = a, 2 = b, 3 = sha, 4 = sza, 5 = shb, 6 = szb, 7 =
     * small, 8 = gem in QuoteSnapType. It starts at 1 and is changed only by the popup cases in
     * onClick. A value outside 1 to 8 would match no branch in the dispatch chains, so no request
     * would be sent.
     */
    private int tag = 1;
    /**
     * Direction toggle for the price column. 1 means the next click sends DESC and stores 0; 0
     * means the next click sends ASC and stores 1. Starting at 1, the first click therefore sorts
     * descending.
     */
    private int tag0 = 1;
    /**
     * Same toggle as tag0, for the change-percent column. Each toggle is kept on its own and is
     * not reset when another column, the page or the market changes.
     */
    private int tag1 = 1;
    /**
     * Same toggle as tag0, for the turnover column.
     */
    private int tag2 = 1;
    /**
     * Same toggle as tag0, for the volume column.
     */
    private int tag3 = 1;
    /**
     * Arrow images beside the four column headers. After each column click, market choice or
     * onSub, exactly one of them shows asc_sort or desc_sort and the other three show no_sort.
     */
    private ImageView iv_price;
    private ImageView iv_zdf;
    private ImageView iv_huanshou;
    private ImageView iv_chengjiao;
    private FragmentTransaction transaction;
    private FrameLayout id_container;
    private TextView tv_price;
    private TextView tv_zdf;
    private TextView tv_huanshou;
    private TextView tv_chengjiao;
    private TextView tv_title;
    /**
     * Rebuilt on every title click; the market cases in onClick dismiss the most recent one.
     */
    private PopupWindow popupWindow;
    /**
     * Market items inside the popup. They are reassigned each time the popup is inflated, so they
     * always refer to the latest window.
     */
    private TextView tv_hsa;
    private TextView tv_hsb;
    private TextView tv_sha;
    private TextView tv_sza;
    private TextView tv_shb;
    private TextView tv_szb;
    private TextView tv_small;
    private TextView tv_gem;
    private Intent intent;
    private SharedPreferences sharedPreferences;
    private String type;
    private SharedPreferences.Editor editor;
    private int currentItem;
    /**
     * Action broadcast once from onCreate through LocalBroadcastManager.
     */
    public static final String MSG_SEND = "com.fenbenex.infinite.send";
    public static final String MSG_SEND2 = "com.fenbenex.infinite.send2";
    public static final String MSG_SEND3 = "com.fenbenex.infinite.send3";
    public static final String MSG_SEND4 = "com.fenbenex.infinite.send4";
    public static final String MSG_SEND5 = "com.fenbenex.infinite.send5";
    public static final String MSG_SEND6 = "com.fenbenex.infinite.send6";
    public static final String MSG_SEND7 = "com.fenbenex.infinite.send7";
    public static final String MSG_SEND8 = "com.fenbenex.infinite.send8";
    public static final String MY_NEW_LIFEFORM = "NEW_LIFEFORM";

    private LocalBroadcastManager broadcastManager;
    /**
     * Its current item is the period selector read by sendDataOfPage and by the reply listener in
     * onResume.
     */
    private ViewPager mPager;
    private TabLayout mTab;
    /**
     * Supplies the fragment for a page index; the reply listener hands rows to the fragment it
     * returns.
     */
    private StageCountPagerAdapter mPagerAdapter;
    private int selectedTabPosition;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // setContentView runs before any view lookup below, so the layout's views exist when they
        // are searched for.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stagecountnew);
        mTxtTitle.setText("阶段统计");
        // tv_title must already be non-null here, since this line dereferences it, so bindViews
        // has to have filled it first. A click on it opens the market popup.
        tv_title.setOnClickListener(this);

        mPager = findViewById(R.id.viewpager);
        mTab = findViewById(R.id.tab);
        // The adapter is built on the support fragment manager, so its pages are fragments hosted
        // by this activity. setupWithViewPager then creates the tabs from the adapter and keeps
        // tab and page selection in step.
        mPagerAdapter = new StageCountPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mTab.setupWithViewPager(mPager);
        selectedTabPosition = mTab.getSelectedTabPosition();

        // MSG_SEND is delivered only to receivers registered with LocalBroadcastManager in this
        // process. The intent is kept in broadcastIntent.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastIntent = new Intent(MSG_SEND);
        broadcastManager.sendBroadcast(broadcastIntent);
        // All four column headers share onClick, which uses the view id to choose the sort field.
        tv_price.setOnClickListener(this);
        tv_zdf.setOnClickListener(this);
        tv_huanshou.setOnClickListener(this);
        tv_chengjiao.setOnClickListener(this);
    }


    /**
     * Requests the list again for a new period with the default sort, change percent descending,
     * for the market in tag. Example: tag 4 with DAYS_20 gives sendData(UPDOWNPER, DESC, DAYS_20,
     * sza). A tag outside 1 to 8 sends nothing.
     */
    private void sendDataDate(StockPerformanceType stockPerformanceType) {
        if (tag == 1) {
            //发送请求
            sendData(StockPerformanceField.UPDOWNPER, SortType.DESC, stockPerformanceType, QuoteSnapType.a);
        } else if (tag == 2) {
            sendData(StockPerformanceField.UPDOWNPER, SortType.DESC, stockPerformanceType, QuoteSnapType.b);
        } else if (tag == 3) {
            sendData(StockPerformanceField.UPDOWNPER, SortType.DESC, stockPerformanceType, QuoteSnapType.sha);
        } else if (tag == 4) {
            sendData(StockPerformanceField.UPDOWNPER, SortType.DESC, stockPerformanceType, QuoteSnapType.sza);
        } else if (tag == 5) {
            sendData(StockPerformanceField.UPDOWNPER, SortType.DESC, stockPerformanceType, QuoteSnapType.shb);
        } else if (tag == 6) {
            sendData(StockPerformanceField.UPDOWNPER, SortType.DESC, stockPerformanceType, QuoteSnapType.szb);
        } else if (tag == 7) {
            sendData(StockPerformanceField.UPDOWNPER, SortType.DESC, stockPerformanceType, QuoteSnapType.small);
        } else if (tag == 8) {
            sendData(StockPerformanceField.UPDOWNPER, SortType.DESC, stockPerformanceType, QuoteSnapType.gem);
        }
    }

    /**
     * A new receiver is created in each onResume and unregistered in onPause, so this field is
     * null until the first onResume.
     */
    private SgReceiver receiver;

    @Override
    protected void onResume() {
        super.onResume();

        // The receiver listens only for replies tagged Radar_StockPerformance, the same command id
        // sendData puts on every request; that shared id is how replies find their way back here.
        receiver = new SgReceiver(this, CommandId.Radar_StockPerformance);
        receiver.register(new SgReceiver.OnSgReceiveListener() {
            @Override
            public void onSgReceive(SgResponseData data) {
                //界面上处理数据
                int currentItem = mPager.getCurrentItem();
                // The page index is read when the reply arrives, so the rows go to whichever page
                // is showing at that moment, and that page's fragment must be available from the
                // adapter.
                ThreeDayCountFragment currentFragment = mPagerAdapter.getCurrentFragment(currentItem);
                currentFragment.sendDatas(data.getStockPerformanceResponsers());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared SgQuoteClient is unsubscribed before the receiver is dropped. receiver is
        // used here without a null check, so onPause relies on an earlier onResume having set it.
        SgQuoteClient.getInstance().unSubscribe();
        receiver.unregister();
    }

    /**
     * Sends one stock performance ranking request. Any field and any direction are passed
     * through unchanged. skip 0 with take 50 always asks for the first 50 rows of the sorted list,
     * e.g. ranks 1 to 50, never a later slice.
     */
    private void sendData(StockPerformanceField field, SortType sortType,
                          StockPerformanceType type, QuoteSnapType snapType) {
        StockPerformanceRequester stockPerformanceRequester = new StockPerformanceRequester();
        // This command id is the same one the receiver in onResume filters on.
        stockPerformanceRequester.setCommandId(CommandId.Radar_StockPerformance);
        stockPerformanceRequester.setPlatForm(Platform.ANDROID);
        // The sort object carries both the field and the direction, so each request is sorted by a
        // single field.
        StockPerformanceSort sort = new StockPerformanceSort();
        sort.setSortBy(field);
        sort.setSortType(sortType);
        stockPerformanceRequester.setSort(sort);
        // The period and the market type sit beside the sort; sendDataOfPage, sendDataDate and the
        // market cases in onClick choose them.
        stockPerformanceRequester.setStockPerformanceType(type);
        stockPerformanceRequester.setType(snapType);
        stockPerformanceRequester.setSkip(0);
        stockPerformanceRequester.setTake(50);
        // The request is wrapped in SendData and handed to the SgQuoteClient singleton. Nothing
        // waits for the reply here; it arrives later through the receiver.
        SendData sendData = new SendData(stockPerformanceRequester);
        SgQuoteClient.getInstance().send(sendData);
    }

    /**
     * Looks up the header views and arrow images in the activity layout. onCreate calls
     * setOnClickListener on tv_title and the four headers, so these fields must be filled before
     * that code runs.
     */
    @Override
    public void bindViews() {
        tv_title = findViewById(R.id.tv_title);
        id_container = findViewById(R.id.container);

        tv_price = findViewById(R.id.tv_price);
        tv_zdf = findViewById(R.id.tv_zdf);
        tv_huanshou = findViewById(R.id.tv_huanshou);
        tv_chengjiao = findViewById(R.id.tv_chengjiao);

        iv_price = findViewById(R.id.iv_price);
        iv_zdf = findViewById(R.id.iv_zdf);
        iv_huanshou = findViewById(R.id.iv_huanshou);
        iv_chengjiao = findViewById(R.id.iv_chengjiao);
    }

    /**
     * Inflates a new market picker on each call, shows it below the tapped view, and wires all
     * eight items to onClick. The final true argument makes the window focusable, so it takes
     * input while it is shown.
     */
    private void showPopupWindow(View view) {
        View convertView = getLayoutInflater().inflate(R.layout.layout_popup_stagecount, null);
        popupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置PopupWindow点击别处消失
        tv_hsa = convertView.findViewById(R.id.tv_hsa);
        tv_hsb = convertView.findViewById(R.id.tv_hsb);
        tv_sha = convertView.findViewById(R.id.tv_sha);
        tv_sza = convertView.findViewById(R.id.tv_sza);
        tv_shb = convertView.findViewById(R.id.tv_shb);
        tv_szb = convertView.findViewById(R.id.tv_szb);
        tv_small = convertView.findViewById(R.id.tv_small);
        tv_gem = convertView.findViewById(R.id.tv_gem);
        // Each item routes back to onClick, where its market case sets tag and dismisses this
        // window.
        tv_hsa.setOnClickListener(this);
        tv_hsb.setOnClickListener(this);
        tv_sha.setOnClickListener(this);
        tv_sza.setOnClickListener(this);
        tv_shb.setOnClickListener(this);
        tv_szb.setOnClickListener(this);
        tv_small.setOnClickListener(this);
        tv_gem.setOnClickListener(this);
        //设置点击窗口外边窗口消失
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_ffffff)));
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        // Anchors the window directly under the title view, aligned with its left edge and with no
        // offset.
        popupWindow.showAsDropDown(view);
        // The interceptor returns false, so it consumes no touch, and events reach the popup's
        // views and its outside-touch handling as usual.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. The title opens the picker; the four column headers flip their
        // direction toggle and request the list again for the current market and page; the eight
        // popup items switch the market.
        switch (view.getId()) {
            case R.id.tv_title:
                showPopupWindow(view);
                break;
            // Sorts by LASTPX. Example: the first click with tag 1 while page 2 is showing finds
            // tag0 = 1, shows desc_sort, sends (LASTPX, DESC, DAYS_20, a) and stores tag0 = 0, so
            // the next click sends ASC.
            case R.id.tv_price:
                if (tag0 == 0) {
                    iv_price.setBackgroundResource(R.drawable.asc_sort);
                    // These branches differ only in the QuoteSnapType chosen by tag;
                    // sendDataOfPage then adds the period from the visible page.
                    if (tag == 1) {
                        sendDataOfPage(StockPerformanceField.LASTPX, SortType.ASC, QuoteSnapType.a);
                    } else if (tag == 2) {
                        sendDataOfPage(StockPerformanceField.LASTPX, SortType.ASC, QuoteSnapType.b);
                    } else if (tag == 3) {
                        sendDataOfPage(StockPerformanceField.LASTPX, SortType.ASC, QuoteSnapType.sha);
                    } else if (tag == 4) {
                        sendDataOfPage(StockPerformanceField.LASTPX, SortType.ASC, QuoteSnapType.sza);
                    } else if (tag == 5) {
                        sendDataOfPage(StockPerformanceField.LASTPX, SortType.ASC, QuoteSnapType.shb);
                    } else if (tag == 6) {
                        sendDataOfPage(StockPerformanceField.LASTPX, SortType.ASC, QuoteSnapType.szb);
                    } else if (tag == 7) {
                        sendDataOfPage(StockPerformanceField.LASTPX, SortType.ASC, QuoteSnapType.small);
                    } else if (tag == 8) {
                        sendDataOfPage(StockPerformanceField.LASTPX, SortType.ASC, QuoteSnapType.gem);
                    }
                    tag0 = 1;
                } else {
                    iv_price.setBackgroundResource(R.drawable.desc_sort);
                    if (tag == 1) {
                        sendDataOfPage(StockPerformanceField.LASTPX, SortType.DESC, QuoteSnapType.a);
                    } else if (tag == 2) {
                        sendDataOfPage(StockPerformanceField.LASTPX, SortType.DESC, QuoteSnapType.b);
                    } else if (tag == 3) {
                        sendDataOfPage(StockPerformanceField.LASTPX, SortType.DESC, QuoteSnapType.sha);
                    } else if (tag == 4) {
                        sendDataOfPage(StockPerformanceField.LASTPX, SortType.DESC, QuoteSnapType.sza);
                    } else if (tag == 5) {
                        sendDataOfPage(StockPerformanceField.LASTPX, SortType.DESC, QuoteSnapType.shb);
                    } else if (tag == 6) {
                        sendDataOfPage(StockPerformanceField.LASTPX, SortType.DESC, QuoteSnapType.szb);
                    } else if (tag == 7) {
                        sendDataOfPage(StockPerformanceField.LASTPX, SortType.DESC, QuoteSnapType.small);
                    } else if (tag == 8) {
                        sendDataOfPage(StockPerformanceField.LASTPX, SortType.DESC, QuoteSnapType.gem);
                    }
                    tag0 = 0;
                }
                // The other three arrows are cleared so that only the price arrow shows a
                // direction.
                iv_zdf.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiao.setBackgroundResource(R.drawable.no_sort);
                iv_huanshou.setBackgroundResource(R.drawable.no_sort);
                break;
            // Same toggle pattern as the price case, on UPDOWNPER with tag1; the other three
            // arrows are cleared afterwards.
            case R.id.tv_zdf:
                if (tag1 == 0) {
                    iv_zdf.setBackgroundResource(R.drawable.asc_sort);
                    if (tag == 1) {
                        sendDataOfPage(StockPerformanceField.UPDOWNPER, SortType.ASC, QuoteSnapType.a);
                    } else if (tag == 2) {
                        sendDataOfPage(StockPerformanceField.UPDOWNPER, SortType.ASC, QuoteSnapType.b);
                    } else if (tag == 3) {
                        sendDataOfPage(StockPerformanceField.UPDOWNPER, SortType.ASC, QuoteSnapType.sha);
                    } else if (tag == 4) {
                        sendDataOfPage(StockPerformanceField.UPDOWNPER, SortType.ASC, QuoteSnapType.sza);
                    } else if (tag == 5) {
                        sendDataOfPage(StockPerformanceField.UPDOWNPER, SortType.ASC, QuoteSnapType.shb);
                    } else if (tag == 6) {
                        sendDataOfPage(StockPerformanceField.UPDOWNPER, SortType.ASC, QuoteSnapType.szb);
                    } else if (tag == 7) {
                        sendDataOfPage(StockPerformanceField.UPDOWNPER, SortType.ASC, QuoteSnapType.small);
                    } else if (tag == 8) {
                        sendDataOfPage(StockPerformanceField.UPDOWNPER, SortType.ASC, QuoteSnapType.gem);
                    }
                    tag1 = 1;
                } else {
                    iv_zdf.setBackgroundResource(R.drawable.desc_sort);
                    if (tag == 1) {
                        sendDataOfPage(StockPerformanceField.UPDOWNPER, SortType.DESC, QuoteSnapType.a);
                    } else if (tag == 2) {
                        sendDataOfPage(StockPerformanceField.UPDOWNPER, SortType.DESC, QuoteSnapType.b);
                    } else if (tag == 3) {
                        sendDataOfPage(StockPerformanceField.UPDOWNPER, SortType.DESC, QuoteSnapType.sha);
                    } else if (tag == 4) {
                        sendDataOfPage(StockPerformanceField.UPDOWNPER, SortType.DESC, QuoteSnapType.sza);
                    } else if (tag == 5) {
                        sendDataOfPage(StockPerformanceField.UPDOWNPER, SortType.DESC, QuoteSnapType.shb);
                    } else if (tag == 6) {
                        sendDataOfPage(StockPerformanceField.UPDOWNPER, SortType.DESC, QuoteSnapType.szb);
                    } else if (tag == 7) {
                        sendDataOfPage(StockPerformanceField.UPDOWNPER, SortType.DESC, QuoteSnapType.small);
                    } else if (tag == 8) {
                        sendDataOfPage(StockPerformanceField.UPDOWNPER, SortType.DESC, QuoteSnapType.gem);
                    }
                    tag1 = 0;
                }
                iv_price.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiao.setBackgroundResource(R.drawable.no_sort);
                iv_huanshou.setBackgroundResource(R.drawable.no_sort);
                break;
            // Same toggle pattern, on TURNOVER with tag2.
            case R.id.tv_huanshou:
                if (tag2 == 0) {
                    iv_huanshou.setBackgroundResource(R.drawable.asc_sort);
                    if (tag == 1) {
                        sendDataOfPage(StockPerformanceField.TURNOVER, SortType.ASC, QuoteSnapType.a);
                    } else if (tag == 2) {
                        sendDataOfPage(StockPerformanceField.TURNOVER, SortType.ASC, QuoteSnapType.b);
                    } else if (tag == 3) {
                        sendDataOfPage(StockPerformanceField.TURNOVER, SortType.ASC, QuoteSnapType.sha);
                    } else if (tag == 4) {
                        sendDataOfPage(StockPerformanceField.TURNOVER, SortType.ASC, QuoteSnapType.sza);
                    } else if (tag == 5) {
                        sendDataOfPage(StockPerformanceField.TURNOVER, SortType.ASC, QuoteSnapType.shb);
                    } else if (tag == 6) {
                        sendDataOfPage(StockPerformanceField.TURNOVER, SortType.ASC, QuoteSnapType.szb);
                    } else if (tag == 7) {
                        sendDataOfPage(StockPerformanceField.TURNOVER, SortType.ASC, QuoteSnapType.small);
                    } else if (tag == 8) {
                        sendDataOfPage(StockPerformanceField.TURNOVER, SortType.ASC, QuoteSnapType.gem);
                    }
                    tag2 = 1;
                } else {
                    iv_huanshou.setBackgroundResource(R.drawable.desc_sort);
                    if (tag == 1) {
                        sendDataOfPage(StockPerformanceField.TURNOVER, SortType.DESC, QuoteSnapType.a);
                    } else if (tag == 2) {
                        sendDataOfPage(StockPerformanceField.TURNOVER, SortType.DESC, QuoteSnapType.b);
                    } else if (tag == 3) {
                        sendDataOfPage(StockPerformanceField.TURNOVER, SortType.DESC, QuoteSnapType.sha);
                    } else if (tag == 4) {
                        sendDataOfPage(StockPerformanceField.TURNOVER, SortType.DESC, QuoteSnapType.sza);
                    } else if (tag == 5) {
                        sendDataOfPage(StockPerformanceField.TURNOVER, SortType.DESC, QuoteSnapType.shb);
                    } else if (tag == 6) {
                        sendDataOfPage(StockPerformanceField.TURNOVER, SortType.DESC, QuoteSnapType.szb);
                    } else if (tag == 7) {
                        sendDataOfPage(StockPerformanceField.TURNOVER, SortType.DESC, QuoteSnapType.small);
                    } else if (tag == 8) {
                        sendDataOfPage(StockPerformanceField.TURNOVER, SortType.DESC, QuoteSnapType.gem);
                    }
                    tag2 = 0;
                }
                iv_zdf.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiao.setBackgroundResource(R.drawable.no_sort);
                iv_price.setBackgroundResource(R.drawable.no_sort);
                break;
            // Same toggle pattern, on VOLUME with tag3.
            case R.id.tv_chengjiao:
                if (tag3 == 0) {
                    iv_chengjiao.setBackgroundResource(R.drawable.asc_sort);
                    if (tag == 1) {
                        sendDataOfPage(StockPerformanceField.VOLUME, SortType.ASC, QuoteSnapType.a);
                    } else if (tag == 2) {
                        sendDataOfPage(StockPerformanceField.VOLUME, SortType.ASC, QuoteSnapType.b);
                    } else if (tag == 3) {
                        sendDataOfPage(StockPerformanceField.VOLUME, SortType.ASC, QuoteSnapType.sha);
                    } else if (tag == 4) {
                        sendDataOfPage(StockPerformanceField.VOLUME, SortType.ASC, QuoteSnapType.sza);
                    } else if (tag == 5) {
                        sendDataOfPage(StockPerformanceField.VOLUME, SortType.ASC, QuoteSnapType.shb);
                    } else if (tag == 6) {
                        sendDataOfPage(StockPerformanceField.VOLUME, SortType.ASC, QuoteSnapType.szb);
                    } else if (tag == 7) {
                        sendDataOfPage(StockPerformanceField.VOLUME, SortType.ASC, QuoteSnapType.small);
                    } else if (tag == 8) {
                        sendDataOfPage(StockPerformanceField.VOLUME, SortType.ASC, QuoteSnapType.gem);
                    }
                    tag3 = 1;
                } else {
                    iv_chengjiao.setBackgroundResource(R.drawable.desc_sort);
                    if (tag == 1) {
                        sendDataOfPage(StockPerformanceField.VOLUME, SortType.DESC, QuoteSnapType.a);
                    } else if (tag == 2) {
                        sendDataOfPage(StockPerformanceField.VOLUME, SortType.DESC, QuoteSnapType.b);
                    } else if (tag == 3) {
                        sendDataOfPage(StockPerformanceField.VOLUME, SortType.DESC, QuoteSnapType.sha);
                    } else if (tag == 4) {
                        sendDataOfPage(StockPerformanceField.VOLUME, SortType.DESC, QuoteSnapType.sza);
                    } else if (tag == 5) {
                        sendDataOfPage(StockPerformanceField.VOLUME, SortType.DESC, QuoteSnapType.shb);
                    } else if (tag == 6) {
                        sendDataOfPage(StockPerformanceField.VOLUME, SortType.DESC, QuoteSnapType.szb);
                    } else if (tag == 7) {
                        sendDataOfPage(StockPerformanceField.VOLUME, SortType.DESC, QuoteSnapType.small);
                    } else if (tag == 8) {
                        sendDataOfPage(StockPerformanceField.VOLUME, SortType.DESC, QuoteSnapType.gem);
                    }
                    tag3 = 0;
                }
                iv_zdf.setBackgroundResource(R.drawable.no_sort);
                iv_price.setBackgroundResource(R.drawable.no_sort);
                iv_huanshou.setBackgroundResource(R.drawable.no_sort);
                break;
            // Switching market sets tag, renames and recolors the title, closes the picker,
            // returns to page 0, and then requests the 3-day list sorted by change percent
            // descending. The arrows set below match that sort.
            case R.id.tv_hsa:
                tag = 1;
                tv_title.setText("沪深A股");
                tv_title.setTextColor(getResources().getColor(R.color.color_f34f4e));
                popupWindow.dismiss();
                // Page 0 is DAYS_3 in sendDataOfPage's mapping, so the DAYS_3 request below
                // matches the page that is now showing.
                mPager.setCurrentItem(0);
                //发送数据
                sendData(StockPerformanceField.UPDOWNPER, SortType.DESC, StockPerformanceType.DAYS_3, QuoteSnapType.a);
                // The arrows are set to the default sort this request just used; the four
                // direction toggles keep their earlier values.
                iv_zdf.setBackgroundResource(R.drawable.desc_sort);
                iv_huanshou.setBackgroundResource(R.drawable.no_sort);
                iv_price.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiao.setBackgroundResource(R.drawable.no_sort);
                break;
            // Same steps as tv_hsa, with tag 2 and QuoteSnapType.b.
            case R.id.tv_hsb:
                tag = 2;
                tv_title.setText("沪深B股");
                tv_title.setTextColor(getResources().getColor(R.color.color_f34f4e));
                popupWindow.dismiss();
                mPager.setCurrentItem(0);
                //发送数据
                sendData(StockPerformanceField.UPDOWNPER, SortType.DESC, StockPerformanceType.DAYS_3, QuoteSnapType.b);
                iv_zdf.setBackgroundResource(R.drawable.desc_sort);
                iv_huanshou.setBackgroundResource(R.drawable.no_sort);
                iv_price.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiao.setBackgroundResource(R.drawable.no_sort);
                break;
            // Same steps as tv_hsa, with tag 3 and QuoteSnapType.sha.
            case R.id.tv_sha:
                tag = 3;
                tv_title.setText("上证A股");
                tv_title.setTextColor(getResources().getColor(R.color.color_f34f4e));
                popupWindow.dismiss();
                mPager.setCurrentItem(0);
                //发送数据
                sendData(StockPerformanceField.UPDOWNPER, SortType.DESC, StockPerformanceType.DAYS_3, QuoteSnapType.sha);
                iv_zdf.setBackgroundResource(R.drawable.desc_sort);
                iv_huanshou.setBackgroundResource(R.drawable.no_sort);
                iv_price.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiao.setBackgroundResource(R.drawable.no_sort);
                break;
            // Same steps as tv_hsa, with tag 4 and QuoteSnapType.sza.
            case R.id.tv_sza:
                tag = 4;
                tv_title.setText("深证A股");
                tv_title.setTextColor(getResources().getColor(R.color.color_f34f4e));
                popupWindow.dismiss();
                mPager.setCurrentItem(0);
                //发送数据
                sendData(StockPerformanceField.UPDOWNPER, SortType.DESC, StockPerformanceType.DAYS_3, QuoteSnapType.sza);
                iv_zdf.setBackgroundResource(R.drawable.desc_sort);
                iv_huanshou.setBackgroundResource(R.drawable.no_sort);
                iv_price.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiao.setBackgroundResource(R.drawable.no_sort);
                break;
            // Same steps as tv_hsa, with tag 5 and QuoteSnapType.shb.
            case R.id.tv_shb:
                tag = 5;
                tv_title.setText("上证B股");
                tv_title.setTextColor(getResources().getColor(R.color.color_f34f4e));
                popupWindow.dismiss();
                mPager.setCurrentItem(0);
                //发送数据
                sendData(StockPerformanceField.UPDOWNPER, SortType.DESC, StockPerformanceType.DAYS_3, QuoteSnapType.shb);
                iv_zdf.setBackgroundResource(R.drawable.desc_sort);
                iv_huanshou.setBackgroundResource(R.drawable.no_sort);
                iv_price.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiao.setBackgroundResource(R.drawable.no_sort);
                break;
            // Same steps as tv_hsa, with tag 6 and QuoteSnapType.szb.
            case R.id.tv_szb:
                tag = 6;
                tv_title.setText("深证B股");
                tv_title.setTextColor(getResources().getColor(R.color.color_f34f4e));
                popupWindow.dismiss();
                mPager.setCurrentItem(0);
                //发送数据
                sendData(StockPerformanceField.UPDOWNPER, SortType.DESC, StockPerformanceType.DAYS_3, QuoteSnapType.szb);
                iv_zdf.setBackgroundResource(R.drawable.desc_sort);
                iv_huanshou.setBackgroundResource(R.drawable.no_sort);
                iv_price.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiao.setBackgroundResource(R.drawable.no_sort);
                break;
            // Same steps as tv_hsa, with tag 7 and QuoteSnapType.small.
            case R.id.tv_small:
                tag = 7;
                tv_title.setText("中小板");
                tv_title.setTextColor(getResources().getColor(R.color.color_f34f4e));
                popupWindow.dismiss();
                mPager.setCurrentItem(0);
                //发送数据
                sendData(StockPerformanceField.UPDOWNPER, SortType.DESC, StockPerformanceType.DAYS_3, QuoteSnapType.small);
                iv_zdf.setBackgroundResource(R.drawable.desc_sort);
                iv_huanshou.setBackgroundResource(R.drawable.no_sort);
                iv_price.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiao.setBackgroundResource(R.drawable.no_sort);
                break;
            // Same steps as tv_hsa, with tag 8 and QuoteSnapType.gem.
            case R.id.tv_gem:
                tag = 8;
                tv_title.setText("创业板");
                tv_title.setTextColor(getResources().getColor(R.color.color_f34f4e));
                popupWindow.dismiss();
                mPager.setCurrentItem(0);
                //发送数据
                sendData(StockPerformanceField.UPDOWNPER, SortType.DESC, StockPerformanceType.DAYS_3, QuoteSnapType.gem);
                iv_zdf.setBackgroundResource(R.drawable.desc_sort);
                iv_huanshou.setBackgroundResource(R.drawable.no_sort);
                iv_price.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiao.setBackgroundResource(R.drawable.no_sort);
                break;
        }
    }

    /**
     * Maps the visible page index to a period: 0 = DAYS_3, 1 = DAYS_5, 2 = DAYS_20, 3 = DAYS_60, 4
     * = WEEKS_52. This must stay in step with the position switch in onSub. Any other index sends
     * no request. Any field and any direction pass through unchanged.
     */
    private void sendDataOfPage(StockPerformanceField field, SortType sortType, QuoteSnapType snapType) {
        // Called only from the column-header cases in onClick, so the clicked header supplies the
        // sort and the visible page supplies the period.
        if (mPager.getCurrentItem() == 0) {  // 3日
            sendData(field, sortType, StockPerformanceType.DAYS_3, snapType);
        } else if (mPager.getCurrentItem() == 1) { // 5日
            sendData(field, sortType, StockPerformanceType.DAYS_5, snapType);
        } else if (mPager.getCurrentItem() == 2) { // 20日
            sendData(field, sortType, StockPerformanceType.DAYS_20, snapType);
        } else if (mPager.getCurrentItem() == 3) { // 60日
            sendData(field, sortType, StockPerformanceType.DAYS_60, snapType);
        } else if (mPager.getCurrentItem() == 4) { // 52周
            sendData(field, sortType, StockPerformanceType.WEEKS_52, snapType);
        }
    }

    /**
     * Holds the MSG_SEND intent that onCreate broadcasts.
     */
    private Intent broadcastIntent;

    /**
     * Called by a ThreeDayCountFragment through OnPageChangedListener with a page index. It resets
     * the arrows and asks for that page's period in the current market. Positions use the same 0
     * to 4 mapping as sendDataOfPage; any other index sends nothing but still resets the arrows.
     */
    @Override
    public void onSub(int position) {
        // The arrows are reset to change percent descending because sendDataDate always sorts by
        // UPDOWNPER DESC.
        iv_zdf.setBackgroundResource(R.drawable.desc_sort);
        iv_huanshou.setBackgroundResource(R.drawable.no_sort);
        iv_price.setBackgroundResource(R.drawable.no_sort);
        iv_chengjiao.setBackgroundResource(R.drawable.no_sort);
        switch (position) {
            case 0:
                sendDataDate(StockPerformanceType.DAYS_3);
                break;
            case 1:
                sendDataDate(StockPerformanceType.DAYS_5);
                break;
            case 2:
                sendDataDate(StockPerformanceType.DAYS_20);
                break;
            case 3:
                sendDataDate(StockPerformanceType.DAYS_60);
                break;
            case 4:
                sendDataDate(StockPerformanceType.WEEKS_52);
                break;
        }
    }
}
