/*
 * Stand-in for the ad SDK's AdMaterial (a placed image, or a video/HTML5 file, inside an item).
 * The SDK is not rebuilt and serves no ads; this only holds the members com.quabevik.main uses.
 */
package com.xxx.model;

public class AdMaterial {
	private int x;
	private int y;
	private int width;
	private int height;
	private String url;
	private String fileName;
	/** An AdFileMaterial or an AdHtml5Material, or null for a plain image. */
	private Object file;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}

	public Object getFile() {
		return file;
	}
}
