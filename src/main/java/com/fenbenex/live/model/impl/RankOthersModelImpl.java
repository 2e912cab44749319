/*
 * Fetches a list of cast rooms for a ranking or recommendation view and hands it to an
 * OnGetListListener. getRankList builds one request: its API path comes from the date argument and
 * its category from the int argument. The anonymous request listener forwards the parsed list on
 * success, or the error details on failure, and ignores start and end events.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.CastRoom;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.listener.OnGetListListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

public class RankOthersModelImpl extends AbsModel<OnGetListListener<CastRoom>>{

	public RankOthersModelImpl(OnGetListListener<CastRoom> listener, Object tag) {
		super(listener, tag);
	}

	/**
	 * The int tag becomes the category parameter and is separate from mTag, which tags the request
	 * itself. date is used as the API path: for example "cms/recommend" selects that endpoint and
	 * also adds version=2.
	 */
	public void getRankList(int tag, String date) {
		SStarLiveRequestBuilder<List<CastRoom>> builder = new SStarLiveRequestBuilder<List<CastRoom>>();
		// the recommend endpoint is queried in its version 2 form
		if ("cms/recommend".equals(date))
			builder.addParams("version", "2");
		builder.url(UrlHelper.getApiUrl(date))
				.tag(mTag)
				.type(new TypeToken<BaseBean<List<CastRoom>>>() {
                }.getType()).addParams("category", String.valueOf(tag))
				.addParamsIP()
				.addParamsSource()
				.build()
				.execute(new SStarLiveRequestListener<List<CastRoom>>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(BaseBean<List<CastRoom>> response) {
						// getListener() is checked on each callback, so a result that arrives
						// while no listener is set is dropped.
						if (getListener() != null) {
							getListener().onGetListSuccess(
									response.getData());
						}
					}

					@Override
					public void onFailure(Integer errorCode, String errorMsg,
							VolleyError error) {
						if (getListener() != null) {
							getListener().onError(errorCode, errorMsg, error);
						}
					}

					@Override
					public void onEnd() {

					}
				});
	}

}
