/*
 * Shows five buy and five sell levels of a quote. Price and volume text views are looked up once
 * after the layout is inflated, then setData fills all twenty views from a StockDetailInfo. The
 * four id arrays and four view arrays share one index, so index i of each refers to the same
 * level.
 */
package com.fenbenex.live.stock.newk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.stock.newk.bean.StockDetailInfo;
import com.fenbenex.live.utils.NumberUtils;

public class StockQuoteView extends LinearLayout {

    public StockQuoteView(Context context) {
        super(context);
        init();
    }

    public StockQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StockQuoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Id and view arrays must each hold 5 entries, since init and setData loop over exactly five
     * indices.
     */
    private int[] priceSellIds = {R.id.text_price_sell1, R.id.text_price_sell2, R.id.text_price_sell3, R.id.text_price_sell4, R.id.text_price_sell5};
    private int[] priceBuyIds = {R.id.text_price_buy1, R.id.text_price_buy2, R.id.text_price_buy3, R.id.text_price_buy4, R.id.text_price_buy5};
    private int[] volumnSellIds = {R.id.text_volumn_sell1, R.id.text_volumn_sell2, R.id.text_volumn_sell3, R.id.text_volumn_sell4, R.id.text_volumn_sell5};
    private int[] volumnBuyIds = {R.id.text_volumn_buy1, R.id.text_volumn_buy2, R.id.text_volumn_buy3, R.id.text_volumn_buy4, R.id.text_volumn_buy5};

    private TextView[] mTxtPriceSells = new TextView[5];
    private TextView[] mTxtPriceBuys = new TextView[5];
    private TextView[] mTxtVolumnSells = new TextView[5];
    private TextView[] mTxtVolumnBuys = new TextView[5];

    private void init(){
        // Inflated with this view as parent, so the findViewById calls below find the level views
        // inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_stock_quote_view, this, true);
        for(int i=0; i<5; i++) {
            mTxtPriceSells[i] = (TextView) findViewById(priceSellIds[i]);
            mTxtPriceBuys[i] = (TextView) findViewById(priceBuyIds[i]);
            mTxtVolumnSells[i] = (TextView) findViewById(volumnSellIds[i]);
            mTxtVolumnBuys[i] = (TextView) findViewById(volumnBuyIds[i]);
        }
    }

    /**
     * data must hold at least five entries in both sellQuoteInfos and buyQuoteInfos; each price is
     * written with two decimals in that level's own colorP.
     */
    public void setData(StockDetailInfo data) {
        for(int i=0; i<5; i++){
            mTxtPriceSells[i].setText(NumberUtils.doubleToString2(data.sellQuoteInfos[i].m_price, 2));
            mTxtPriceSells[i].setTextColor(data.sellQuoteInfos[i].colorP);
            mTxtPriceBuys[i].setText(NumberUtils.doubleToString2(data.buyQuoteInfos[i].m_price, 2));
            mTxtPriceBuys[i].setTextColor(data.buyQuoteInfos[i].colorP);
            String vStr = "";
            // Volumes above 10000 are shown in units of ten thousand with two decimals and the 万
            // suffix: 25000 becomes 2.5 formatted to two places plus 万, while 10000 or less is
            // shown whole, with no decimals.
            if(data.sellQuoteInfos[i].m_vol > 10000){
                vStr = NumberUtils.doubleToString(data.sellQuoteInfos[i].m_vol / 10000.0, 2) + "万";
                mTxtVolumnSells[i].setText(vStr);
            }else{
                mTxtVolumnSells[i].setText(NumberUtils.doubleToString(data.sellQuoteInfos[i].m_vol, 0));
            }
            // Buy volumes follow the same rule as sell volumes.
            if(data.buyQuoteInfos[i].m_vol > 10000){
                vStr = NumberUtils.doubleToString(data.buyQuoteInfos[i].m_vol / 10000.0, 2) + "万";
                mTxtVolumnBuys[i].setText(vStr);
            }else{
                mTxtVolumnBuys[i].setText(NumberUtils.doubleToString(data.buyQuoteInfos[i].m_vol, 0));
            }
        }
    }
}
