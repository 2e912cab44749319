/*
 * Raw-string callbacks used by executeString: onStart once the request is queued, and onSuccess or
 * onFailure, each followed by onEnd.
 */
package com.fenbenex.live.net;

import com.android.volley.VolleyError;

public interface RequestLiveListener {
	public void onSuccess(String body);

	public void onFailure(VolleyError error);

	public void onStart();

	public void onEnd();
}
