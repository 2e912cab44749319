/*
 * Stand-in for the ad SDK's InitTask (fetches the publisher's SDK settings and fallback domain).
 * The SDK is not rebuilt and its servers are not reachable: the task fetches nothing, so
 * DomainRequest.domain stays unset and ad positions use their own address.
 */
package com.xxx.util;

public class InitTask implements Runnable {
	public static volatile boolean running;

	@Override
	public void run() {
		running = true;
		// Nothing to fetch.
		running = false;
	}
}
