/*
 * Stand-in for the ad SDK's AdSolution (one ad plan of a box: its items and how often it shows).
 * The SDK is not rebuilt and serves no ads; this only holds the members com.quabevik.main reads.
 */
package com.xxx.model;

import java.util.ArrayList;

public class AdSolution {
	public String name;
	public int priority;
	public int weight;
	private int solutionId;
	private int type;
	private int showInterval;
	private ArrayList items = new ArrayList();

	public int getSolutionId() {
		return solutionId;
	}

	/** 1 is a video solution. */
	public int getType() {
		return type;
	}

	/** Seconds that must pass between two showings. */
	public int getShowInterval() {
		return showInterval;
	}

	public ArrayList getItems() {
		return items;
	}

	public AdItem getItem(int index) {
		return (AdItem) items.get(index);
	}

	public boolean hasAd() {
		return !items.isEmpty();
	}
}
