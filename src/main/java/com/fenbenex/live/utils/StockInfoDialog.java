/*
 * Shows a dialog of a stock's detailed quote figures. onCreate inflates the layout, sizes the
 * window to the content's measured height, wires the close icon to cancel and caches every
 * TextView. update then copies the preformatted strings and colours from a StockDetailInfo into
 * those cached views. Because update uses views found in onCreate, it must only be called after
 * the dialog has been created, i.e. shown. The after-hours row appears only when the info carries
 * an after-hours snapshot.
 */
package com.fenbenex.live.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenbenex.live.R;
import com.fenbenex.live.stock.newk.bean.StockDetailInfo;

/**
 * @描述 股票详细行情弹框
 */
public class StockInfoDialog extends AlertDialog {

    /**
     * All view fields stay null until onCreate looks them up.
     */
    private ImageView mImgClose;
    private TextView mTxtShiJing;
    private TextView mTxtShiYing;
    private TextView mTxtWaiPan;
    private TextView mTxtNeiPan;
    private TextView mTxtTotalValue;
    private TextView mTxtFlowValue;
    private TextView mTxtLiangBi;
    private TextView mTxtHuanshou;
    private TextView mTxtDieTing;
    private TextView mTxtZhangTing;
    private LinearLayout mLinearPanhou;

    public StockInfoDialog(Context context) {
        // R.style.dialog supplies the window theme.
        super(context, R.style.dialog);
    }

