/*
 * Stand-in for the ad SDK's DomainRequest (looks up the fallback ad domain for a publisher). The
 * SDK is not rebuilt: no domain is looked up, so domain stays as set and the handler is told at
 * once, with what -101, that there is no fallback domain.
 */
package com.xxx.net;

import android.os.Handler;

public class DomainRequest {
	public static String publishId;
	public static String domain;

	public DomainRequest(Handler handler) {
		handler.sendEmptyMessage(-101);
	}
}
