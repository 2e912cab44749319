/*
 * Buys votes for a cast room by posting its room number and vote count, and reports start, success
 * or failure to an OnVoteListener. The request carries session parameters. The response body is
 * read as BaseBean<Object>, since onVoteSuccess receives no data.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.VoteModel;
import com.fenbenex.live.model.listener.OnVoteListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

public class VoteModelImpl extends AbsModel<OnVoteListener> implements
		VoteModel {

	public VoteModelImpl(OnVoteListener listener, Object tag) {
		super(listener, tag);
	}

	@Override
	public void vote(String cast_room_num, String vote_count) {
		SStarLiveRequestBuilder<Object> builder = new SStarLiveRequestBuilder<Object>();
		builder.url(UrlHelper.getApiUrl("coin/buy_vote"))
				.post()
				.tag(mTag)
				.type(new TypeToken<BaseBean<Object>>() {
				}.getType())
				.addParams("cast_room_num", cast_room_num)
				.addParams("vote_count", vote_count).addParamsIP()
				.addParamsSource().addParamsSession().build()
				.execute(new SStarLiveRequestListener<Object>() {
					@Override
					public void onStart() {
						if(getListener() != null){
							getListener().onVoteStart();
						}
					}

					@Override
					public void onSuccess(BaseBean<Object> response) {
						if(getListener() != null){
							getListener().onVoteSuccess();
						}
					}

					@Override
					public void onFailure(Integer errorCode, String errorMsg,
							VolleyError error) {
						// Each callback checks getListener() first, so events for a model whose
						// listener is null are dropped.
						if(getListener() != null){
							getListener().onVoteError(errorCode, errorMsg, error);
						}
					}

					@Override
					public void onEnd() {
						
					}
				});
	}

}
