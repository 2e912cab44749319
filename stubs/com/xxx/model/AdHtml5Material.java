/*
 * Stand-in for the ad SDK's AdHtml5Material (an HTML5 package of a material). The SDK is not
 * rebuilt and serves no ads; this only holds the fields com.quabevik.main reads.
 */
package com.xxx.model;

public class AdHtml5Material {
	public String url;
	public String fileName;
	/** 1 lets the package download on any network. */
	public int downloadAnyNetwork;
}
