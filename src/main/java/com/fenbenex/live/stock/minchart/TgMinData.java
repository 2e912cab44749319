/*
 * Holds one trading day's minute lines and derives the chart's price and volume scale from them.
 * setTimeLineList clears the list and sets the date and previous close from a day batch;
 * setTimeLineList_Inc appends a later batch and rescans only that batch, so the extremes can only
 * widen; convertTimeLineToBody resets the extremes and rescans the whole list. setTimeLineList
 * does not scan, so callers need convertTimeLineToBody before reading the extremes. Every scan
 * ends by making the price range symmetric around the previous close.
 */
package com.fenbenex.live.stock.minchart;

import com.fenbenex.live.stock.HqInterface;

import java.util.ArrayList;
import java.util.List;

public class TgMinData {
	private int date;
	private float preClose;
	/**
	 * These start values let the first nonzero price replace them; Float.MIN_VALUE is the smallest
	 * positive float, not the most negative one, so any positive price replaces maxPrice.
	 */
	private float minPrice = Float.MAX_VALUE;
	private float maxPrice = Float.MIN_VALUE;
	private double maxVol = Double.MIN_VALUE;
	private int digitalNum = 2;
	/**
	 * Each scan overwrites this with the last index it visited in the list it was given, so after
	 * an incremental scan it is an index within that increment, not within minLines.
	 */
	private int currentIndex = 0;
	private List<HqInterface.TimeLine> minLines = new ArrayList<HqInterface.TimeLine>();

	public boolean convertTimeLineToBody() {
		if (minLines == null || minLines.size() == 0)
			return false;
		// Resetting here keeps a full rescan from holding extremes left over from earlier data.
		minPrice = Float.MAX_VALUE;
		maxPrice = Float.MIN_VALUE;
		maxVol = Double.MIN_VALUE;
		this.caculateBaseData(minLines);
		return true;
	}

	private void caculateBaseData(List<HqInterface.TimeLine> values) {
		int itemCount = values.size();
		for (int i = 0; i < itemCount; ++i) {
			HqInterface.TimeLine temp = values.get(i);
			currentIndex = i;
			if (temp.getLastPx() > maxPrice)
				maxPrice = temp.getLastPx();
			if (temp.getAvgPx() > maxPrice)
				maxPrice = temp.getAvgPx();
			
			// Zero prices are skipped for the minimum so an empty price does not drag the range
			// down to zero.
			if (temp.getLastPx() < minPrice && temp.getLastPx() != 0f)
				minPrice = temp.getLastPx();
			if (temp.getAvgPx() < minPrice && temp.getAvgPx() != 0f)
				minPrice = temp.getAvgPx();
			if (temp.getTradeVolume() > maxVol) {
				maxVol = temp.getTradeVolume();
			}
		}
		// keep the price range symmetric around the previous close
		float lowD = preClose - minPrice;
		// Example: preClose 10, minPrice 9.5, maxPrice 10.2 gives lowD 0.5 and hiD 0.2, so temD is
		// 0.5 and the range becomes 9.5 to 10.5.
		float hiD = maxPrice - preClose;
		float temD = lowD > hiD ? lowD : hiD;
		minPrice = preClose - temD;
		maxPrice = preClose + temD;
	}

	public float getPreClose() {
		return preClose;
	}

	public void setPreClose(float preClose) {
		this.preClose = preClose;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	/**
	 * Returns the id stored on the last minute line, not a list position; on an empty list get(-1)
	 * throws.
	 */
	public int getLastIndex() {
		return minLines.get(minLines.size() - 1).getId();
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public int getDigitalNum() {
		return digitalNum;
	}

	public void setDigitalNum(int digitalNum) {
		this.digitalNum = digitalNum;
	}

	public float getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(float minPrice) {
		this.minPrice = minPrice;
	}

	public float getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(float maxPrice) {
		this.maxPrice = maxPrice;
	}

	public double getMaxVol() {
		return maxVol;
	}

	public void setMaxVol(double maxVol) {
		this.maxVol = maxVol;
	}

	public List<HqInterface.TimeLine> getMinLines() {
		return minLines;
	}

	public int getCount() {
		return minLines.size();
	}

	public HqInterface.TimeLine getTimeLineAt(int index) {
		return minLines.get(index);
	}

	public void setTimeLineList(HqInterface.DayTimeLine timeLineList) {
		minLines.clear();
		// The date string must be numeric, or parseInt throws NumberFormatException after the list
		// has already been cleared.
		this.date = Integer.parseInt(timeLineList.getDate());
		this.preClose = timeLineList.getPreClosePx();
		this.appendInc_TimeLineList(timeLineList);
	}

	public void setTimeLineList_Inc(HqInterface.DayTimeLine timeLineList_Inc) {
		// An empty increment leaves the list and the extremes untouched.
		if (timeLineList_Inc.getTimeLineCount() == 0)
			return;
		this.appendInc_TimeLineList(timeLineList_Inc);
		this.caculateBaseData(timeLineList_Inc.getTimeLineList());
	}

	public void appendInc_TimeLineList(HqInterface.DayTimeLine timeLineList_Inc) {
		minLines.addAll(timeLineList_Inc.getTimeLineList());
	}
}
