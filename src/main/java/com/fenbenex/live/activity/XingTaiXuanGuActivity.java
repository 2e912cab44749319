/*
 * Shows a daily candlestick chart and a price snapshot for one stock, and lets the user go on to
 * pattern analysis, help or stock search. onCreate reads the stock code, name and market from the
 * launching Intent, adds a KLineXTView to the container, and starts two independent requests:
 * paged candlestick bytes over HTTP, and a JSON quote snapshot. The field kLineMaxId is shared
 * between requestKData_Http and kLineListener. Its empty value marks the first load, and it is
 * replaced after each parsed batch. The view's end-index callback asks for the next page. The
 * analysis button stays disabled until at least one non-empty batch has been parsed, because it
 * reads the chart's selected date and day count.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.QuoteSnap;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.stock.HqInterface;
import com.fenbenex.live.stock.kline.CustomListening;
import com.fenbenex.live.stock.kline.IStyle;
import com.fenbenex.live.stock.kline.KLineData;
import com.fenbenex.live.stock.kline.StyleWhite;
import com.fenbenex.live.stock.net.ByteRequestBuilder;
import com.fenbenex.live.stock.net.ByteRequestListener;
import com.fenbenex.live.stock.views.KLineXTView;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.UrlHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class XingTaiXuanGuActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout mContainer;
    private IStyle iStyle; // k线样式
    private KLineXTView kLineView;
    private Button mBtnAnalysis;
    private TextView mTxtSearch;
    private TextView mTxtPrice;
    private TextView mTxtName;
    private TextView mTxtCode;
    private TextView mTxtPriceTxt;
    private ImageView mImgHelp;

    private String stockCode;
    private String stockName;
    private int market;

    /**
     * Empty until the first non-empty batch arrives; afterwards holds the id of the first bar the
     * server sent in the latest batch, and is sent back as minId so the next request continues
     * from there.
     */
    private String kLineMaxId = "";//取K线数据的参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xingtaixuangu);
        mTxtTitle.setText("形态选股");

        // Code and name may be null if the caller omitted them; market falls back to 1, which
        // getMarketType maps to "sh".
        stockCode = getIntent().getStringExtra("stock_code");
        stockName = getIntent().getStringExtra("stock_name");
        market = getIntent().getIntExtra("market_type", 1);

        // These views come from bindViews, so they must already be bound by the time
        // setContentView returns.
        mTxtCode.setText(stockCode);
        mTxtName.setText(stockName);

        iStyle = new StyleWhite();
        kLineView = new KLineXTView(this, iStyle);
        // -1 is MATCH_PARENT width; height is a fixed 200dp converted to pixels for this screen's
        // density.
        mContainer.addView(kLineView, -1, DensityUtil.dip2px(this, 200));
        kLineView.setEndIndexListener(new CustomListening.IOnEndIndexListener() {
            @Override
            public void OnEndIndex() {
                // Fired by the chart when it needs more bars; reuses the current kLineMaxId so the
                // next page follows the last one loaded.
                requestKData_Http();
            }
        });
        requestKData_Http();

        getQuoteSnap();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e62222), 0);
    }

    @Override
    public void bindViews() {
        mContainer = (LinearLayout) findViewById(R.id.container);
        mBtnAnalysis = findViewById(R.id.btn_analysis);
        mTxtSearch = findViewById(R.id.text_stock_search);
        mTxtPrice = findViewById(R.id.text_price);
        mTxtPriceTxt = findViewById(R.id.text_pricetxt);
        mTxtName = findViewById(R.id.text_name);
        mTxtCode = findViewById(R.id.text_code);
        mImgHelp = findViewById(R.id.img_question);

        mBtnAnalysis.setOnClickListener(this);
        mTxtSearch.setOnClickListener(this);
        mImgHelp.setOnClickListener(this);

        // Re-enabled only in kLineListener.onSuccess, so getXTDate/getDays are never read from an
        // empty chart.
        mBtnAnalysis.setEnabled(false);
    }

    // 从HTTP请求
    private void requestKData_Http() {
        // With market 1, code X and no data yet, the path ends in
        // /sh/stock/X?peroid=day&minId=&count=120&ex=, which asks for up to 120 daily bars.
        String FORMAT = UrlHelper.getStockUrl("hq/kline") + "/%s/%s/%s?peroid=%s&minId=%s&count=%d&ex=%s";
        String url = String.format(FORMAT, getMarketType(), "stock", stockCode,
                "day", kLineMaxId, 120, "");

        ByteRequestBuilder builder = new ByteRequestBuilder();
        builder.url(url).tag(mTag).setListener(kLineListener).bodyArrayBuild().execute();
    }

    private ByteRequestListener kLineListener = new ByteRequestListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(byte[] data) {
            try {
                // The bytes are a protobuf HqPackage; a parse error, or a non-numeric bar id in
                // setKLines, lands in the catch below and drops the whole batch with kLineMaxId
                // unchanged.
                HqInterface.HqPackage pack = HqInterface.HqPackage.parseFrom(data);
                HqInterface.KlineList kline = pack.getKlineList();
                // An empty batch leaves kLineMaxId as it was, so the button and the chart keep
                // their earlier state.
                if (kline.getKlineCount() == 0)
                    return;

                // An empty id means nothing has been loaded yet, so the chart gets a full set;
                // otherwise the bars are handed over as an increment.
                if (kLineMaxId.equals("")) {
                    setKLines(kline);
                } else {
                    setKLines_Inc(kline);
                }
                // Must run after setKLines/setKLines_Inc, because the empty check above decides
                // between them. Example: a batch [A, B, C] is shown as [C, B, A] and kLineMaxId
                // becomes A's id.
                kLineMaxId = kline.getKlineList().get(0).getId();

                mBtnAnalysis.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // On failure nothing changes, so the next end-index callback repeats the same request.
        @Override
        public void onFailure(VolleyError error) {

        }

        @Override
        public void onEnd() {
        }
    };

    /**
     * Converts a protobuf batch into KLineData and replaces the chart's data with it.
     */
    private void setKLines(HqInterface.KlineList kline) {
        List<KLineData> listhq = new ArrayList<>();
        for (HqInterface.Kline k : kline.getKlineList()) {
            // Bars whose high and low are both zero carry no trade and are left out.
            if (k.getHighPx() == k.getLowPx() && k.getLowPx() == 0)
                continue;

            KLineData hqData = new KLineData();
            // The bar id must parse as an int; it becomes the chart's date key.
            hqData.setDate(Integer.parseInt(k.getId()));
            hqData.setOpen(k.getOpenPx());
            hqData.setHigh(k.getHighPx());
            hqData.setLow(k.getLowPx());
            hqData.setClose(k.getLastPx());
            hqData.setPreClose(k.getPreClosePx());
            hqData.setVolumn(k.getTradeVolume());
            hqData.setValue(k.getTradeValue());
            // Absolute change from the previous close, e.g. last 10.50 and previous close 10.00
            // give 0.50; the rate comes ready-made from the server.
            hqData.setDiff(k.getLastPx() - k.getPreClosePx());
            hqData.setDiffrate(k.getPxChgRatio());
            hqData.setAvg5px(k.getAvg5Px());
            hqData.setAvg10px(k.getAvg10Px());
            hqData.setAvg20px(k.getAvg20Px());
            hqData.setAvg30px(k.getAvg30Px());

            // Inserting at index 0 reverses the server order.
            listhq.add(0, hqData);
        }

        if (kLineView == null)
            return;

        kLineView.setData(listhq);
    }

    /**
     * Same conversion as setKLines, but the bars are passed to setData_Inc so they are added to
     * the existing chart rather than replacing it.
     */
    private void setKLines_Inc(HqInterface.KlineList kline) {
        if (kline.getKlineCount() == 0)
            return;

        List<KLineData> listhq = new ArrayList<>();
        for (HqInterface.Kline k : kline.getKlineList()) {
            if (k.getHighPx() == k.getLowPx() && k.getLowPx() == 0)
                continue;

            KLineData hqData = new KLineData();
            hqData.setDate(Integer.parseInt(k.getId()));
            hqData.setOpen(k.getOpenPx());
            hqData.setHigh(k.getHighPx());
            hqData.setLow(k.getLowPx());
            hqData.setClose(k.getLastPx());
            hqData.setPreClose(k.getPreClosePx());
            hqData.setVolumn(k.getTradeVolume());
            hqData.setValue(k.getTradeValue());
            hqData.setDiff(k.getLastPx() - k.getPreClosePx());
            hqData.setDiffrate(k.getPxChgRatio());
            hqData.setAvg5px(k.getAvg5Px());
            hqData.setAvg10px(k.getAvg10Px());
            hqData.setAvg20px(k.getAvg20Px());
            hqData.setAvg30px(k.getAvg30Px());

            listhq.add(0, hqData);
        }

        if (kLineView == null)
            return;

        kLineView.setData_Inc(listhq);
        // Clears the chart's loading flag once the page it asked for has been added.
        kLineView.setLoading(false);
    }

    /**
     * 获取个股行情快照
     */
    private void getQuoteSnap() {
        // Expects a JSON BaseBean wrapping a list of QuoteSnap, built from the TypeToken below.
        SStarRequestBuilder<List<QuoteSnap>> builder = new SStarRequestBuilder<>();
        builder.url(UrlHelper.getSSApiUrl("stock/quote_snap")).tag(mTag)
                .type(new TypeToken<BaseBean<List<QuoteSnap>>>() {}.getType())
                .addParams("stockcode", stockCode)
                .addParamsIP()
                .addParamsSource()
                .setListener(quoteSnapListener).build().execute();
    }


    private SStarRequestListener<List<QuoteSnap>> quoteSnapListener = new SStarRequestListener<List<QuoteSnap>>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(BaseBean<List<QuoteSnap>> response) {
            // A missing or empty list leaves the price views as laid out.
            if (response == null || response.getData() == null || response.getData().size() <= 0) {
                return;
            }

            mTxtPriceTxt.setVisibility(View.VISIBLE);

            // Only the first snapshot is used.
            QuoteSnap snap = response.getData().get(0);
            // Rising, flat and falling each get their own text color, picked from the sign of
            // updown_per.
            if (snap.getUpdown_per() > 0) {
                mTxtPrice.setTextColor(Color.parseColor("#E62222"));
            } else if (snap.getUpdown_per() == 0){
                mTxtPrice.setTextColor(Color.parseColor("#333333"));
            } else {
                mTxtPrice.setTextColor(Color.parseColor("#47B212"));
            }
            // Close is shown with two decimals, e.g. 12.3 and 1.5 give "12.30  1.5%".
            mTxtPrice.setText(new DecimalFormat("#0.00").format(snap.getClose()) + "  " + snap.getUpdown_per() + "%");
        }

        @Override
        public void onFailure(Integer errCode, String errMsg, VolleyError error) {
        }


        @Override
        public void onEnd() {
        }
    };




    /**
     * Maps the market code to the URL path segment: 1 to "sh", 2 to "sz"; any other value gives an
     * empty segment.
     */
    private String getMarketType() {
        if (market == 1) {
            return "sh";
        } else if (market == 2) {
            return "sz";
        } else {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_analysis:
                Intent intent = new Intent(XingTaiXuanGuActivity.this, XingTaiAnalysisActivity.class);
                // Passes the date and day count currently chosen on the chart, plus the stock
                // identity, to the analysis screen.
                intent.putExtra("date", kLineView.getXTDate());
                intent.putExtra("days", kLineView.getDays());
                intent.putExtra("stock_code", stockCode);
                intent.putExtra("stock_name", stockName);
                intent.putExtra("market_type", market);
                startActivity(intent);
                break;
            case R.id.img_question:
                Intent helpIntent = new Intent(XingTaiXuanGuActivity.this, XingTaiHelpActivity.class);
                startActivity(helpIntent);
                break;
            case R.id.text_stock_search:
                Intent serachIntent = new Intent(this, StockSearchActivity.class);
                // Same category value 501 that the index screen passes to the search screen.
                serachIntent.putExtra("category", 501);
                startActivity(serachIntent);

                break;
        }
    }
}
