/*
 * Stand-in for the ad SDK's AdItem (one creative of a solution: its materials, click and track
 * URLs). The SDK is not rebuilt and serves no ads; this only holds the members that
 * com.quabevik.main and the stand-in's AdItemView read.
 */
package com.xxx.model;

import java.util.ArrayList;

public class AdItem {
	public int width;
	public int height;
	public String loadingText;
	public int countDownFlag;
	private int id;
	private int bannerIndex;
	private int countDownColor;
	private String clickUrl;
	private String trackUrl;
	private String[] trackUrls;
	private AdSolution solution;
	private ArrayList materials = new ArrayList();

	public int getId() {
		return id;
	}

	public int getBannerIndex() {
		return bannerIndex;
	}

	public int getCountDownColor() {
		return countDownColor;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getTrackUrl() {
		return trackUrl;
	}

	public String[] getTrackUrls() {
		return trackUrls;
	}

	public AdSolution getSolution() {
		return solution;
	}

	public ArrayList getMaterials() {
		return materials;
	}
}
