/*
 * Shows a single-stock diagnosis screen for the stock in the "code" and "name" extras, where the
 * first character of code is sent as the market and the rest as the stock code. onCreate fires
 * five independent HTTP requests, and each listener fills only its own views: radar chart,
 * comment, hot-search links, strength gauge and follower share. onResume subscribes to live quotes
 * and registers SnapshotReceiver, and onPause undoes both. Snapshot, calculated-snapshot and
 * stock-info broadcasts write formatted strings into the shared sdi holder and the price fields,
 * then call updateInfo, which redraws the quote and recolors the page by comparing current price
 * with previous close. A bottom button adds or removes the stock from the user's watch list
 * through POST requests that share the progress dialog field with the quote-connection listener.
 */
package com.fenbenex.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.BidaData;
import com.fenbenex.live.bean.CanalBean;
import com.fenbenex.live.bean.CanalHotSearch;
import com.fenbenex.live.bean.DashBoardBean;
import com.fenbenex.live.net.RequestListener;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.stock.newk.bean.StockDetailInfo;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.BitmapUtils;
import com.fenbenex.live.utils.NumberUtils;
import com.fenbenex.live.utils.PhoneUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.DashBoardView;
import com.fenbenex.live.views.RadarView;
import com.fenbenex.live.views.TTFTextView;
import com.fenbenex.stocklibrary.rquotes.tools.ReceiveMsgListener;
import com.fenbenex.stocklibrary.rquotes.tools.SendMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.SnapshotCalcMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.SnapshotMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.StockInfoMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Uses the inherited mTxtTitle, mToolbar and mTag; mTag tags every HTTP request built in this
 * class.
 */
public class BiDaAnalysisActivity extends BaseActivity {

    private TextView mTxtSearch;

    private TTFTextView mTxtPrice;
    private TTFTextView mTxtRange;
    private TTFTextView mTxtPercent;
    private TTFTextView mTxtFol;
    private TTFTextView mTxtPe;
    private TTFTextView mTxtFlowValue;
    private TTFTextView mTxtValue;
    private TTFTextView mTxtTime;


    private TextView mTxtName;
    private TextView mTxtCode;
    private RadarView radarView;

    private DashBoardView dashBoardView;

    /**
     * Both are recreated on every onResume, so each resume registers a fresh receiver and pause
     * unregisters that same instance.
     */
    private IntentFilter filter;
    private LocalBroadcastManager mBroadcastManager;

    /**
     * Must be non-null with at least one character, because every request, the code label and the
     * similar-K link call substring on it. For "1600000", substring(0, 1) gives market "1" and
     * substring(1) gives code "600000".
     */
    private String code;
    private String name;

    /**
     * Stays null until a stock-info broadcast for this code arrives; the snapshot branch computes
     * market values only once it is set.
     */
    private StockInfoMessage stockInfoMessage;

    private SnapshotReceiver mReceiver;
    /**
     * Holds the formatted display strings and colors that the receiver writes and updateInfo
     * reads.
     */
    private StockDetailInfo sdi;
    /**
     * Shared by the quote-connection listener and both watch-list listeners; whichever starts last
     * owns the dialog that later cancels target.
     */
    private AlertDialog progress;

    private TextView mTxtComment;
    private TextView mTxtDashBoardStockName;
    private TextView mTxtBottomStockName;
    private TextView mTxtBottomStockPrice;
    private TextView mTxtBottomStockRange;
    private TextView mTxtBottomXSGG;
    private TextView mTxtBottomDesc;
    private TextView mTxtDashBoardDesc;
    private TextView mTxtAdd;
    /**
     * Chooses between adding directly and confirming a delete, and decides the button's label and
     * colors.
     */
    private boolean isMyStockFlag;

    private ScrollView mScroll;

    private View bg1;
    private View bg2;
    private View bg3;
    private View bg4;

    /**
     * Raw prices in currency units. Both start at 0, so until a snapshot arrives updateInfo takes
     * the equal branch and shows the gray theme.
     */
    private double currentPrice = 0;
    private double prePrice = 0;

