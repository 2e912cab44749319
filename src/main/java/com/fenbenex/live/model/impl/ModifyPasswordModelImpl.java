/*
 * Posts the old and new password, with the session parameters, to change the user's password.
 * Start, success and failure are forwarded to the listener when one is present.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.ModifyPasswordModel;
import com.fenbenex.live.model.listener.OnModifyPasswordListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

public class ModifyPasswordModelImpl extends
		AbsModel<OnModifyPasswordListener> implements ModifyPasswordModel {

	public ModifyPasswordModelImpl(OnModifyPasswordListener l, Object tag) {
		super(l, tag);
	}

	@Override
	public void modifyPassword(String old_psw, String new_psw) {
		new SStarLiveRequestBuilder<Object>() //
				.url(UrlHelper.getApiUrl("user/modify_password"))//
				.post()//
				.tag(mTag)//
				.type(new TypeToken<BaseBean<Object>>() {}.getType())//
				.addParams("old_password", old_psw)//
				.addParams("new_password", new_psw)//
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
						// The server's error code and message are passed on unchanged, together
						// with the Volley error.
						if (getListener() != null) {
							getListener().onModifyPasswordError(errCode,
									errMsg, error);
						}
					}

					@Override
					public void onStart() {
						if (getListener() != null) {
							getListener().onModifyPasswordStart();
						}
					}

					@Override
					public void onSuccess(BaseBean<Object> t) {
						if (getListener() != null) {
							// Success carries no data, and nothing is stored locally after the
							// change.
							getListener().onModifyPasswordSuccess();
						}
					}
				});
	}
}
