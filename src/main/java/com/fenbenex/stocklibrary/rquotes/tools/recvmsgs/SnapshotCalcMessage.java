/*
 * Holds one security's set of computed figures in a mutable holder. A producer creates it with the
 * no-argument constructor and fills each field through its setter, and consumers read the fields
 * back through the getters. The two overrides give the superclass a fixed type code and action
 * string for this kind of message. No field is derived from another, and the setters store
 * whatever they are given with no range or scaling check, so the units are whatever the producer
 * used.
 */
package com.fenbenex.stocklibrary.rquotes.tools.recvmsgs;

import com.fenbenex.stocklibrary.rquotes.tools.ReceivedMessage;

public class SnapshotCalcMessage extends ReceivedMessage {

	/**
	 * Does nothing, so every field stays at Java's default of zero until its setter is called; a
	 * reader cannot tell an unset field from a real zero.
	 */
	public SnapshotCalcMessage() {

	}

	/**
	 * Identifier of the security the figures belong to, held as int like the nSecurityID fields of
	 * the other messages in this package, so records can be matched on it.
	 */
	private int nSecurityID;
	private int nPxChg;
	private int nPxChgRatio;
	private int nPxAmplitude;
	private int nShoubi;
	private int nLiangbi;
	private int nWeibi;
	private int nTurnOver;
	/**
	 * Unlike the int figures around them, the inner and outer volume fields (and the inner and
	 * outer value fields below) are long, so they can hold totals past the int limit of
	 * 2,147,483,647.
	 */
	private long llInnerVolume;
	private long llOuterVolume;
	/**
	 * The three interval ratios are separate fields, and none of them is computed from nPxChgRatio
	 * or from each other here.
	 */
	private int nPxChgRatioIn1Min;
	private int nPxChgRatioIn3Min;
	private int nPxChgRatioIn5Min;
	private int nPE;
	private int nPB;
	private int nDuokong;
	private long llInnerValue;
	private long llOuterValue;

	public int getnSecurityID() {
		return nSecurityID;
	}

	public void setnSecurityID(int nSecurityID) {
		this.nSecurityID = nSecurityID;
	}

	public int getnPxChg() {
		return nPxChg;
	}

	public void setnPxChg(int nPxChg) {
		this.nPxChg = nPxChg;
	}

	public int getnPxChgRatio() {
		return nPxChgRatio;
	}

	public void setnPxChgRatio(int nPxChgRatio) {
		this.nPxChgRatio = nPxChgRatio;
	}

	public int getnPxAmplitude() {
		return nPxAmplitude;
	}

	public void setnPxAmplitude(int nPxAmplitude) {
		this.nPxAmplitude = nPxAmplitude;
	}

	public int getnShoubi() {
		return nShoubi;
	}

	public void setnShoubi(int nShoubi) {
		this.nShoubi = nShoubi;
	}

	public int getnLiangbi() {
		return nLiangbi;
	}

	public void setnLiangbi(int nLiangbi) {
		this.nLiangbi = nLiangbi;
	}

	public int getnWeibi() {
		return nWeibi;
	}

	public void setnWeibi(int nWeibi) {
		this.nWeibi = nWeibi;
	}

	public int getnTurnOver() {
		return nTurnOver;
	}

	public void setnTurnOver(int nTurnOver) {
		this.nTurnOver = nTurnOver;
	}

	public int getnDuokong() {
		return nDuokong;
	}

	public void setnDuokong(int nDuokong) {
		this.nDuokong = nDuokong;
	}

	public long getLlInnerVolume() {
		return llInnerVolume;
	}

	public void setLlInnerVolume(long llInnerVolume) {
		this.llInnerVolume = llInnerVolume;
	}

	public long getLlOuterVolume() {
		return llOuterVolume;
	}

	public void setLlOuterVolume(long llOuterVolume) {
		this.llOuterVolume = llOuterVolume;
	}

	public int getnPxChgRatioIn1Min() {
		return nPxChgRatioIn1Min;
	}

	public void setnPxChgRatioIn1Min(int nPxChgRatioIn1Min) {
		this.nPxChgRatioIn1Min = nPxChgRatioIn1Min;
	}

	public int getnPxChgRatioIn3Min() {
		return nPxChgRatioIn3Min;
	}

	public void setnPxChgRatioIn3Min(int nPxChgRatioIn3Min) {
		this.nPxChgRatioIn3Min = nPxChgRatioIn3Min;
	}

	public int getnPxChgRatioIn5Min() {
		return nPxChgRatioIn5Min;
	}

	public void setnPxChgRatioIn5Min(int nPxChgRatioIn5Min) {
		this.nPxChgRatioIn5Min = nPxChgRatioIn5Min;
	}

	public int getnPE() {
		return nPE;
	}

	public void setnPE(int nPE) {
		this.nPE = nPE;
	}

	public int getnPB() {
		return nPB;
	}

	public void setnPB(int nPB) {
		this.nPB = nPB;
	}

	public long getLlInnerValue() {
		return llInnerValue;
	}

	public void setLlInnerValue(long llInnerValue) {
		this.llInnerValue = llInnerValue;
	}

	public long getLlOuterValue() {
		return llOuterValue;
	}

	public void setLlOuterValue(long llOuterValue) {
		this.llOuterValue = llOuterValue;
	}

	@Override
	public String getAction() {
		// Returns the same constant for every instance, whatever the fields hold.
		return "con.jrj.action.quotes.snapshot_calc";
	}

	@Override
	public int getType() {
		// Constant type code for this message kind, distinct from the code returned by the plain
		// snapshot message.
		return 102;
	}


}
