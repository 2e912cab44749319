/*
 * Stand-in for the ad SDK's AdBox (the layout of one ad position as the ad server sends it).
 * The SDK is not rebuilt and its stand-in serves no ads, so no box is ever filled: this only
 * holds the members that com.quabevik.main reads.
 */
package com.xxx.model;

import java.util.ArrayList;
import java.util.Vector;

public class AdBox {
	public int closeButtonSize;
	public int closeDelay;
	public int layoutMode;
	private int type;
	private int width;
	private int height;
	private int displayInterval;
	private int backgroundColor;
	private int switchPercent;
	private long loadTimeout;
	private int selectedBanner;
	private ArrayList solutions = new ArrayList();
	private ArrayList banners = new ArrayList();
	private Vector bannerIndexes = new Vector();

	public int getType() {
		return type;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getDisplayInterval() {
		return displayInterval;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getSwitchPercent() {
		return switchPercent;
	}

	public long getLoadTimeout() {
		return loadTimeout;
	}

	public ArrayList getSolutions() {
		return solutions;
	}

	public AdSolution getSolution(int index) {
		return (AdSolution) solutions.get(index);
	}

	public ArrayList getBanners() {
		return banners;
	}

	public Vector getBannerIndexes() {
		return bannerIndexes;
	}

	public void selectBanner(int bannerIndex) {
		selectedBanner = bannerIndex;
	}

	public void release() {
		solutions.clear();
		banners.clear();
		bannerIndexes.clear();
	}
}
