/*
 * A public, mutable holder for a stock's detail view. Display strings default to "--" until
 * filled, and the color fields share one default value. The constructor fills the five sell and
 * five buy QuoteInfo slots so every slot is non-null and can be written without checks. The
 * numeric and text previous-close fields are not kept in sync here.
 */
package com.fenbenex.live.stock.newk.bean;

import com.fenbenex.live.stock.HqInterface;

public class StockDetailInfo{

	public double m_dPreClosePrice;
	public String m_StrPreClosePrice = "--";

	public HqInterface.Mktdt01Snap mktdt01Snap;
	public QuoteInfo sellQuoteInfos[] = new QuoteInfo[5];
	public QuoteInfo buyQuoteInfos[] = new QuoteInfo[5];
	public int m_HorNum;
	public int m_incNum = 0;
	public int m_decNum = 0;
	public String time = "";
	public int DecimalNum = 2;
	public String m_fOpenPrice = "--";
	public String m_fHighPrice = "--";
	public String m_fLowPrice = "--";
	public String m_fCurPrice = "--";
	public String m_fVol = "--";
	public String m_fAmount = "--";
	public String m_fRangePercent = "--";
	public String m_fDifferRange = "--";
	public String m_fHuanShou = "--";
	public String m_fZhenFu = "--";
	public String m_fTotalValue = "--";
	public String m_fFlowTotalValue = "--";

	public String m_fNeiPan = "--";
	public String m_fWaiPan = "--";
	public String m_LiangBi = "--";
	public String m_avg = "--";
	public String m_zhangting = "--";
	public String m_dieting = "--";
	public String m_FlowStock = "--";
	public String m_TotalStock = "--";
	public String m_pe = "--";
	public String m_pb = "--";

	/**
	 * Each color field holds its own copy of this value, so changing defaultColor later does not
	 * change the others.
	 */
	public int defaultColor = 0xFF727272;
	public int colorCP = 0xFF727272;
	public int colorOP = 0xFF727272;
	public int colorHP = 0xFF727272;
	public int colorLP = 0xFF727272;
	public int colorAvg = 0xFF727272;


	public StockDetailInfo() {
		// The loop bound 5 matches the length of both arrays.
		for (int i = 0; i < 5; i++) {
			sellQuoteInfos[i] = new QuoteInfo();
			buyQuoteInfos[i] = new QuoteInfo();
		}
	}
}
