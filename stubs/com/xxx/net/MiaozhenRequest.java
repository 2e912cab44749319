/*
 * Stand-in for the ad SDK's MiaozhenRequest (fetches Miaozhen audience data into the "miaozhen"
 * cache). The SDK is not rebuilt and the Miaozhen service is not reachable, so nothing is fetched
 * and the cache stays empty.
 */
package com.xxx.net;

public class MiaozhenRequest {

	public void execute(String... params) {
		// No Miaozhen service: nothing to fetch or cache.
	}
}
