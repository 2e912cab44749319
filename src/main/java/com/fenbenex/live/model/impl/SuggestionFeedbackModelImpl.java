/*
 * Posts a user's suggestion text and contact details with IP, source and session parameters and
 * reports the outcome through OnCommitSuggestionListener. The reply body is ignored. A success
 * reply calls onCommitSuccess, and a failure passes its code, message and VolleyError to
 * onCommitError, each only while the weakly held listener still exists.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.SuggestionFeedbackModel;
import com.fenbenex.live.model.listener.OnCommitSuggestionListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

public class SuggestionFeedbackModelImpl extends AbsModel<OnCommitSuggestionListener>
        implements SuggestionFeedbackModel {

    public SuggestionFeedbackModelImpl(OnCommitSuggestionListener onCommitSuggestionListener, Object tag) {
        super(onCommitSuggestionListener, tag);
    }

    @Override
    public void commitSuggestion(String content, String contact) {
        // Sent as POST to an endpoint built with getNewApiUrl, like readUserInfo, instead of
        // getApiUrl.
        new SStarLiveRequestBuilder<Object>()
                .url(UrlHelper.getNewApiUrl("v2/user/mobile_feed_back"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("content", content)
                .addParams("contact", contact)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<Object>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<Object> result) {
                        // Guarded because the listener may have been collected before the reply
                        // arrived.
                        if (getListener() != null) {
                            getListener().onCommitSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errMsg, VolleyError error) {
                        // Failure details are passed through unchanged.
                        if (getListener() != null) {
                            getListener().onCommitError(code, errMsg, error);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }
}
