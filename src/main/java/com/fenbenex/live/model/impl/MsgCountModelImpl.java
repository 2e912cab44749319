/*
 * Asks the server, using the session parameters, how many new messages the user has, and hands the
 * count to the listener. Only a success with a non-null count reaches the listener; failures,
 * start and end are ignored.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.MsgCount;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.listener.OnGetObjListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

public class MsgCountModelImpl extends AbsModel<OnGetObjListener<MsgCount>> {
	public MsgCountModelImpl(OnGetObjListener<MsgCount> l, Object tag) {
		super(l, tag);
	}

	public void getUserNewMsgCount() {
		new SStarLiveRequestBuilder<MsgCount>() //
				.url(UrlHelper.getApiUrl("user/new_msg_count"))//
				.tag(mTag)//
				.type(new TypeToken<BaseBean<MsgCount>>() {}.getType())//
				.addParamsIP()//
				.addParamsSource()//
				.addParamsSession()//
				.build()//
				.execute(new SStarLiveRequestListener<MsgCount>() {

					@Override
					public void onEnd() {
					}

					// Errors are dropped without any callback, so the listener keeps its previous
					// count when the request fails.
					@Override
					public void onFailure(Integer errCode, String errMsg,
							VolleyError error) {
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(BaseBean<MsgCount> t) {
						MsgCount msgCount = t.getData();
						// A null count is ignored in the same way as a failure.
						if (msgCount != null && getListener() != null) {
							getListener().onGetObjSuccess(msgCount);
						}
					}
				});
	}
}
