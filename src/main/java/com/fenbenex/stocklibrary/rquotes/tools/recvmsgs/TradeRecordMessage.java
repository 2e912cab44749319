/*
 * Collects a batch of individual trade records in insertion order. Producers append with add, and
 * consumers read the list returned by getTradeRecors, which is the same object as the public
 * field. Each record is a plain holder filled through setters. The overrides return a fixed type
 * code and action string.
 */
package com.fenbenex.stocklibrary.rquotes.tools.recvmsgs;

import com.fenbenex.stocklibrary.rquotes.tools.ReceivedMessage;

import java.util.ArrayList;
import java.util.List;

public class TradeRecordMessage extends ReceivedMessage {
	/**
	 * Public, mutable and never replaced, so anyone holding the reference sees records added
	 * later.
	 */
	public List<TradeRecord> tradeRecors = new ArrayList<TradeRecord>();

	public void add(TradeRecord record) {
		tradeRecors.add(record);
	}

	/**
	 * Returns the live list, not a copy, so a caller that modifies it changes this message.
	 */
	public List<TradeRecord> getTradeRecors() {
		return tradeRecors;
	}

	public static class TradeRecord {
		private int nSecurityID;
		private int nTime;
		/**
		 * The sequence number, the price and both order IDs are long, while the security ID and
		 * time are int.
		 */
		private long nSetSeqID;
		private long nPrice;
		private long llVolume;
		private long llValue;
		/**
		 * Stored as an int with no check on its value.
		 */
		private int nFlag;
		private long nBuyOrderID;
		private long nSellOrderID;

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

		public long getnSetSeqID() {
			return nSetSeqID;
		}

		public void setnSetSeqID(long nSetSeqID) {
			this.nSetSeqID = nSetSeqID;
		}

		public long getnPrice() {
			return nPrice;
		}

		public void setnPrice(long nPrice) {
			this.nPrice = nPrice;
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

		public int getnFlag() {
			return nFlag;
		}

		public void setnFlag(int nFlag) {
			this.nFlag = nFlag;
		}

		public long getnBuyOrderID() {
			return nBuyOrderID;
		}

		public void setnBuyOrderID(long nBuyOrderID) {
			this.nBuyOrderID = nBuyOrderID;
		}

		public long getnSellOrderID() {
			return nSellOrderID;
		}

		public void setnSellOrderID(long nSellOrderID) {
			this.nSellOrderID = nSellOrderID;
		}
	}

	@Override
	public int getType() {
		// Constant type code for this message kind.
		return 130;
	}

	@Override
	public String getAction() {
		return "con.jrj.action.quotes.trade_record";
	}

}
