/*
 * Loads a paged list of news items that match the keyword passed in the "name" extra, which also
 * becomes the screen title. The first automatic load and each pull-to-refresh request page 0 under
 * mTag, while reaching the list end requests the next page under mLoadTag. Both kinds of request
 * share one response listener, which tells them apart by the layout's refreshing and loading
 * flags. On a refresh it resets the adapter, and it advances the page counter while the server
 * reports more data.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.NewsListBaseAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.NewAdv;
import com.fenbenex.live.bean.NewsListBean;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.NewsNavigator;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.LoadMoreLayout;

import java.util.List;

public class ColumnCategoryActivity extends BaseActivity {
    /**
     * Sent as the request size, and also the multiplier that turns a page index into the skip
     * offset.
     */
    public static final int PAGE_SIZE = 10;
    private LoadMoreLayout mRefresh;
    private ListView mList;

    /**
     * Index of the next page for load-more. A successful refresh sets it to 0 and each response
     * with has_more adds one, so after the first refresh it is 1 and the next load-more skips 10
     * items.
     */
    private int page = 1;
    /**
     * Load-more requests use this tag instead of mTag, so they can be cancelled on their own
     * without dropping an in-flight refresh.
     */
    private Object mLoadTag = new Object();

    private NewsListBaseAdapter mAdapter;

    private boolean isAddFooter;

    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_category);
        name = getIntent().getStringExtra("name");
        mTxtTitle.setText(name);
        // The spinner is turned on before the first request so that the shared listener treats
        // that response as a refresh, resetting the adapter and the page counter.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                refresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRefresh.setRefreshing(false);
        // 清除动画
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    public void bindViews() {
        mList = findViewById(R.id.list);
        mRefresh = findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        // List item 操作
        mAdapter = new NewsListBaseAdapter(this);
        mAdapter.setOnContentClickListener(new NewsListBaseAdapter.OnContentClickListener() {
            @Override
            public void onContentClick(NewsListBean bean) {
                NewsNavigator.navigate(ColumnCategoryActivity.this, bean);
            }

            @Override
            public void onAdvClick(NewAdv adv) {

            }
        });
    }

    /**
     * 刷新
     */
    SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // A pending load-more is cancelled so its page cannot be appended after the list is
            // reset. The loading flag is cleared so the listener handles the next response as a
            // refresh only.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            refresh();
        }
    };


    /**
     * 加载更多
     */
    LoadMoreLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreLayout.OnLoadMoreListener() {

        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            loadMore();
        }
    };

    private void refresh() {
        getNewsList(0, PAGE_SIZE, mTag);
    }

    private void loadMore() {
        getNewsList(page, PAGE_SIZE, mLoadTag);
    }

    /**
     * The page parameter shadows the field. Skip is page times size, so page 2 with size 10 asks
     * for items starting at offset 20.
     */
    private void getNewsList(int page, int size, Object tag) {
        String url = UrlHelper.getNewApiUrl("column/keywords_search_list");
        new SStarRequestBuilder<List<NewsListBean>>().url(url).tag(tag)
                .type(new TypeToken<BaseBean<List<NewsListBean>>>() {
                }.getType())
                .addParams("skip", String.valueOf(page*size))
                .addParams("size", String.valueOf(size))
                .addParams("keywords", name)
                .addParamsIP()
                .addParamsSource()
                .setListener(listListener)
                .build()
                .execute();
    }

    private SStarRequestListener<List<NewsListBean>> listListener = new SStarRequestListener<List<NewsListBean>>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<NewsListBean>> baseBean) {
            List<NewsListBean> list = baseBean.getData();
            // A refresh response replaces the list: the adapter is emptied, the counter restarts
            // at 0 and more data is assumed until this response says otherwise.
            if (mRefresh.isRefreshing()) {
                mAdapter.reset();
                page = 0;
                mRefresh.setHasMore(true);
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }
            if (!isAddFooter) {
                isAddFooter = true;
                mRefresh.useDefaultFooter();
                mList.setAdapter(mAdapter);
            }
            // The server's has_more decides paging: when true the counter moves on, otherwise the
            // layout stops offering load-more.
            if (baseBean.isHas_more()) {
                page++;
            } else {
                mRefresh.setHasMore(false);
            }
            mAdapter.addList(list);
        }

        @Override
        public void onFailure(Integer code, String message, VolleyError error) {
            if (mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
            // Only a failed load-more puts the footer into its error state; a failed refresh just
            // stops the spinner and keeps the current items.
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
                mRefresh.loadMoreError();
            }
        }

        @Override
        public void onEnd() {
        }
    };
}
