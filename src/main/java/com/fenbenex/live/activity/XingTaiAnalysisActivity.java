/*
 * Shows a stock's daily candlestick chart for a chosen date range and lists other stocks whose
 * price shapes the server finds similar, each with its own collapsible chart. onCreate reads the
 * code, the market and a space-separated pair of yyyyMMdd dates, then starts the request for the
 * top chart and the request for similar shapes. Each chart is filled by its own
 * ByteRequestListener, which decodes a protobuf K-line package into a KLineData list. Rows built
 * from the similarity reply load their charts on first tap, and after any tap at most one row
 * chart is visible. The save button lets a logged-in user name the pattern and store it on the
 * server.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.QuoteSnap;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.stock.HqInterface;
import com.fenbenex.live.stock.kline.IStyle;
import com.fenbenex.live.stock.kline.KLineData;
import com.fenbenex.live.stock.kline.StyleWhite;
import com.fenbenex.live.stock.net.ByteRequestBuilder;
import com.fenbenex.live.stock.net.ByteRequestListener;
import com.fenbenex.live.stock.views.KLineXTView;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.EditDialog;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 形态分析
 */
public class XingTaiAnalysisActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mContainer;
    private LinearLayout mTopContainer;
    private LinearLayout mEmptyContainer;
    private TextView mTxtName;
    private TextView mTxtCode;
    private TextView mTxtDate;
    private TextView mTxtSave;
    /**
     * Shared by every chart on the screen, both the top one and each row's.
     */
    private IStyle iStyle;
    private String stockCode;
    private String stockName;
    private String startDate;
    private String endDate;
    private String date;
    private int days;
    private int market;
    private String kLineMaxId = "";
    private List<ByteRequestListener> listeners = new ArrayList<>();
    private AlertDialog progress;
    /**
     * Chart containers of all similar-stock rows, in list order; hiddenOthers walks this list to
     * collapse every row except the tapped one.
     */
    private List<LinearLayout> linearList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xingtai_analysis);
        mTxtTitle.setText("形态分析");
        stockCode = getIntent().getStringExtra("stock_code");
        stockName = getIntent().getStringExtra("stock_name");
        // date must hold two yyyyMMdd values separated by one space, start first and end second;
        // every later split(" ") relies on this form.
        date = getIntent().getStringExtra("date");
        // A missing market defaults to 1, which getMarketType maps to the sh path segment. days
        // defaults to 30 and is sent only with the similarity request.
        market = getIntent().getIntExtra("market_type", 1);
        days = getIntent().getIntExtra("days", 30);
        startDate = formatDate2(date.split(" ")[0]);
        endDate = formatDate2(date.split(" ")[1]);
        mTxtName.setText(stockName);
        mTxtCode.setText(stockCode);
        mTxtDate.setText(startDate + "-" + endDate);
        iStyle = new StyleWhite();
        KLineXTView mKLineView = new KLineXTView(XingTaiAnalysisActivity.this, iStyle);
        mKLineView.setEnableTouch(false);
        mKLineView.setDrawRight(true);
        // The top chart is full width, fixed at 200dp high, with touch disabled.
        mTopContainer.addView(mKLineView, LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(XingTaiAnalysisActivity.this, 200));
        ByteRequestListener listener = getKDataListener(mKLineView);
        listeners.add(listener);
        // The end of the range goes out as minId; row charts pass their match end date in the same
        // slot.
        requestKData_Http(listener, stockCode, market, date.split(" ")[1]);
        getSimilarList();
    }

    @Override
    public void bindViews() {
        mContainer = (LinearLayout) findViewById(R.id.container);
        mTopContainer = (LinearLayout) findViewById(R.id.linear_top_container);
        mEmptyContainer = (LinearLayout) findViewById(R.id.empty_container);
        mTxtName = (TextView) findViewById(R.id.text_name);
        mTxtCode = (TextView) findViewById(R.id.text_code);
        mTxtDate = (TextView) findViewById(R.id.text_date);
        mTxtSave = (TextView) findViewById(R.id.text_save);
        mTxtSave.setOnClickListener(this);
    }

    private void requestKData_Http(ByteRequestListener listener, String code, int marketType, String minId) {
        // Builds base/market/stock/code?peroid=day&minId=…&count=60&ex= with an empty ex, so each
        // request asks for 60 daily bars keyed by minId. For market 1 and code c, the path part is
        // /sh/stock/c.
        String url = String.format(
                UrlHelper.getStockUrl("hq/kline") + "/%s/%s/%s" + "?peroid=%s&minId=%s&count=%d&ex=%s",
                getMarketType(marketType),
                "stock",
                code,
                "day",
                minId,
                60,
                ""

        );


        // The listener receives the reply body as a byte array.
        new ByteRequestBuilder()
                .url(url)
                .tag(mTag)
                .setListener(listener)
                .bodyArrayBuild()
                .execute();
    }

    /**
     * Each chart gets its own listener bound to its own view, so a reply can only fill the chart
     * that asked for it.
     */
    private ByteRequestListener getKDataListener(final KLineXTView kLineView) {
        return new ByteRequestListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(byte[] response) {
                try {
                    HqInterface.HqPackage hqPackage = HqInterface.HqPackage.parseFrom(response);
                    HqInterface.KlineList klist = hqPackage.getKlineList();
                    int klineCount = klist.getKlineCount();
                    // An empty package returns early and leaves the chart without data.
                    if (klineCount == 0) {
                        return;
                    }
                    List<KLineData> list = new ArrayList<>();
                    List<HqInterface.Kline> klineList = klist.getKlineList();
                    for (HqInterface.Kline k : klineList) {
                        // Bars whose high and low are both 0 carry no prices and are skipped.
                        if (k.getHighPx() == k.getLowPx() && k.getLowPx() == 0) {
                            continue;
                        }
                        KLineData kLineData = new KLineData();
                        // The bar id is read as an integer date; a non-numeric id throws, and the
                        // catch below drops the whole reply.
                        kLineData.setDate(Integer.parseInt(k.getId()));
                        kLineData.setOpen(k.getOpenPx());
                        kLineData.setHigh(k.getHighPx());
                        kLineData.setLow(k.getLowPx());
                        kLineData.setClose(k.getLastPx());
                        kLineData.setPreClose(k.getPreClosePx());
                        kLineData.setVolumn(k.getTradeVolume());
                        kLineData.setValue(k.getTradeValue());
                        // diff is the last price minus the previous close: a last price of 10.5
                        // and a previous close of 10.0 give 0.5.
                        kLineData.setDiff(k.getLastPx() - k.getPreClosePx());
                        kLineData.setDiffrate(k.getPxChgRatio());
                        kLineData.setAvg5px(k.getAvg5Px());
                        kLineData.setAvg10px(k.getAvg10Px());
                        kLineData.setAvg20px(k.getAvg20Px());
                        kLineData.setAvg30px(k.getAvg30Px());
                        // Inserting at index 0 reverses the server order, so the last bar received
                        // is first in the list passed to setData.
                        list.add(0, kLineData);
                    }
                    if (kLineView == null) return;
                    kLineView.setData(list);
                } catch (Exception e) {
                    // Parse errors are only printed; the chart keeps whatever data it had.
                    e.printStackTrace();
                }
            }

            // A failed request shows nothing and leaves the chart as it was.
            @Override
            public void onFailure(VolleyError error) {

            }

            @Override
            public void onEnd() {

            }
        };
    }

    private void getSimilarList() {
        // Asks for stocks whose shape matches this one over the given number of days, ending at
        // the range end, which is sent as yyyy-MM-dd.
        new SStarRequestBuilder<List<QuoteSnap>>()
                .url(UrlHelper.getSSApiUrl("trendshape/like"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<QuoteSnap>>>() {
                }.getType())
                .addParams("stock_code", stockCode)
                .addParams("market", String.valueOf(market))
                .addParams("days", String.valueOf(days))
                .addParams("end_date", formatDate1(date.split(" ")[1]))
                .addParamsIP()
                .addParamsSource()
                .setListener(similarListListener)
                .build()
                .execute();
    }

    private SStarRequestListener<List<QuoteSnap>> similarListListener = new SStarRequestListener<List<QuoteSnap>>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(BaseBean<List<QuoteSnap>> response) {
            // A null or empty list shows the empty-state view; otherwise one row is built per
            // entry, in reply order.
            final List<QuoteSnap> list = response.getData();
            if (list == null || list.size() <= 0) {
                mEmptyContainer.setVisibility(View.VISIBLE);
            } else {
                for (int i = 0; i < list.size(); i++) {
                    final QuoteSnap quoteSnap = list.get(i);
                    // Joining the three dash-separated parts of match_end_date turns yyyy-MM-dd
                    // into yyyyMMdd, the form requestKData_Http sends as minId. This local shadows
                    // the field of the same name.
                    String kLineMaxId = quoteSnap.getMatch_end_date().split("-")[0]
                            + quoteSnap.getMatch_end_date().split("-")[1]
                            + quoteSnap.getMatch_end_date().split("-")[2];
                    View view = LayoutInflater.from(XingTaiAnalysisActivity.this).inflate(R.layout.item_xingtaixuangu, null);
                    TextView txtName = (TextView) view.findViewById(R.id.text_stock_name);
                    TextView txtCode = (TextView) view.findViewById(R.id.text_stock_code);
                    TextView txtClose = (TextView) view.findViewById(R.id.text_price);
                    TextView txtSim = (TextView) view.findViewById(R.id.text_similar);
                    TextView txtDate = (TextView) view.findViewById(R.id.text_date);
                    txtName.setText(quoteSnap.getStock_name());
                    txtCode.setText(quoteSnap.getStock_code());
                    txtClose.setText(String.valueOf(quoteSnap.getClose()));
                    DecimalFormat format = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    // The value is rounded to two decimals, then scaled to a whole percent: 0.7512
                    // gives "0.75", which shows as 75%.
                    double match_per = Double.parseDouble(format.format(quoteSnap.getMatch_per()));
                    txtSim.setText((int) Math.round(100 * match_per) + "%");
                    txtDate.setText(quoteSnap.getMatch_start_date() + "\n" + quoteSnap.getMatch_end_date());
                    // Each row's container starts with no children; the first tap adds that row's
                    // chart as child 0, and later taps show or hide it.
                    final LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
                    linearList.add(container);
                    final View top = view.findViewById(R.id.linear_top);
                    top.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No child means the row was never opened: create its chart, request
                            // bars for the matched stock up to its match end date, and collapse
                            // the other rows.
                            if (container.getChildCount() == 0) {
                                KLineXTView mKLineView = new KLineXTView(XingTaiAnalysisActivity.this, iStyle);
                                mKLineView.setEnableTouch(false);
                                mKLineView.setDrawRight(true);
                                container.addView(mKLineView, LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(XingTaiAnalysisActivity.this, 200));
                                ByteRequestListener listener = getKDataListener(mKLineView);
                                listeners.add(listener);
                                requestKData_Http(listener, quoteSnap.getStock_code(), quoteSnap.getMarket_type(), kLineMaxId);
                                hiddenOthers(container);
                            } else {
                                // Later taps toggle the existing chart without a new request; only
                                // showing it collapses the other rows.
                                if (container.getChildAt(0).getVisibility() == View.VISIBLE) {
                                    container.getChildAt(0).setVisibility(View.GONE);
                                } else {
                                    container.getChildAt(0).setVisibility(View.VISIBLE);
                                    hiddenOthers(container);
                                }
                            }
                        }
                    });
                    if (i == 0) {
                        // The first row opens by itself. Posting defers the click until this
                        // callback has finished adding all the rows.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                top.performClick();
                            }
                        });
                    }
                    // Inserting at index i keeps the rows in reply order, ahead of any children
                    // already in mContainer.
                    mContainer.addView(view, i);
                }
            }
        }

        // A failed similarity request shows no message and builds no rows.
        @Override
        public void onFailure(Integer errorCode, String msg, VolleyError error) {
        }

        @Override
        public void onEnd() {
        }
    };

    /**
     * Hides the chart in every row except linear. Rows that were never opened have no child and
     * are skipped, and linear itself is left as it is.
     */
    private void hiddenOthers(LinearLayout linear) {
        for (LinearLayout l : linearList) {
            if (l != linear && l.getChildCount() > 0) {
                l.getChildAt(0).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Expects at least eight characters in yyyyMMdd form and returns yyyy-MM-dd; shorter input
     * throws StringIndexOutOfBoundsException.
     */
    private String formatDate1(String date) {
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
    }

    /**
     * Same slicing as formatDate1 but with dots: yyyyMMdd becomes yyyy.MM.dd for display.
     */
    private String formatDate2(String date) {
        return date.substring(0, 4) + "." + date.substring(4, 6) + "." + date.substring(6, 8);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_save:
                // Only logged-in users can save; everyone else gets the login prompt instead of
                // the name dialog.
                if (LiveApplication.getInstance().isLogin()) {
                    EditDialog editDialog = new EditDialog(this) {
                        @Override
                        public void buttonCancel() {
                            cancel();
                        }

                        @Override
                        public void buttonOK() {
                            // The entered text is sent unchanged as the pattern name, and the
                            // dialog closes without waiting for the reply.
                            saveXT(getText());
                            cancel();
                        }
                    };
                    editDialog.show();
                    editDialog.setTitle("形态名称");
                    editDialog.setHint("请输入形态名称");
                } else {
                    showLoginDialog();
                }
                break;
        }
    }

    private SStarRequestListener<Object> saveListener = new SStarRequestListener<Object>() {
        @Override
        public void onStart() {
            // The dialog is kept in progress so either outcome callback can close it.
            progress = AlertDialogUtils.showProgress(XingTaiAnalysisActivity.this, "请稍等...", false);
        }

        @Override
        public void onSuccess(BaseBean<Object> response) {
            if (progress != null) {
                progress.cancel();
            }
            // Success only shows a toast; the screen itself does not change.
            ToastUtils.showText(XingTaiAnalysisActivity.this, "保存成功");
        }

        @Override
        public void onFailure(Integer errorCode, String msg, VolleyError error) {
            if (progress != null) {
                progress.cancel();
            }
            ErrorUtils.onError(XingTaiAnalysisActivity.this, errorCode, msg, error);
        }

        @Override
        public void onEnd() {
        }
    };

    private void saveXT(String name) {
        // Posts the stock, the market, the name and both range ends as yyyy-MM-dd, plus the IP,
        // source and session parameters; the reply's data is typed as Object and only success or
        // failure is acted on.
        new SStarRequestBuilder<Object>()
                .url(UrlHelper.getNewApiUrl("user/trendshape/add"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("stock_code", stockCode)
                .addParams("market", String.valueOf(market))
                .addParams("name", name)
                .addParams("start_date", formatDate1(date.split(" ")[0]))
                .addParams("end_date", formatDate1(date.split(" ")[1]))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(saveListener)
                .build()
                .execute();
    }

    /**
     * Maps market 1 to sh and 2 to sz; any other value gives an empty string, which leaves an
     * empty segment in the K-line URL.
     */
    private String getMarketType(int market) {
        if (market == 1) {
            return "sh";
        } else if (market == 2) {
            return "sz";
        }
        return "";
    }
}
