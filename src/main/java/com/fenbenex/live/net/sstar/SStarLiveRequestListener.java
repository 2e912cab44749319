/*
 * Typed callbacks for SStarLiveRequest.execute: onSuccess receives the parsed bean when ret is 0;
 * onFailure receives ret, message or Volley error.
 */
package com.fenbenex.live.net.sstar;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.BaseBean;

public interface SStarLiveRequestListener<T> {
	public void onSuccess(BaseBean<T> bean);

	public void onFailure(Integer ret, String error_des, VolleyError error);

	public void onStart();

	public void onEnd();
}
