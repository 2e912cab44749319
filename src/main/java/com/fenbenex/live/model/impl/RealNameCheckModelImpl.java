/*
 * Submits a user's real name and ID card number for real-name certification as a POST and reports
 * the outcome to an OnCommitRealNameListener. commitRealName builds a single request. Its
 * anonymous listener turns the response into onCommitSuccess with the parsed RealNameCheck data,
 * or into onCommitError with the code, message and Volley error.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.RealNameCheck;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.RealNameCheckModel;
import com.fenbenex.live.model.listener.OnCommitRealNameListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

public class RealNameCheckModelImpl extends AbsModel<OnCommitRealNameListener>
        implements RealNameCheckModel {

    public RealNameCheckModelImpl(OnCommitRealNameListener listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void commitRealName(final String realName, final String idCard) {
        SStarLiveRequestBuilder<RealNameCheck> builder = new SStarLiveRequestBuilder<RealNameCheck>();
        // Session parameters are added here besides IP and source. The body is sent by POST, and
        // the TypeToken makes the response parse as BaseBean<RealNameCheck>.
        builder.url(UrlHelper.getApiUrl("user/real_name/certification")).post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<RealNameCheck>>() {
                }.getType()).addParams("real_name", realName).addParams("id_card", idCard)
                .addParamsIP().addParamsSource().addParamsSession().build()
                .execute(new SStarLiveRequestListener<RealNameCheck>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<RealNameCheck> response) {
                        // A null listener is skipped, so a result that arrives with no listener
                        // attached is dropped instead of throwing.
                        if (getListener() != null) {
                            getListener().onCommitSuccess(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMsg,
                            VolleyError error) {
                        if (getListener() != null) {
                            getListener().onCommitError(errorCode, errorMsg, error);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });

    }

}
