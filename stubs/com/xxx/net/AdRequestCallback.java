/*
 * Stand-in for the ad SDK's AdRequestCallback: how an AdRequest hands back the box it loaded.
 * The SDK is not rebuilt; see AdRequest.
 */
package com.xxx.net;

import com.xxx.model.AdBox;

public interface AdRequestCallback {
	/** The loaded box, or null when there is no ad. */
	void requestXmlCallback(AdBox adbox);
}
