/*
 * Collects a batch of per-minute records in insertion order; each record carries its own
 * nSecurityID. Producers append with add or addAll, and consumers walk the batch with it() or
 * through the public list, which is the same list object either way. The overrides return a fixed
 * type code and action string.
 */
package com.fenbenex.stocklibrary.rquotes.tools.recvmsgs;

import com.fenbenex.stocklibrary.rquotes.tools.ReceivedMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SpecialKlineMinMessage extends ReceivedMessage {

	/**
	 * Public and mutable; insertion order is kept, and duplicates and nulls are not rejected.
	 */
	public List<SpecKlineMin> klineMins = new ArrayList<SpecKlineMin>();

	public void add(SpecKlineMin min) {
		klineMins.add(min);
	}

	/**
	 * ArrayList.addAll throws NullPointerException when the collection itself is null.
	 */
	public void addAll(Collection<SpecKlineMin> minCol) {
		klineMins.addAll(minCol);
	}

	/**
	 * Iterates the live list, so adding a record during iteration makes the iterator throw
	 * ConcurrentModificationException on its next step.
	 */
	public Iterator<SpecKlineMin> it() {
		return klineMins.iterator();
	}

	public static class SpecKlineMin {
		private int nSecurityID;
		private int nTime;
		/**
		 * Both price fields are long here, while the snapshot message holds its prices as int.
		 */
		private long nLastPx;
		private long nAvePx;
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

		public long getnLastPx() {
			return nLastPx;
		}

		public void setnLastPx(long nLastPx) {
			this.nLastPx = nLastPx;
		}

		public long getnAvePx() {
			return nAvePx;
		}

		public void setnAvePx(long nAvePx) {
			this.nAvePx = nAvePx;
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
	}

	@Override
	public int getType() {
		return 600;
	}

	@Override
	public String getAction() {
		return "con.jrj.action.quotes.oasis_msg_minline_action";
	}

}
