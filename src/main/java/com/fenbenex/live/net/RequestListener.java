/*
 * Callbacks for a request that yields a raw String body: success with the body, failure with the
 * Volley error, plus start and end hooks.
 */
package com.fenbenex.live.net;

import com.android.volley.VolleyError;

public interface RequestListener extends IListener<String> {
	public void onSuccess(String body);

	public void onFailure(VolleyError error);

	public void onStart();

	public void onEnd();
}
