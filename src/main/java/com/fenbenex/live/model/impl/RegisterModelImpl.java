/*
 * Registers a new account by mobile number, posting username, nickname, password, mobile,
 * verification code and an optional invite code. Start, success with the parsed UserInfo, or
 * failure are reported to an OnRegisterListener. Extending VCodeModelImpl gives the same object
 * sendVCode, so one model can request the verification code and then register with it.
 */
package com.fenbenex.live.model.impl;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.UserInfo;
import com.fenbenex.live.model.RegisterModel;
import com.fenbenex.live.model.listener.OnRegisterListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

public class RegisterModelImpl extends VCodeModelImpl<OnRegisterListener> implements RegisterModel {

	public RegisterModelImpl(OnRegisterListener listener, Object tag) {
		super(listener, tag);
	}

	@Override
	public void register(String username, String nickname, String password,
			String mobile, String vcode, String invite_code) {
		SStarLiveRequestBuilder<UserInfo> builder = new SStarLiveRequestBuilder<UserInfo>();
		// the invite code is optional and only sent when given
		if(!TextUtils.isEmpty(invite_code)){
			builder.addParams("invite_code", invite_code);
		}
		builder.url(UrlHelper.getApiUrl("user/mobile_reg"))
				.post()
				.tag(mTag)
				.type(new TypeToken<BaseBean<UserInfo>>() {
				}.getType()).addParams("username", username)
				.addParams("nickname", nickname)
				.addParams("password", password).addParams("mobile", mobile)
				.addParams("vcode", vcode).addParamsIP().addParamsSource()
				.build().execute(new SStarLiveRequestListener<UserInfo>() {
					@Override
					public void onStart() {
						// onStart notifies onRegisterStart so the caller can show progress; like
						// the other callbacks, it does nothing when no listener is set.
						if(getListener() != null){
							getListener().onRegisterStart();
						}
					}

					@Override
					public void onSuccess(BaseBean<UserInfo> response) {
						if(getListener() != null){
							getListener().onRegisterSuccess(response.getData());
						}
					}

					@Override
					public void onFailure(Integer errorCode, String errorMsg,
							VolleyError error) {
						if(getListener() != null){
							getListener().onRegisterError(errorCode, errorMsg, error);
						}
					}

					@Override
					public void onEnd() {
						
					}
				});
	}

}
