/*
 * Stand-in for the ad SDK's AdFileMaterial (a video file of a material). The SDK is not rebuilt
 * and serves no ads; this only holds the fields com.quabevik.main reads.
 */
package com.xxx.model;

public class AdFileMaterial {
	public String url;
	public String fileName;
}
