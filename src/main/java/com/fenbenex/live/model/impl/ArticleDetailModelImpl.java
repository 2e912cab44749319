/*
 * Loads one blog by id, posts a setgood request for a blog, and fetches the first three kit boxes
 * of a cast room. Each is a tagged SStarLiveRequestBuilder request to a UrlHelper.getApiUrl path,
 * with IP, source and session parameters. Results go to the OnGetArticleDetailListener held by the
 * CheckKitBoxModelImpl parent, which also supplies mTag, and only when getListener() is non-null.
 * getArticleDetail additionally sends an identify parameter whose value depends on login state.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.Blog;
import com.fenbenex.live.bean.BlogSetGood;
import com.fenbenex.live.bean.KitBoxListBean;
import com.fenbenex.live.model.listener.OnGetArticleDetailListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.PhoneUtils;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

public class ArticleDetailModelImpl extends CheckKitBoxModelImpl<OnGetArticleDetailListener> {

    public ArticleDetailModelImpl(OnGetArticleDetailListener listener, Object tag) {
        super(listener, tag);
    }

    public void getKitBoxList(String castRoomNum) {
        SStarLiveRequestBuilder<List<KitBoxListBean>> builder = new SStarLiveRequestBuilder<>();
        // Skip 0 and size 3 are fixed, so only the first three kit boxes of the room are
        // requested.
        builder
                .url(UrlHelper.getApiUrl("castroom/kit_box_list"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<KitBoxListBean>>>() {}.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParams("skip", "0")
                .addParams("size", "3")
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<List<KitBoxListBean>>() {
                    @Override
                    public void onSuccess(BaseBean<List<KitBoxListBean>> listBaseBean) {
                        // Only a non-null, non-empty list is forwarded. An empty result, a failure
                        // or onEnd sends nothing, so in those cases the caller gets no callback at
                        // all.
                        if (getListener() != null && listBaseBean.getData() != null && listBaseBean.getData().size() > 0) {
                            getListener().onGetListSuccess(listBaseBean.getData());
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(Integer integer, String msg, VolleyError volleyError) {

                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    /**
     * Sent as a POST. onSetGoodStart reaches the listener before any response, and then either
     * onSetGoodSuccess or onSetGoodError follows.
     */
    public void setGood(int blogId) {
        SStarLiveRequestBuilder<BlogSetGood> builder = new SStarLiveRequestBuilder<>();
        builder
                .url(UrlHelper.getApiUrl("castroom/blog/setgood"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<BlogSetGood>>() {}.getType())
                .addParams("blog_id", String.valueOf(blogId))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<BlogSetGood>() {
                    @Override
                    public void onStart() {
                        if (getListener() != null) {
                            getListener().onSetGoodStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<BlogSetGood> blogSetGoodBaseBean) {
                        if (getListener() != null) {
                            // Only the returned type value is handed on, not the whole BlogSetGood
                            // object.
                            getListener().onSetGoodSuccess(blogSetGoodBaseBean.getData().getType());
                        }
                    }

                    @Override
                    public void onFailure(Integer integer, String msg, VolleyError volleyError) {
                        if (getListener() != null) {
                            getListener().onSetGoodError(integer, msg, volleyError);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }


    /**
     * Exactly one identify parameter is added: the session id from LiveApplication's user info
     * when logged in, otherwise PhoneUtils' unique device id. For example, when logged out,
     * identify carries the device id, and addParamsSession below still runs.
     */
    public void getArticleDetail(final int blogId) {
        SStarLiveRequestBuilder<Blog> builder = new SStarLiveRequestBuilder<>();
        // 已登录，需要传sessionId
        if (LiveApplication.getInstance().isLogin()) {
            builder.addParams("identify", LiveApplication.getInstance().getUserInfo().getSessionid());
        }
        // 未登录，需要传设备唯一id
        else {
            builder.addParams("identify", PhoneUtils.getUniqueDeviceId());
        }
        builder
                .url(UrlHelper.getApiUrl("castroom/blog/info"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<Blog>>() {}.getType())
                .addParams("blog_id", String.valueOf(blogId))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<Blog>() {
                    @Override
                    public void onSuccess(BaseBean<Blog> blogBaseBean) {
                        if (getListener() != null) {
                            getListener().onGetArticleDetailSuccess(blogBaseBean.getData());
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(Integer integer, String msg, VolleyError volleyError) {
                        if (getListener() != null) {
                            // Failures go to the general onError callback, while onStart and onEnd
                            // stay empty.
                            getListener().onError(integer, msg, volleyError);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }
}
