/*
 * Loads pages of the user's messages for one category and deletes messages by id, reporting each
 * outcome to the listener. Unlike the other models here, the constructor takes no tag; each call
 * is given its own tag, so different requests can carry different tags.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.Message;
import com.fenbenex.live.model.MessageModel;
import com.fenbenex.live.model.listener.OnGetMessageListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

public class MessageModelImpl extends CheckKitBoxModelImpl<OnGetMessageListener>
		implements MessageModel {

	public MessageModelImpl(OnGetMessageListener l) {
		super(l);
	}

	@Override
	public void getMessage(int tag_id, int skip, int size, final Object tag) {
		new SStarLiveRequestBuilder<List<Message>>() //
				.url(UrlHelper.getApiUrl("user/msg_list_category"))//
				.tag(tag)//
				.type(new TypeToken<BaseBean<List<Message>>>() {}.getType())//
				.addParams("category", String.valueOf(tag_id))//
				.addParams("skip", String.valueOf((skip * size)))//
				.addParams("size", String.valueOf(size))//
				.addParamsIP()//
				.addParamsSource()//
				.addParamsSession()//
				.build()//
				.execute(new SStarLiveRequestListener<List<Message>>() {

					@Override
					public void onEnd() {
					}

					@Override
					public void onFailure(Integer errCode, String errMsg,
							VolleyError error) {
						if (getListener() != null) {
							getListener().onGetError(errCode, errMsg, error);
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(BaseBean<List<Message>> t) {
						// The list is passed on as returned, so the listener may receive null or
						// an empty list.
						List<Message> list = t.getData();
						if (getListener() != null) {
							getListener().onGetSuccess(list);
						}
					}
				});

	}
	
	@Override
	public void delete(String id, final Object tag){
		// The id string is sent unchanged under msgid to the batch delete endpoint.
		new SStarLiveRequestBuilder<Object>() //
				.url(UrlHelper.getApiUrl("user/batch_delete_msg"))//
				.post()//
				.tag(tag)//
				.type(new TypeToken<BaseBean<Object>>() {}.getType())//
				.addParams("msgid", id)//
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
						if (getListener() != null) {
							// Failure is reported through onDeleteEnd with the error details,
							// while success goes through onDeleteSuccess, so onDeleteEnd alone
							// does not mean the delete finished.
							getListener().onDeleteEnd(errCode, errMsg, error);
						}
					}

					@Override
					public void onStart() {
						if (getListener() != null) {
							getListener().onDeleteStart();
						}
					}

					@Override
					public void onSuccess(BaseBean<Object> t) {
						if (getListener() != null) {
							getListener().onDeleteSuccess();
						}
					}
				});
	}
}
