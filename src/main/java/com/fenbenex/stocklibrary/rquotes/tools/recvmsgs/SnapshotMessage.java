/*
 * Holds one snapshot of a security's prices, time and trade totals in a mutable holder that is
 * filled through setters and read through getters. The overrides return a fixed type code and
 * action string. Nothing is computed or validated here, so prices and time keep whatever encoding
 * the producer wrote.
 */
package com.fenbenex.stocklibrary.rquotes.tools.recvmsgs;

import com.fenbenex.stocklibrary.rquotes.tools.ReceivedMessage;

public class SnapshotMessage extends ReceivedMessage {
	/**
	 * Leaves every field at zero until it is set.
	 */
	public SnapshotMessage() {

	}

	private int nSecurityID;
	private int nTime;
	private int nPreClosePx;
	private int nOpenPx;
	private int nHighPx;
	private int nLowPx;
	private int nLastPx;
	/**
	 * The trade count, volume and value are long while the prices and time above are int, so
	 * arithmetic that mixes them is done in long.
	 */
	private long llTradeNum;
	private long llVolume;
	private long llValue;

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

	public int getnPreClosePx() {
		return nPreClosePx;
	}

	public void setnPreClosePx(int nPreClosePx) {
		this.nPreClosePx = nPreClosePx;
	}

	public int getnOpenPx() {
		return nOpenPx;
	}

	public void setnOpenPx(int nOpenPx) {
		this.nOpenPx = nOpenPx;
	}

	public int getnHighPx() {
		return nHighPx;
	}

	public void setnHighPx(int nHighPx) {
		this.nHighPx = nHighPx;
	}

	public int getnLowPx() {
		return nLowPx;
	}

	public void setnLowPx(int nLowPx) {
		this.nLowPx = nLowPx;
	}

	public int getnLastPx() {
		return nLastPx;
	}

	public void setnLastPx(int nLastPx) {
		this.nLastPx = nLastPx;
	}

	public long getLlTradeNum() {
		return llTradeNum;
	}

	public void setLlTradeNum(long llTradeNum) {
		this.llTradeNum = llTradeNum;
	}

	public long getLlVolume() {
		return llVolume;
	}

	public void setLlVolume(long llVolume) {
		this.llVolume = llVolume;
	}

	public long getLlValue() {
		return llValue;
	}

	public void setLlValue(long llValue) {
		this.llValue = llValue;
	}

	@Override
	public int getType() {
		// Constant type code for this message kind, distinct from the calculated-snapshot code.
		return 100;
	}

	@Override
	public String getAction() {
		return "con.jrj.action.quotes.snapshot";
	}

}
