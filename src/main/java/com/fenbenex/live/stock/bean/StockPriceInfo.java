package com.fenbenex.live.stock.bean;

import com.fenbenex.live.stock.newk.bean.QuoteInfo;

/**
 * Quote panel data: the order book levels for StockPriceView and the display texts for
 * IndexInfoDialog. Text fields default to "--" so an unset value displays as a dash.
 */
public class StockPriceInfo {

	/**
	 * Number of order book levels filled in sellQuotersInfo and buyQuotersInfo; 0 means none.
	 */
	public int realQuotesLevel;
	public QuoteInfo sellQuotersInfo[];
	public QuoteInfo buyQuotersInfo[];
	public int DecimalNum = 2;

	public double m_dPreClosePrice;
	public String m_StrPreClosePrice = "--";
	public String m_fOpenPrice = "--";
	public String m_fHighPrice = "--";
	public String m_fLowPrice = "--";
	public String m_fZhenFu = "--";
	public String m_fVol = "--";
	public String m_fAmount = "--";
	public String m_fHuanShou = "--";
	public String m_LiangBi = "--";
	public String m_fFlowTotalValue = "--";
	public String m_fTotalValue = "--";
	public int m_incNum = 0;
	public int m_decNum = 0;

	public int colorOP = 0xFF727272;
	public int colorHP = 0xFF727272;
	public int colorLP = 0xFF727272;
}
