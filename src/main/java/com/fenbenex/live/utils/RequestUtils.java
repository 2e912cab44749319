/*
 * Holds one process-wide Volley RequestQueue, created lazily on the first getInstance call with
 * the application context and an OkHttpStack. Callers enqueue through addRequest and cancel by tag
 * through cancelAll.
 */
package com.fenbenex.live.utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.net.OkHttpStack;

public class RequestUtils {
	private static RequestUtils mInstance;
	private RequestQueue mRequestQueue;

	private RequestUtils() {
		mRequestQueue = Volley.newRequestQueue(
				LiveApplication.getInstance(), new OkHttpStack());
	}

	public static RequestUtils getInstance() {
		if (mInstance == null) {
			// The second null check inside the lock stops two threads that both saw null from
			// creating two queues.
			synchronized (RequestUtils.class) {
				if (mInstance == null) {
					mInstance = new RequestUtils();
				}
			}
		}
		return mInstance;
	}

	public void cancelAll(Object tag) {
		mRequestQueue.cancelAll(tag);
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public <T> void addRequest(Request<T> request) {
		mRequestQueue.add(request);
	}

}
