/*
 * Callback contract that ByteArrayRequest requires: onStart after queuing, then onSuccess or
 * onFailure, each followed by onEnd.
 */
package com.fenbenex.live.stock.net;

import com.android.volley.VolleyError;
import com.fenbenex.live.net.IListener;

public interface ByteRequestListener extends IListener<byte[]>{

	public void onFailure(VolleyError error);
	public void onSuccess(byte[] response);
	public void onStart();
	public void onEnd();
}