    private View bottomLine4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bida_analysis);
        mTxtTitle.setText("智能诊股");
        // Neither extra is checked; a missing "code" makes the substring below throw.
        code = getIntent().getStringExtra("code");
        name = getIntent().getStringExtra("name");
        sdi = new StockDetailInfo();
        mTxtName.setText(name);
        mTxtDashBoardStockName.setText(name);
        mTxtBottomStockName.setText(name);
        // Shows the code without its market character, e.g. "1600000" is shown as "600000".
        mTxtCode.setText(code.substring(1));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        // The diagnosis time is the device's current date, not a date sent by the server.
        mTxtTime.setText("诊断时间: " + sdf.format(date));
        // The five requests run independently and may finish in any order, since each listener
        // touches only its own views.
        requestData();
        requestComment();
        requestHotSearch();
        requestDashBoard();
        requestQuoteStat();

        // The button keeps its layout look for logged-out users; the click handler then shows the
        // login dialog instead.
        if (LiveApplication.getInstance().isLogin()){
            if (!isMyStockFlag) {
                mTxtAdd.setText("加自选");
                mTxtAdd.setTextColor(Color.WHITE);
                mTxtAdd.setBackgroundColor(0xFFF54949);
                bottomLine4.setVisibility(View.GONE);
            } else {
                mTxtAdd.setText("删自选");
                mTxtAdd.setTextColor(0xFF333333);
                mTxtAdd.setBackgroundColor(Color.WHITE);
                bottomLine4.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setStatusBar() {
        // Initial red status bar; updateInfo recolors it once quotes arrive.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_ff0546), 0);
    }

    @Override
    public void bindViews() {
        mScroll = (ScrollView) findViewById(R.id.scroll);


        mTxtSearch = (TextView) findViewById(R.id.text_search);


        mTxtName = (TextView) findViewById(R.id.text_stock_name);
        mTxtCode = (TextView) findViewById(R.id.text_stock_code);

        mTxtComment = (TextView) findViewById(R.id.text_comment);


        mTxtPrice = (TTFTextView) findViewById(R.id.text_price);
        mTxtRange = (TTFTextView) findViewById(R.id.text_range);
        mTxtPercent = (TTFTextView) findViewById(R.id.text_percent);
        mTxtFol = (TTFTextView) findViewById(R.id.text_fol);

        mTxtPe = (TTFTextView) findViewById(R.id.text_pe);

        mTxtFlowValue = (TTFTextView) findViewById(R.id.text_flow_value);
        mTxtValue = (TTFTextView) findViewById(R.id.text_value);

        mTxtTime = (TTFTextView) findViewById(R.id.text_time);

        bg1 = findViewById(R.id.bg1);
        bg2 = findViewById(R.id.bg2);
        bg3 = findViewById(R.id.bg3);
        bg4 = findViewById(R.id.bg4);

        radarView = (RadarView) findViewById(R.id.radar);

        dashBoardView = (DashBoardView) findViewById(R.id.dash_board);
        mTxtDashBoardStockName = (TextView) findViewById(R.id.text_dash_board_stock_name);
        mTxtDashBoardDesc = (TextView) findViewById(R.id.text_dash_board_desc);
        mTxtBottomStockName = (TextView) findViewById(R.id.text_bottom_index_name);
        mTxtBottomStockPrice = (TextView) findViewById(R.id.text_bottom_index_price);
        mTxtBottomStockRange = (TextView) findViewById(R.id.text_bottom_index_range);
        mTxtBottomXSGG = (TextView) findViewById(R.id.text_xsgg);
        mTxtBottomDesc = (TextView) findViewById(R.id.text_bottom_desc);

        mTxtAdd = (TextView) findViewById(R.id.text_add_delete_stock);
        bottomLine4 = findViewById(R.id.bottom_line4);

        findViewById(R.id.img_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures the whole scroll view, including off-screen content, as one bitmap.
                Bitmap bitmap = BitmapUtils.getBitmapByView(mScroll);
                byte[] bytes = BitmapUtils.compressImageToByteArray(bitmap);
                // The bitmap is recycled right after compression and is not used again; only the
                // byte array travels in the intent.
                bitmap.recycle();
                Intent intent = new Intent(BiDaAnalysisActivity.this, NewShareActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("bmpArray", bytes);
                startActivity(intent);
                overridePendingTransition(R.anim.umeng_socialize_fade_in,
                        R.anim.umeng_socialize_fade_out);
            }
        });

        findViewById(R.id.text_ques).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BiDaAnalysisActivity.this, BidaAnalysisInstructionActivity.class);
                startActivity(intent);
            }
        });

        mTxtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BiDaAnalysisActivity.this, StockSearchActivity.class);
                intent.putExtra("category", 20);
                startActivity(intent);
            }
        });

        mTxtBottomXSGG.setOnClickListener(view -> {
            // The dummy "?1=1" query lets every later parameter start with "&". Example: code
            // "1600000" adds "&code=600000&mk=1".
            String url = UrlHelper.getH5Url("SimilarK") + "?1=1";
            url += "&code=" + code.substring(1) + "&mk=" + code.substring(0, 1) + "&from=android&uv=" + PhoneUtils.getUniqueDeviceId();
            Intent intent = new Intent(this, StockPoolActivity.class);
            intent.putExtra("webView_url", url);
            intent.putExtra("stock_code", code.substring(1));
            intent.putExtra("stock_name", name);
            intent.putExtra("product_name", "相似K线");
            intent.putExtra("category", 6);
            startActivity(intent);
        });

        // Not logged in shows the login prompt; addOrDeleteMyStock checks login again on its own.
        mTxtAdd.setOnClickListener(view -> {
            if (LiveApplication.getInstance().isLogin()) {
                addOrDeleteMyStock();
            } else {
                showLoginDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mReceiver = new SnapshotReceiver();
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        filter = new IntentFilter();
        // Only these three actions reach SnapshotReceiver; each one branches on the action string.
        filter.addAction("con.jrj.action.quotes.snapshot"); // 快照
        filter.addAction("con.jrj.action.quotes.snapshot_calc"); // 快照计算
        filter.addAction("con.jrj.action.quotes.quote_stockinfo_action");// 股票资料
        mBroadcastManager.registerReceiver(mReceiver, filter);
        // Subscribes to quotes for this code; receive1 drives the connecting dialog. onPause sends
        // the same text with the signs flipped.
        LiveApplication.getInstance().sendMessage(new SendMessage(10010, 100, (code + "=+100,+102"), receive1));
        // A second request for the same code with no connection listener, so it shows no progress
        // or error.
        LiveApplication.getInstance().sendMessage(new SendMessage(10020, 66, code, null));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirror of the onResume subscription with minus signs; receive2 ignores every callback,
        // so unsubscribing is silent.
        LiveApplication.getInstance().sendMessage(new SendMessage(10010, 100, (code + "=-100,-102"), receive2));
        // Must pair with the register in onResume; calling it without a prior resume would hit a
        // null manager.
        mBroadcastManager.unregisterReceiver(mReceiver);
    }


    private void requestData() {
        // Code and market go as separate query parameters, taken from the two parts of the code
        // extra.
        String url = String.format("https://app.quotes.example/wxapp/BDAnalysis/api/Service/MapData?type=1&code=%s&mk=%s", code.substring(1), code.substring(0, 1));
        new SStarRequestBuilder<String>()
                .url(url)
                .tag(mTag)
                .setListener(dataListener)
                .build()
                .executeString();

    }

    private RequestListener dataListener = new RequestListener() {
        @Override
        public void onSuccess(String s) {
            // Drops the first and last character of the body, so a body shaped like [{...}]
            // becomes the bare object that Gson can map to BidaData.
            s = s.substring(1, s.length() - 1);
            BidaData bidaData = new Gson().fromJson(s, BidaData.class);
            // Any parse failure here is not caught, and failures of the request itself are
            // ignored, leaving the radar empty.
            radarView.setData(bidaData);
        }

        @Override
        public void onFailure(VolleyError error) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onEnd() {

        }
    };

    private void requestComment() {
        String url = String.format("http://canal.quotes.example/Base/V_BS_COMMENT/filter-STOCKCODE-str=%s&full=2&encoding=utf8", code.substring(1));
        new SStarRequestBuilder<String>()
                .url(url)
                .tag(mTag)
                .setListener(commentListener)
                .build()
                .executeString();
    }

    private RequestListener commentListener = new RequestListener() {
        @Override
        public void onSuccess(String s) {
            // The comment is pulled out by string search rather than JSON parsing. For
            // {"COMMENT":"abc","X":1}, start points just after the opening quote and end at the
            // next quote-comma, giving "abc".
            String tag = "\"COMMENT\":\"";
            if (s.contains(tag)) {
                int start = s.indexOf(tag) + tag.length();
                int end = s.indexOf("\",", start);

                String text = s.substring(start, end);
                mTxtComment.setText(text);

                // The comment background appears only when a comment was found; otherwise it keeps
                // its layout visibility.
                bg4.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(VolleyError error) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onEnd() {

        }
    };


    private void requestHotSearch() {
        // Requests the 20 rows with the highest COUNT, from which three are picked at random.
        new SStarRequestBuilder<String>()
                .url("http://canal.quotes.example/Base/V_BS_QouteStat/sort=COUNT%20desc&limit=20&full=2" +
                        "&encoding=utf8")
                .tag(mTag)
                .setListener(newHotListener)
                .build()
                .executeString();
    }

    private RequestListener newHotListener = new RequestListener() {
        @Override
        public void onSuccess(String strJson) {
            // Parses the whole response into a generic wrapper whose rows field holds the
            // hot-search entries.
            CanalBean<List<CanalHotSearch>> baseBean = new Gson().fromJson(strJson, new TypeToken<CanalBean<List<CanalHotSearch>>>() {
            }.getType());

            // At most three distinct rows, in random order; an empty rows list yields an empty
            // list and no labels change.
            List<CanalHotSearch> list = createRandomList(baseBean.rows);

            // The first three slots get stock names; the fourth is a fixed "more" link that opens
            // the index activity and never shows a stock name.
            final TextView[] txts = new TextView[4];

            txts[0] = (TextView) findViewById(R.id.text0);
            txts[1] = (TextView) findViewById(R.id.text1);
            txts[2] = (TextView) findViewById(R.id.text2);
            final TextView txtStockMore = (TextView) findViewById(R.id.text3);
            txts[3] = txtStockMore;
            txtStockMore.setOnClickListener(view -> {
                Intent intent = new Intent(BiDaAnalysisActivity.this, BidaAnalysisIndexActivity.class);
                startActivity(intent);
            });

            // Stops at three or at the list's size, so with fewer picks the remaining labels keep
            // their layout text.
            for (int i = 0; i < 3 && i < list.size(); i++) {

                final CanalHotSearch search = list.get(i);
                txts[i].setText(search.STOCKSNAME);

                txts[i].setOnClickListener(view -> {
                    Intent intent = new Intent(BiDaAnalysisActivity.this, BiDaAnalysisActivity.class);
                    // Rebuilds a code in the same market-then-code form this activity reads, so
                    // the tapped stock opens a fresh diagnosis screen.
                    intent.putExtra("code", search.MARKETTYPE + search.STOCKCODE);
                    intent.putExtra("name", search.STOCKSNAME);
                    startActivity(intent);
                });

            }
        }

        @Override
        public void onFailure(VolleyError error) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onEnd() {

        }
    };


    private void requestDashBoard() {
        new SStarRequestBuilder<String>()
                .url(String.format("http://canal.quotes.example/Base/V_BS_UPDOWNRATIO3DAYRANK/full=2&filter-STOCKCODE-str" +
                        "=%s&filter-MARKETTYPE-int=%s&encoding=utf8", code.substring(1), code.substring(0, 1)))
                .tag(mTag)
                .setListener(dashBoardListener)
                .build()
                .executeString();
    }

    private RequestListener dashBoardListener = new RequestListener() {
        @Override
        public void onSuccess(String strJson) {
            try {
                // Everything is in try/catch: a parse error or empty rows, which make get(0)
                // throw, leave the gauge and texts unchanged.
                CanalBean<List<DashBoardBean>> baseBean = new Gson().fromJson(strJson, new TypeToken<CanalBean<List<DashBoardBean>>>() {
                }.getType());
                DashBoardBean bean = baseBean.rows.get(0);
                // DRR is read as the percentage of stocks this one beats; 50 or more gets the
                // smiling icon.
                if (bean.DRR >= 50) {
                    mTxtDashBoardStockName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_smile, 0, 0, 0);
                    mTxtDashBoardDesc.setText("个股强度跑赢" + bean.DRR + "%的个股");
                } else {
                    mTxtDashBoardStockName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cry, 0, 0, 0);
                    // Below 50 the text gives the share that beat this stock, e.g. DRR 30 shows
                    // "落后于70%的个股".
                    mTxtDashBoardDesc.setText("个股强度落后于" + (100 - bean.DRR) + "%的个股");
                }
                // The cast truncates, so 62.7 draws the gauge at 62.
                dashBoardView.setValue((int) bean.DRR);
            } catch (Exception e) {

            }
        }

        @Override
        public void onFailure(VolleyError error) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onEnd() {

        }
    };


    private void requestQuoteStat() {
        new SStarRequestBuilder<String>()
                .url(String.format("http://canal.quotes.example/base/V_BS_QouteStat/filter-STOCKCODE-str=%s&filter-MARKETTYPE-int=%s&full=2&encoding=utf8", code.substring(1), code.substring(0, 1)))
                .tag(mTag)
                .setListener(quoteStatListener)
                .build()
                .executeString();
    }

    private RequestListener quoteStatListener = new RequestListener() {
        @Override
        public void onSuccess(String strJson) {
            // Reuses DashBoardBean as the row type; only COUNT_PER is read from it.
            CanalBean<List<DashBoardBean>> baseBean = new Gson().fromJson(strJson, new TypeToken<CanalBean<List<DashBoardBean>>>() {
            }.getType());
            // No row for this stock means the follower text keeps its layout value.
            if (baseBean.rows.isEmpty()) {
                return;
            }
            DashBoardBean bean = baseBean.rows.get(0);

            // COUNT_PER is inserted as is, followed by a percent sign and the stock name on a
            // second line.
            mTxtBottomDesc.setText(bean.COUNT_PER + "%的股民和您一样\n关注" + name);
        }

        @Override
        public void onFailure(VolleyError error) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onEnd() {

        }
    };

    // 随机取最多3个不重复的热搜股
    private List<CanalHotSearch> createRandomList(List<CanalHotSearch> list) {
        // Records the indices already taken so the same row is not picked twice; equal entries at
        // different indices can still both appear.
        List<CanalHotSearch> temp = new ArrayList<>();
        List<Integer> tempNumber = new ArrayList<>();
        // Caps the picks at three, or at the list size if smaller, so a two-row list returns both
        // rows in random order.
        int number = 3;
        if (list.size() < number) {
            number = list.size();
        }
        for (int i = 0; i < number; i++) {
            // Math.random() is in [0, 1), so the cast gives an index from 0 to size - 1. With size
            // 20, 0.999 gives 19.
            int m = (int) (Math.random() * list.size());
            // Redraws until an unused index turns up; since number never exceeds the size, a free
            // index always remains and the loop ends.
            while (tempNumber.contains(m)) {
                m = (int) (Math.random() * list.size());
            }
            tempNumber.add(m);
            temp.add(list.get(m));
        }
        return temp;
    }


    private ReceiveMsgListener receive1 = new ReceiveMsgListener() {
        @Override
        public void onStartConnect() {
            // Non-cancelable dialog while the quote server connects; the success and error
            // callbacks close it.
            progress = AlertDialogUtils.showProgress(BiDaAnalysisActivity.this, "连接中...", false);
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
            ToastUtils.showText(BiDaAnalysisActivity.this, "行情服务器连接失败，请重试");
            // On failure the quote connection is dropped after the toast; the next onResume sends
            // a new subscription.
            LiveApplication.getInstance().disconnectQuotes();
        }
    };

    private void updateInfo() {
        // Price, change and percent share sdi.colorCP so the three always show the same up or down
        // color.
        mTxtPrice.setText(sdi.m_fCurPrice);
        mTxtPrice.setTextColor(sdi.colorCP);
        mTxtRange.setText(sdi.m_fDifferRange);
        mTxtRange.setTextColor(sdi.colorCP);
        mTxtPercent.setText(sdi.m_fRangePercent);
        mTxtPercent.setTextColor(sdi.colorCP);

        mTxtBottomStockPrice.setText(sdi.m_fCurPrice);
        mTxtBottomStockPrice.setTextColor(sdi.colorCP);
        mTxtBottomStockRange.setText(sdi.m_fRangePercent);
        mTxtBottomStockRange.setTextColor(sdi.colorCP);

        mTxtFol.setText(sdi.m_fVol);
        // Market values stay empty until both a price and stock info have arrived, so "--" is
        // shown meanwhile.
        mTxtFlowValue.setText(TextUtils.isEmpty(sdi.m_fFlowTotalValue) ? "--" : sdi.m_fFlowTotalValue);
        mTxtValue.setText(TextUtils.isEmpty(sdi.m_fTotalValue) ? "--" : sdi.m_fTotalValue);
        mTxtPe.setText(sdi.m_pe);

        // prePrice holds the previous close from the last snapshot; above it the page goes red
        // with an up arrow.
        if (currentPrice > prePrice){
            mTxtPrice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bida_arrow_up, 0, 0, 0);

            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_ff0546), 0);

            mToolbar.setBackgroundColor(getResources().getColor(R.color.color_ff0546));

            bg1.setBackgroundColor(getResources().getColor(R.color.color_ff0546));
            bg2.setBackgroundResource(R.drawable.shadow_red);
            bg3.setBackgroundColor(getResources().getColor(R.color.color_ff0546));
            bg4.setBackgroundResource(R.drawable.shape_rect_corner999dp_solid_ff0546);
            findViewById(R.id.linear_hot_search).setBackgroundColor(getResources().getColor(R.color.color_ff0546));
        }else if (currentPrice < prePrice){
            mTxtPrice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bida_arrow_down, 0, 0, 0);

            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_0bbd64), 0);

            mToolbar.setBackgroundColor(getResources().getColor(R.color.color_0bbd64));

            bg1.setBackgroundColor(getResources().getColor(R.color.color_0bbd64));
            bg2.setBackgroundResource(R.drawable.shadow_green);
            bg3.setBackgroundColor(getResources().getColor(R.color.color_0bbd64));
            bg4.setBackgroundResource(R.drawable.shape_rect_corner999dp_solid_0bbd64);
            findViewById(R.id.linear_hot_search).setBackgroundColor(getResources().getColor(R.color.color_0bbd64));
        }else{
            mTxtPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_394459), 0);

            mToolbar.setBackgroundColor(getResources().getColor(R.color.color_394459));

            bg1.setBackgroundColor(getResources().getColor(R.color.color_394459));
            bg2.setBackgroundResource(R.drawable.shadow_gray);
            bg3.setBackgroundColor(getResources().getColor(R.color.color_394459));
            bg4.setBackgroundResource(R.drawable.shape_rect_corner999dp_solid_394459);
            findViewById(R.id.linear_hot_search).setBackgroundColor(getResources().getColor(R.color.color_394459));
        }

    }

    /**
     * Inner class so it can write the activity's price fields and sdi directly; it runs on the
     * main thread, as local broadcasts do.
     */
    class SnapshotReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("con.jrj.action.quotes.snapshot".equals(action)) {
                SnapshotMessage message = (SnapshotMessage) intent.getSerializableExtra("data");
                // Broadcasts for other securities are dropped; the match is against the full code
                // string, market character included.
                String stockCode = String.valueOf(message.getnSecurityID());

                if (code.equals(stockCode)) {
                    // Prices arrive as integers scaled by 10000, e.g. 123400 becomes 12.34.
                    double currentPrice = message.getnLastPx() / 10000.0;
                    double open = message.getnPreClosePx() / 10000.0;

                    BiDaAnalysisActivity.this.currentPrice = currentPrice;
                    // Stores the previous close into prePrice, which updateInfo compares with the
                    // current price to pick the theme.
                    BiDaAnalysisActivity.this.prePrice = open;

                    sdi.m_fCurPrice = NumberUtils.doubleToString2(currentPrice, sdi.DecimalNum);
                    // With no trade price yet, a zero difference is passed so the default color is
                    // used instead of showing a drop from the close.
                    sdi.colorCP = NumberUtils.getColor(currentPrice == 0 ? 0 : currentPrice - open, sdi.defaultColor);
                    // Raw volume is divided by 100 before formatting, then shown with the 手
                    // suffix.
                    double fol = message.getLlVolume() / 100.0;
                    sdi.m_fVol = NumberUtils.doubleToVol(fol) + "手";

                    // Market value is price times share count and needs the stock info; if that
                    // arrives later, its own branch computes it instead.
                    if (stockInfoMessage != null) {
                        sdi.m_fFlowTotalValue = NumberUtils.doubleToVol(currentPrice * stockInfoMessage.getLlPFShare());
                        sdi.m_fTotalValue = NumberUtils.doubleToVol(currentPrice * stockInfoMessage.getLlTotalShare());
                    }
                    updateInfo();
                }
            } else if ("con.jrj.action.quotes.snapshot_calc".equals(action)) {
                // 解析快照计算
                SnapshotCalcMessage message = (SnapshotCalcMessage) intent.getSerializableExtra("data");
                String stockCode = String.valueOf(message.getnSecurityID());
                if (code.equals(stockCode)) {
                    // Both values are scaled by 10000. A ratio of 150 becomes 0.015, then 1.5
                    // after the multiplication below.
                    double fDiffer = message.getnPxChg() / 10000.0;
                    double fDiffPercent = message.getnPxChgRatio() / 10000.0;

                    sdi.m_fDifferRange = NumberUtils.diffDoubleToString(fDiffer, sdi.DecimalNum);
                    sdi.m_fRangePercent = NumberUtils.getDiffPercent(fDiffPercent * 100);
                    // The P/E ratio uses the same scaling and the stock's decimal count.
                    sdi.m_pe = NumberUtils.doubleToString2(message.getnPE() / 10000.0, sdi.DecimalNum);
                    updateInfo();
                }
            } else if ("con.jrj.action.quotes.quote_stockinfo_action".equals(action)) {
                // 股票资料
                StockInfoMessage info = (StockInfoMessage) intent.getSerializableExtra("data");
                String stockCode = String.valueOf(info.getnSecurityID());

                if (code.equals(stockCode)) {
                    // Kept so later snapshots can recompute market values as the price changes.
                    stockInfoMessage = info;
                    // 价格为0时不计算市值
                    if (currentPrice != 0) {
                        sdi.m_fFlowTotalValue = NumberUtils.doubleToVol(currentPrice * stockInfoMessage.getLlPFShare());
                        sdi.m_fTotalValue = NumberUtils.doubleToVol(currentPrice * stockInfoMessage.getLlTotalShare());
                    }
                    // Refreshes every view even if only the stock info changed, so the theme is
                    // reapplied with the current prices.
                    updateInfo();
                }
            }
        }
    }

    /**
     * Listener for the unsubscribe message; all three callbacks do nothing, so no dialog appears
     * while leaving the page.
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

    private void addOrDeleteMyStock() {
        // Adding needs no confirmation; removing first asks with a dialog, and only its positive
        // button calls delMyStock.
        if (!isMyStockFlag) {
            addMyStock();
        } else {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.SupportNormalDialog);
            builder.setMessage("确定删除自选股" + name + "?");
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    delMyStock();
                }
            });
            builder.show();
        }
    }


    private void addMyStock() {
        // Returns silently when logged out, so the progress dialog never shows.
        if (!LiveApplication.getInstance().isLogin()) {
            return;
        }
        SStarRequestBuilder<Object> builder = new SStarRequestBuilder<Object>();
        // POST with the same code and market split as the GET requests, plus the session and
        // source parameters the helpers add.
        builder.url(UrlHelper.getNewApiUrl("user/fav/add"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("stockcode", code.substring(1))
                .addParams("market", code.substring(0, 1))
                .addParams("add", "0")
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(addListener)
                .build()
                .execute();
    }

    private void delMyStock() {
        if (!LiveApplication.getInstance().isLogin()) {
            return;
        }
        SStarRequestBuilder<Object> builder = new SStarRequestBuilder<Object>();
        // Same request shape as addMyStock without the "add" parameter; the result goes to
        // deleteListener.
        builder.url(UrlHelper.getNewApiUrl("user/fav/remove"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("stockcode", code.substring(1))
                .addParams("market", code.substring(0, 1))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(deleteListener)
                .build()
                .execute();
    }


    private SStarRequestListener<Object> addListener = new SStarRequestListener<Object>() {
        @Override
        public void onSuccess(BaseBean<Object> baseBean) {
            // Closes the dialog opened in onStart before the button is switched to its remove
            // state.
            if (progress != null)
                progress.cancel();
            try {
                Toast.makeText(BiDaAnalysisActivity.this, "自选股添加成功", Toast.LENGTH_SHORT).show();
                // The flag and button change only on success, so a failed add leaves the button
                // offering to add.
                isMyStockFlag = true;
                mTxtAdd.setText("删自选");
                mTxtAdd.setTextColor(0xFF333333);
                mTxtAdd.setBackgroundColor(Color.WHITE);
                bottomLine4.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStart() {
            // Replaces the shared progress field, so the success and failure callbacks cancel this
            // dialog.
            progress = AlertDialogUtils.showProgress(BiDaAnalysisActivity.this,
                    "请稍等...", false);
        }

        @Override
        public void onEnd() {

        }


        @Override
        public void onFailure(Integer errCode, String errMsg, VolleyError error) {
            if (progress != null) {
                progress.cancel();
            }
            // The server's error code and message are not shown, only a fixed retry hint.
            ToastUtils.showText(BiDaAnalysisActivity.this,
                    "添加失败, 请稍后重试");
        }
    };

    private SStarRequestListener<Object> deleteListener = new SStarRequestListener<Object>() {
        @Override
        public void onSuccess(BaseBean<Object> baseBean) {
            if (progress != null) {
                progress.cancel();
            }
            // Restores the add-state look, the same styling onCreate uses when the flag is false.
            isMyStockFlag = false;
            mTxtAdd.setText("加自选");
            mTxtAdd.setTextColor(Color.WHITE);
            mTxtAdd.setBackgroundColor(0xFFF54949);
            bottomLine4.setVisibility(View.GONE);
        }

        @Override
        public void onStart() {
            // Same dialog handling as the add listener; the flag is left unchanged on failure.
            progress = AlertDialogUtils.showProgress(BiDaAnalysisActivity.this,
                    "请稍等...", false);
        }

        @Override
        public void onEnd() {

        }


        @Override
        public void onFailure(Integer errCode, String errMsg, VolleyError error) {
            if (progress != null) {
                progress.cancel();
            }
            // The stock stays in the list and the button keeps offering removal.
            ToastUtils.showText(BiDaAnalysisActivity.this,
                    "删除失败, 请稍后重试");
        }
    };

}
