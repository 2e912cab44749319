/*
 * Holds trade statistics for one security at one nTime, split four ways by size tier (Huge, Big,
 * Middle, Small) and two ways by side (buy, sell), with a value, a volume and a count for each of
 * the eight combinations. A producer fills the fields through the setters and consumers read them
 * back. Nothing here sums the tiers, compares the sides or checks that the value, volume and count
 * of one combination agree. The overrides return a fixed type code and action string.
 */
package com.fenbenex.stocklibrary.rquotes.tools.recvmsgs;

import com.fenbenex.stocklibrary.rquotes.tools.ReceivedMessage;

public class TradeScaleStatMessage extends ReceivedMessage {

	/**
	 * Only the security ID and time identify the record; the other 24 fields are the statistics
	 * themselves.
	 */
	private int nSecurityID;
	private int nTime;
	/**
	 * Eight value fields, all long, with the four buy tiers first and then the four sell tiers. No
	 * getter returns a total, so a caller wanting total buy value adds the four buy fields itself,
	 * for example 500 + 300 + 150 + 50 = 1000.
	 */
	private long llHugeBuyValue;
	private long llBigBuyValue;
	private long llMiddleBuyValue;
	private long llSmallBuyValue;
	private long llHugeSellValue;
	private long llBigSellValue;
	private long llMiddleSellValue;
	private long llSmallSellValue;
	/**
	 * Volumes use the same eight-way layout and the same tier order as the values, so the volume
	 * for a given tier and side sits at the same position in its block as the matching value.
	 */
	private long llHugeBuyVolume;
	private long llBigBuyVolume;
	private long llMiddleBuyVolume;
	private long llSmallBuyVolume;
	private long llHugeSellVolume;
	private long llBigSellVolume;
	private long llMiddleSellVolume;
	private long llSmallSellVolume;
	/**
	 * Counts are int while values and volumes are long. Adding the four buy counts in int
	 * overflows once the total passes 2,147,483,647, so widen them to long before summing.
	 */
	private int nHugeBuyCount;
	private int nBigBuyCount;
	private int nMiddleBuyCount;
	private int nSmallBuyCount;
	private int nHugeSellCount;
	private int nBigSellCount;
	private int nMiddleSellCount;
	private int nSmallSellCount;

	/**
	 * The getters and setters below only read and write their own field; setting one tier never
	 * touches another, so a partly filled message keeps zero in every field not yet set.
	 */
	public int getnSecurityID() {
		return nSecurityID;
	}

	public void setnSecurityID(int nSecurityID) {
		this.nSecurityID = nSecurityID;
	}

	public int getnTime() {
		return nTime;
	}

	public void setnTime(int nTime) {
		this.nTime = nTime;
	}

	public long getLlHugeBuyValue() {
		return llHugeBuyValue;
	}

	public void setLlHugeBuyValue(long llHugeBuyValue) {
		this.llHugeBuyValue = llHugeBuyValue;
	}

	public long getLlBigBuyValue() {
		return llBigBuyValue;
	}

	public void setLlBigBuyValue(long llBigBuyValue) {
		this.llBigBuyValue = llBigBuyValue;
	}

	public long getLlMiddleBuyValue() {
		return llMiddleBuyValue;
	}

	public void setLlMiddleBuyValue(long llMiddleBuyValue) {
		this.llMiddleBuyValue = llMiddleBuyValue;
	}

	public long getLlSmallBuyValue() {
		return llSmallBuyValue;
	}

	public void setLlSmallBuyValue(long llSmallBuyValue) {
		this.llSmallBuyValue = llSmallBuyValue;
	}

	public long getLlHugeSellValue() {
		return llHugeSellValue;
	}

	public void setLlHugeSellValue(long llHugeSellValue) {
		this.llHugeSellValue = llHugeSellValue;
	}

	public long getLlBigSellValue() {
		return llBigSellValue;
	}

	public void setLlBigSellValue(long llBigSellValue) {
		this.llBigSellValue = llBigSellValue;
	}

	public long getLlMiddleSellValue() {
		return llMiddleSellValue;
	}

