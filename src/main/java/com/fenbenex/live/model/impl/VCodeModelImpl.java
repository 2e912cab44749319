/*
 * Requests that a verification code be sent to a mobile number and reports start, success or
 * failure to a VCodeListener. The class is generic in its listener type, bounded by VCodeListener.
 * Subclasses such as RegisterModelImpl therefore reuse sendVCode while their listeners add their
 * own callbacks.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.VCode;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.VCodeModel;
import com.fenbenex.live.model.listener.VCodeListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

public class VCodeModelImpl<T extends VCodeListener> extends AbsModel<T> implements
		VCodeModel {

	public VCodeModelImpl(T listener,Object tag) {
		super(listener,tag);
	}
	@Override
	public void sendVCode(String vtype ,String telNumber) {
		SStarLiveRequestBuilder<VCode> builder = new SStarLiveRequestBuilder<VCode>();
		// vtype "3" is sent together with the session
		if("3".equals(vtype))
		{
			builder.addParamsSession();
		}
		builder.url(UrlHelper.getApiUrl("user/mobile/send_vcode")).post()
				.tag(mTag)
				.type(new TypeToken<BaseBean<VCode>>() {
				}.getType()).addParams("vtype", vtype)
				.addParams("mobile", telNumber).addParamsIP().addParamsSource()
				.build().execute(new SStarLiveRequestListener<VCode>() {

					@Override
					public void onStart() {
						if(getListener() != null){
							getListener().onVCodeStart();
						}
					}

					@Override
					public void onSuccess(BaseBean<VCode> response) {
						// The parsed VCode data is not passed on; success only signals that the
						// request completed.
						if(getListener() != null){
							getListener().onVCodeSuccess();
						}
					}

					@Override
					public void onFailure(Integer errorCode, String errorMsg,
							VolleyError error) {
						if(getListener() != null){
							getListener().onVCodeError(errorCode, errorMsg, error);
						}
					}

					@Override
					public void onEnd() {
						
					}
				});
		
	}

}
