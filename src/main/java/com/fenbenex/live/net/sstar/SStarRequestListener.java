/*
 * Typed callbacks with the same shape as SStarLiveRequestListener, extending the marker so
 * SStarRequestBuilder.setListener can accept them.
 */
package com.fenbenex.live.net.sstar;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.net.IListener;

public interface SStarRequestListener<T> extends IListener<T> {
	public void onSuccess(BaseBean<T> bean);

	public void onFailure(Integer ret, String error_des, VolleyError error);

	public void onStart();

	public void onEnd();
}
