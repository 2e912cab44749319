/*
 * Posts a logout request carrying the session parameters and forwards start, success and failure
 * to the listener. The reply body is typed as a plain Object and never read, because the success
 * callback takes no data. The class builds on CheckVersionModelImpl rather than on AbsModel.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.model.LogoutModel;
import com.fenbenex.live.model.listener.OnLogoutListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

public class LogoutModelImpl extends CheckVersionModelImpl<OnLogoutListener>
		implements LogoutModel {

	public LogoutModelImpl(OnLogoutListener l, Object tag) {
		super(l, tag);
	}

	@Override
	public void logout() {
		new SStarLiveRequestBuilder<Object>() //
				.url(UrlHelper.getApiUrl("user/logout"))//
				.post()//
				.tag(mTag)//
				.type(new TypeToken<BaseBean<Object>>() {}.getType())//
				.addParamsIP()//
				.addParamsSource()//
				.addParamsSession()//
				.build()//
				.execute(new SStarLiveRequestListener<Object>() {

					@Override
					public void onEnd() {
					}

					@Override
					public void onFailure(Integer errCode, String errMsg,
							VolleyError error) {
						// A failed logout is only reported; no local state is changed here.
						if (getListener() != null) {
							getListener().onLogoutError(errCode, errMsg, error);
						}
					}

					@Override
					public void onStart() {
						if (getListener() != null) {
							getListener().onLogoutStart();
						}
					}

					@Override
					public void onSuccess(BaseBean<Object> t) {
						if (getListener() != null) {
							// Any successful reply counts as a logout; its contents are not
							// inspected.
							getListener().onLogoutSuccess();
						}
					}
				});
	}

	
}
