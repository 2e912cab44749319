/*
 * Holds one security's reference data in a mutable holder: identifiers, limit prices, share
 * totals, three text fields and a set of numeric figures tagged with a report date. A producer
 * fills it through the setters and consumers read it through the getters. No field is derived from
 * another and no value is validated. The overrides return a fixed type code and action string for
 * this message kind.
 */
package com.fenbenex.stocklibrary.rquotes.tools.recvmsgs;

import com.fenbenex.stocklibrary.rquotes.tools.ReceivedMessage;

public class StockInfoMessage extends ReceivedMessage {

	/**
	 * Leaves the numeric fields at zero and the three String fields at null until they are set.
	 */
	public StockInfoMessage() {

	}

	private int nSecurityID;
	private int nSecurityIDSource;
	private int nSecurityType;
	/**
	 * These price fields are long, while the snapshot message holds its prices as int, so copying
	 * a value from here into that message needs an explicit narrowing cast.
	 */
	private long nPreClose;
	private long nHighLimitPx;
	private long nLowLimitPx;
	private int nTradingStatus;
	/**
	 * Share totals are long, so counts past 2,147,483,647 fit without overflow.
	 */
	private long llPFShare;
	private long llTotalShare;
	/**
	 * These three are the only reference-typed fields; their getters return null for any field not
	 * yet set, so code that formats or compares them must handle null.
	 */
	private String szSecurityName;
	private String szSecurityDESC;
	private String szIndustryCode;
	private long llLast5Volume;
	/**
	 * The int figures in this block are mixed with long amounts; adding an int field to a long one
	 * widens the int, but adding two int fields together stays in int and can overflow.
	 */
	private int nEPS;
	private long llTotalProperty;
	private long llFlowProperty;
	private int nAVPS;
	private long llMainIncoming;
	private long llMainProfit;
	private long llTotalProfit;
	private long llNetProfit;
	private int nHolders;
	/**
	 * Stored as a plain int; no date parsing or range check happens here.
	 */
	private int nReportDate;
	private int nCurrentRatio;
	private int nQuickMovingRatio;

	public int getnSecurityID() {
		return nSecurityID;
	}

	public void setnSecurityID(int nSecurityID) {
		this.nSecurityID = nSecurityID;
	}

	public int getnSecurityIDSource() {
		return nSecurityIDSource;
	}

	public void setnSecurityIDSource(int nSecurityIDSource) {
		this.nSecurityIDSource = nSecurityIDSource;
	}

	public int getnSecurityType() {
		return nSecurityType;
	}

	public void setnSecurityType(int nSecurityType) {
		this.nSecurityType = nSecurityType;
	}

	public long getnPreClose() {
		return nPreClose;
	}

	public void setnPreClose(long nPreClose) {
		this.nPreClose = nPreClose;
	}

	public long getnHighLimitPx() {
		return nHighLimitPx;
	}

	public void setnHighLimitPx(long nHighLimitPx) {
		this.nHighLimitPx = nHighLimitPx;
	}

	public long getnLowLimitPx() {
		return nLowLimitPx;
	}

	public void setnLowLimitPx(long nLowLimitPx) {
		this.nLowLimitPx = nLowLimitPx;
	}

	public int getnTradingStatus() {
		return nTradingStatus;
	}

	public void setnTradingStatus(int nTradingStatus) {
		this.nTradingStatus = nTradingStatus;
	}

	public long getLlPFShare() {
		return llPFShare;
	}

	public void setLlPFShare(long llPFShare) {
		this.llPFShare = llPFShare;
	}

	public long getLlTotalShare() {
		return llTotalShare;
	}

	public void setLlTotalShare(long llTotalShare) {
		this.llTotalShare = llTotalShare;
	}

	public String getSzSecurityName() {
		return szSecurityName;
	}

	public void setSzSecurityName(String szSecurityName) {
		this.szSecurityName = szSecurityName;
	}

	public String getSzSecurityDESC() {
		return szSecurityDESC;
	}

	public void setSzSecurityDESC(String szSecurityDESC) {
		this.szSecurityDESC = szSecurityDESC;
	}

	public String getSzIndustryCode() {
		return szIndustryCode;
	}

	public void setSzIndustryCode(String szIndustryCode) {
		this.szIndustryCode = szIndustryCode;
	}

	public long getLlLast5Volume() {
		return llLast5Volume;
	}

	public void setLlLast5Volume(long llLast5Volume) {
		this.llLast5Volume = llLast5Volume;
	}

	public int getnEPS() {
		return nEPS;
	}

	public void setnEPS(int nEPS) {
		this.nEPS = nEPS;
	}

	public long getLlTotalProperty() {
		return llTotalProperty;
	}

	public void setLlTotalProperty(long llTotalProperty) {
		this.llTotalProperty = llTotalProperty;
	}

	public long getLlFlowProperty() {
		return llFlowProperty;
	}

	public void setLlFlowProperty(long llFlowProperty) {
		this.llFlowProperty = llFlowProperty;
	}

	public int getnAVPS() {
		return nAVPS;
	}

	public void setnAVPS(int nAVPS) {
		this.nAVPS = nAVPS;
	}

	public long getLlMainIncoming() {
		return llMainIncoming;
	}

	public void setLlMainIncoming(long llMainIncoming) {
		this.llMainIncoming = llMainIncoming;
	}

	public long getLlMainProfit() {
		return llMainProfit;
	}

	public void setLlMainProfit(long llMainProfit) {
		this.llMainProfit = llMainProfit;
	}

	public long getLlTotalProfit() {
		return llTotalProfit;
	}

	public void setLlTotalProfit(long llTotalProfit) {
		this.llTotalProfit = llTotalProfit;
	}

	public long getLlNetProfit() {
		return llNetProfit;
	}

	public void setLlNetProfit(long llNetProfit) {
		this.llNetProfit = llNetProfit;
	}

	public int getnHolders() {
		return nHolders;
	}

	public void setnHolders(int nHolders) {
		this.nHolders = nHolders;
	}

	public int getnReportDate() {
		return nReportDate;
	}

	public void setnReportDate(int nReportDate) {
		this.nReportDate = nReportDate;
	}

	public int getnCurrentRatio() {
		return nCurrentRatio;
	}

	public void setnCurrentRatio(int nCurrentRatio) {
		this.nCurrentRatio = nCurrentRatio;
	}

	public int getnQuickMovingRatio() {
		return nQuickMovingRatio;
	}

	public void setnQuickMovingRatio(int nQuickMovingRatio) {
		this.nQuickMovingRatio = nQuickMovingRatio;
	}


	@Override
	public int getType() {
		// Constant type code, returned the same for every instance.
		return 66;
	}

	@Override
	public String getAction() {
		// Constant action string, unaffected by any field value.
		return "con.jrj.action.quotes.quote_stockinfo_action";
	}

}