	public void setLlMiddleSellValue(long llMiddleSellValue) {
		this.llMiddleSellValue = llMiddleSellValue;
	}

	public long getLlSmallSellValue() {
		return llSmallSellValue;
	}

	public void setLlSmallSellValue(long llSmallSellValue) {
		this.llSmallSellValue = llSmallSellValue;
	}

	public long getLlHugeBuyVolume() {
		return llHugeBuyVolume;
	}

	public void setLlHugeBuyVolume(long llHugeBuyVolume) {
		this.llHugeBuyVolume = llHugeBuyVolume;
	}

	public long getLlBigBuyVolume() {
		return llBigBuyVolume;
	}

	public void setLlBigBuyVolume(long llBigBuyVolume) {
		this.llBigBuyVolume = llBigBuyVolume;
	}

	public long getLlMiddleBuyVolume() {
		return llMiddleBuyVolume;
	}

	public void setLlMiddleBuyVolume(long llMiddleBuyVolume) {
		this.llMiddleBuyVolume = llMiddleBuyVolume;
	}

	public long getLlSmallBuyVolume() {
		return llSmallBuyVolume;
	}

	public void setLlSmallBuyVolume(long llSmallBuyVolume) {
		this.llSmallBuyVolume = llSmallBuyVolume;
	}

	public long getLlHugeSellVolume() {
		return llHugeSellVolume;
	}

	public void setLlHugeSellVolume(long llHugeSellVolume) {
		this.llHugeSellVolume = llHugeSellVolume;
	}

	public long getLlBigSellVolume() {
		return llBigSellVolume;
	}

	public void setLlBigSellVolume(long llBigSellVolume) {
		this.llBigSellVolume = llBigSellVolume;
	}

	public long getLlMiddleSellVolume() {
		return llMiddleSellVolume;
	}

	public void setLlMiddleSellVolume(long llMiddleSellVolume) {
		this.llMiddleSellVolume = llMiddleSellVolume;
	}

	public long getLlSmallSellVolume() {
		return llSmallSellVolume;
	}

	public void setLlSmallSellVolume(long llSmallSellVolume) {
		this.llSmallSellVolume = llSmallSellVolume;
	}

	public int getnHugeBuyCount() {
		return nHugeBuyCount;
	}

	public void setnHugeBuyCount(int nHugeBuyCount) {
		this.nHugeBuyCount = nHugeBuyCount;
	}

	public int getnBigBuyCount() {
		return nBigBuyCount;
	}

	public void setnBigBuyCount(int nBigBuyCount) {
		this.nBigBuyCount = nBigBuyCount;
	}

	public int getnMiddleBuyCount() {
		return nMiddleBuyCount;
	}

	public void setnMiddleBuyCount(int nMiddleBuyCount) {
		this.nMiddleBuyCount = nMiddleBuyCount;
	}

	public int getnSmallBuyCount() {
		return nSmallBuyCount;
	}

	public void setnSmallBuyCount(int nSmallBuyCount) {
		this.nSmallBuyCount = nSmallBuyCount;
	}

	public int getnHugeSellCount() {
		return nHugeSellCount;
	}

	public void setnHugeSellCount(int nHugeSellCount) {
		this.nHugeSellCount = nHugeSellCount;
	}

	public int getnBigSellCount() {
		return nBigSellCount;
	}

	public void setnBigSellCount(int nBigSellCount) {
		this.nBigSellCount = nBigSellCount;
	}

	public int getnMiddleSellCount() {
		return nMiddleSellCount;
	}

	public void setnMiddleSellCount(int nMiddleSellCount) {
		this.nMiddleSellCount = nMiddleSellCount;
	}

	public int getnSmallSellCount() {
		return nSmallSellCount;
	}

	public void setnSmallSellCount(int nSmallSellCount) {
		this.nSmallSellCount = nSmallSellCount;
	}

	/**
	 * Constant type code, the same for every instance whatever the statistics hold.
	 */
	@Override
	public int getType() {
		return 407;
	}

	/**
	 * Constant action string identifying this message kind; like the type code, it does not depend
	 * on any field.
	 */
	@Override
	public String getAction() {
		return "con.jrj.action.quotes.trade_scale_stat_action";
	}



}
