/*
 * Resets an account password by posting the mobile number, verification code and new password,
 * then reports start, success or failure to an OnResetPasswordListener. The response body is typed
 * as BaseBean<Object> because only the outcome is used: onSuccess calls onResetSuccess without
 * passing any data.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.ResetPasswordModel;
import com.fenbenex.live.model.listener.OnResetPasswordListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

public class ResetPasswordModelImpl extends AbsModel<OnResetPasswordListener>
		implements ResetPasswordModel {

	public ResetPasswordModelImpl(OnResetPasswordListener listener, Object tag) {
		super(listener, tag);
	}

	@Override
	public void resetPassword(String mobile, String vcode, String new_password) {
		SStarLiveRequestBuilder<Object> builder = new SStarLiveRequestBuilder<Object>();
		// No session parameters are added here, only IP and source alongside the three form
		// fields.
		builder.url(UrlHelper.getApiUrl("user/mobile/modify_password"))
				.post()
				.tag(mTag)
				.type(new TypeToken<BaseBean<Object>>() {
				}.getType())
				.addParams("new_password", new_password)
				.addParams("mobile", mobile).addParams("vcode", vcode)
				.addParamsIP().addParamsSource().build()
				.execute(new SStarLiveRequestListener<Object>() {
					@Override
					public void onStart() {
						if(getListener() != null){
							getListener().onResetStart();
						}
					}

					@Override
					public void onSuccess(BaseBean<Object> response) {
						if(getListener() != null){
							getListener().onResetSuccess();
						}
					}

					@Override
					public void onFailure(Integer errorCode, String errorMsg,
							VolleyError error) {
						// Failures pass the code, message and VolleyError through unchanged,
						// leaving the caller to decide how to present them.
						if(getListener() != null){
							getListener().onResetError(errorCode, errorMsg, error);
						}
					}

					@Override
					public void onEnd() {
						
					}
				});
	}

}
