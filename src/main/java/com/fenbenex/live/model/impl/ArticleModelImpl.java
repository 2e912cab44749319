/*
 * Pages through a cast room's blog list and posts setgood requests for a blog. Each is an
 * SStarLiveRequestBuilder request to a UrlHelper.getApiUrl path with IP, source and session
 * parameters. Each call is tagged with a tag passed in by the caller, instead of a tag fixed when
 * the model is constructed. Parsed results and errors go to the OnGetArticleListener whenever
 * getListener() is non-null. The list request's onStart and both onEnd callbacks do nothing.
 */
package com.fenbenex.live.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.Blog;
import com.fenbenex.live.bean.BlogSetGood;
import com.fenbenex.live.model.AbsModel;
import com.fenbenex.live.model.listener.OnGetArticleListener;
import com.fenbenex.live.net.sstar.SStarLiveRequestBuilder;
import com.fenbenex.live.net.sstar.SStarLiveRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

public class ArticleModelImpl extends AbsModel<OnGetArticleListener> {

    /**
     * Only the listener reaches AbsModel; tags come from the method arguments, so each request is
     * tagged per call.
     */
    public ArticleModelImpl(OnGetArticleListener listener) {
        super(listener);
    }

    /**
     * The page number becomes an offset, skip = page * size. For example, page 2 with size 10
     * sends skip 20 and size 10, and page 0 starts at the first blog. The mTag parameter shadows
     * the tag inherited from AbsModel.
     */
    public void getArticleList(String castRoomNum, int page, int size, Object mTag) {
        SStarLiveRequestBuilder<List<Blog>> builder = new SStarLiveRequestBuilder<>();
        builder
                .url(UrlHelper.getApiUrl("castroom/blog/list"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<Blog>>>() {}.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParams("skip", String.valueOf(page * size))
                .addParams("size", String.valueOf(size))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarLiveRequestListener<List<Blog>>() {
                    @Override
                    public void onSuccess(BaseBean<List<Blog>> listBaseBean) {
                        if (getListener() != null) {
                            // The list is forwarded exactly as returned, with no null or empty
                            // filtering.
                            getListener().onGetListSuccess(listBaseBean.getData());
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(Integer integer, String msg, VolleyError volleyError) {
                        if (getListener() != null) {
                            getListener().onError(integer, msg, volleyError);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    /**
     * Here too the mTag parameter, not AbsModel's tag, tags the request.
     */
    public void setGood(int blogId, Object mTag) {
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
                            // The callback sequence matches ArticleDetailModelImpl.setGood:
                            // onSetGoodStart first, then the returned type through
                            // onSetGoodSuccess, or onSetGoodError.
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
}