    private TextView mTxtTotalStock;
    private TextView mTxtFlowStock;
    private TextView mTxtAmount;  //成交额
    private TextView mTxtHigh;  //最高价
    private TextView mTxtLow;
    private TextView mTxtOpenPrice;
    private TextView mTxtPreClose;
    private TextView mTxtZhenFu;
    private TextView mTxtAvg;  //平均价
    private TextView mTxtVol;  //成交量
    private TextView mTxtPanhouValue;   //盘后成交额
    private TextView mTxtPanhouVolumn;  //盘后成交量

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_stock_info);
        // Must follow setContentView, because it measures the inflated root view.
        setDialogSize();
        mImgClose = (ImageView) findViewById(R.id.img_close);
        mImgClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // cancel rather than dismiss, so any cancel listener the caller registered also
                // fires.
                cancel();
            }
        });

        mTxtPreClose = (TextView) findViewById(R.id.text_pre_close);
        mTxtOpenPrice = (TextView) findViewById(R.id.text_open_price);
        mTxtHigh = (TextView) findViewById(R.id.text_most_high);
        mTxtLow = (TextView) findViewById(R.id.text_most_low);
        mTxtZhenFu = (TextView) findViewById(R.id.text_zhenfu);
        mTxtAvg = (TextView) findViewById(R.id.text_avg);
        mTxtVol = (TextView) findViewById(R.id.text_f_vol);
        mTxtAmount = (TextView) findViewById(R.id.text_f_amount);
        mTxtFlowStock = (TextView) findViewById(R.id.text_flow_stock);
        mTxtTotalStock = (TextView) findViewById(R.id.text_total_stock);
        mTxtZhangTing = (TextView) findViewById(R.id.text_zhangting);
        mTxtDieTing = (TextView) findViewById(R.id.text_dieting);
        mTxtHuanshou = (TextView)findViewById(R.id.text_huanshou);
        mTxtLiangBi = (TextView)findViewById(R.id.text_liangbi);
        mTxtNeiPan = (TextView)findViewById(R.id.text_neipan);
        mTxtWaiPan = (TextView)findViewById(R.id.text_waipan);
        mTxtFlowValue = (TextView)findViewById(R.id.text_flow_value);
        mTxtTotalValue = (TextView)findViewById(R.id.text_total_value);
        mTxtShiYing = (TextView)findViewById(R.id.text_shiying_dong);
        mTxtShiJing = (TextView)findViewById(R.id.text_shijing);
        mTxtPanhouValue = (TextView)findViewById(R.id.text_panhou_value);
        mTxtPanhouVolumn = (TextView)findViewById(R.id.text_panhou_volumn);

        mLinearPanhou = (LinearLayout)findViewById(R.id.linear_panhou);
    }

    private void setDialogSize() {
        View rootView = findViewById(R.id.root_view);
        // Both specs are UNSPECIFIED, so the root reports its full natural height; only that
        // height is copied to the window, and the width is left as it was.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = rootView.getMeasuredHeight();
        getWindow().setAttributes(p);
    }

    /**
     * A null info is ignored and leaves the previous values on screen. Values arrive as ready-made
     * strings; market values show "--" when null or empty, while the other fields are set as
     * given.
     */
    public void update(StockDetailInfo mStockDetailInfo) {
        if(mStockDetailInfo != null) {
            mTxtPreClose.setText(mStockDetailInfo.m_StrPreClosePrice);

            mTxtOpenPrice.setText(mStockDetailInfo.m_fOpenPrice);
            // Open, high, low and average take per-field colours supplied with the info; previous
            // close and amplitude keep the layout's default colour.
            mTxtOpenPrice.setTextColor(mStockDetailInfo.colorOP);

            mTxtHigh.setText(mStockDetailInfo.m_fHighPrice);
            mTxtHigh.setTextColor(mStockDetailInfo.colorHP);

            mTxtLow.setText(mStockDetailInfo.m_fLowPrice);
            mTxtLow.setTextColor(mStockDetailInfo.colorLP);

            mTxtZhenFu.setText(mStockDetailInfo.m_fZhenFu);

            mTxtAvg.setText(mStockDetailInfo.m_avg);
            mTxtAvg.setTextColor(mStockDetailInfo.colorAvg);

            mTxtVol.setText(mStockDetailInfo.m_fVol);
            mTxtAmount.setText(mStockDetailInfo.m_fAmount);
            mTxtFlowStock.setText(mStockDetailInfo.m_FlowStock);
            mTxtTotalStock.setText(mStockDetailInfo.m_TotalStock);


            //涨停价
            mTxtZhangTing.setText(mStockDetailInfo.m_zhangting);
            // Limit-up price and outer volume share one fixed colour, and limit-down and inner
            // volume share another, whatever the data.
            mTxtZhangTing.setTextColor(0xfff24638);

            //跌停价
            mTxtDieTing.setText(mStockDetailInfo.m_dieting);
            mTxtDieTing.setTextColor(0xff20ab40);

            //换手率
            mTxtHuanshou.setText(mStockDetailInfo.m_fHuanShou);
            //量比
            mTxtLiangBi.setText(mStockDetailInfo.m_LiangBi);
            //内盘
            mTxtNeiPan.setText(mStockDetailInfo.m_fNeiPan);
            mTxtNeiPan.setTextColor(0xff20ab40);
            //外盘
            mTxtWaiPan.setText(mStockDetailInfo.m_fWaiPan);
            mTxtWaiPan.setTextColor(0xfff24638);
            //流通市值
            mTxtFlowValue.setText(TextUtils.isEmpty(mStockDetailInfo.m_fFlowTotalValue) ? "--" : mStockDetailInfo.m_fFlowTotalValue);
            //总市值
            mTxtTotalValue.setText(TextUtils.isEmpty(mStockDetailInfo.m_fTotalValue) ? "--" : mStockDetailInfo.m_fTotalValue);
            //市盈(动)
            mTxtShiYing.setText(mStockDetailInfo.m_pe);
            //市净率
            mTxtShiJing.setText(mStockDetailInfo.m_pb);

            // With a snapshot, its trade volume and value are formatted by NumberUtils.doubleToVol
            // and the row is shown; without one, GONE removes the row so it takes no space.
            if(mStockDetailInfo.mktdt01Snap != null) {
                mTxtPanhouVolumn.setText(NumberUtils.doubleToVol(mStockDetailInfo.mktdt01Snap.getTradeVolume()));
                mTxtPanhouValue.setText(NumberUtils.doubleToVol(mStockDetailInfo.mktdt01Snap.getTradeValue()));
                mLinearPanhou.setVisibility(View.VISIBLE);
            } else {
                mLinearPanhou.setVisibility(View.GONE);
            }
        }
    }
}
