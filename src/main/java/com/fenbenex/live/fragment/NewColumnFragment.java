/*
 * Shows the articles of one column category in a RecyclerView with pull-to-refresh and load-more.
 * refresh and loadMore both call getList, which sends a request to column/article_list with a skip
 * offset of page index times page size. The single listListener handles both kinds of reply and
 * tells them apart by whether the refresh spinner is on. Whether more pages exist comes from the
 * server's has_more flag, not from the page length. The first load starts as soon as the view is
 * created, and tapping an article hands it to NewsNavigator.
 */
package com.fenbenex.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.NewColumnAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.NewsListBean;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.recyclerviewutils.LoadMoreRecyclerViewLayout;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.NewsNavigator;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

public class NewColumnFragment extends BaseFragment {
    /**
     * Category sent with every request; it stays null if the arguments do not carry it.
     */
    String category;
    private LoadMoreRecyclerViewLayout mRefresh;
    private RecyclerView mRecyclerView;
    private NewColumnAdapter mAdapter;
    public static final int PAGE_SIZE = 10;
    /**
     * Next page index for load-more. A refresh reply sets it to 0, and each reply with has_more
     * adds one.
     */
    private int page = 1;
    /**
     * Tag used only for load-more requests, so refresh and onDetach can cancel them alone.
     */
    private Object mLoadTag = new Object();

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A pending load-more is cancelled before refreshing, so its page cannot be appended
            // after the reset.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            refresh();
        }
    };

    private LoadMoreRecyclerViewLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreRecyclerViewLayout.OnLoadMoreListener() {

        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            // The spinner is off, so listListener appends this reply.
            loadMore();
        }
    };

    public static NewColumnFragment newInstance(String category) {
        NewColumnFragment mToolsFragment = new NewColumnFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        mToolsFragment.setArguments(args);
        return mToolsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getString("category");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_column, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mRefresh = (LoadMoreRecyclerViewLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter = new NewColumnAdapter(getActivity());
        // 使用此方法可以让RecyclerView更高效的显示内容，前提是在Adapter中内容的改变不会导致RecyclerView的width和height尺寸的改变。
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnContentClickListener(new NewColumnAdapter.OnContentClickListener() {
            @Override
            public void onContentClick(NewsListBean mNewsListBean) {
                NewsNavigator.navigate(getActivity(), mNewsListBean);
            }
        });
        initEmptyView(view);

        // The spinner is turned on before the request because listListener uses isRefreshing to
        // treat the reply as a full reset.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                refresh();
            }
        });

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        // Cancels only requests tagged with mLoadTag.
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    private void refresh() {
        getList(0, PAGE_SIZE, mTag);
    }

    private void loadMore() {
        getList(page, PAGE_SIZE, mLoadTag);
    }

    /**
     * start is a page index, not a row offset: skip is start times limit, so start 2 with limit 10
     * sends skip 20. A refresh always passes start 0.
     */
    private void getList(int start, int limit, Object tag) {

        new SStarRequestBuilder<List<NewsListBean>>()
                .url(UrlHelper.getNewApiUrl("column/article_list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<NewsListBean>>>() {
                }.getType())
                .addParams("skip", String.valueOf(start * limit))
                .addParams("size", String.valueOf(limit))
                .addParams("category",category)
                .addParamsIP()
                .addParamsSource()
                .setListener(listListener)
                .build()
                .execute();
    }

    private SStarRequestListener<List<NewsListBean>> listListener = new SStarRequestListener<List<NewsListBean>>() {
        @Override
        public void onSuccess(BaseBean<List<NewsListBean>> mBaseBean) {
            List<NewsListBean> list = mBaseBean.getData();
            // On a refresh reply the rows are cleared and page restarts at 0. The empty view is
            // made visible again so that an empty result can show its message below.
            if (mRefresh.isRefreshing()) {
                mAdapter.reset();
                mEmptyView.setVisibility(View.VISIBLE);
                page = 0;
                mRefresh.setHasMore(true);
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }
            // Example: a refresh reply with has_more true sets page to 1, so the next load-more
            // sends skip 10. has_more false ends load-more even when the page is full.
            if (mBaseBean.isHas_more()) {
                page = page + 1;
            } else {
                mRefresh.setHasMore(false);
            }
            if (list == null || list.size() == 0) {
                // The message is only filled in while the empty view is visible. After a refresh
                // it is; an empty later page finds it already gone and leaves the listed rows as
                // they are. The image gets the icon but stays hidden, so only the text shows.
                if(mEmptyView.getVisibility()!=View.GONE) {
                    mTextEmpty.setText("暂无精选");
                    mImgEmpty.setImageResource(R.drawable.icon_no_pnote);
                    mImgEmpty.setVisibility(View.GONE);
                    mTextEmpty.setVisibility(View.VISIBLE);
                }

            } else {
                // A non-empty reply hides the empty view, and later replies find it GONE.
                if (mEmptyView.getVisibility() != View.GONE) {
                    mEmptyView.setVisibility(View.GONE);
                }
            }
            mAdapter.addList(list);
        }

        @Override
        public void onFailure(Integer requestCode, String error,
                              VolleyError errorInfo) {
            if (mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }
            // The error text is shown even when earlier rows remain listed.
            mTextEmpty.setText(R.string.load_error);
            mTextEmpty.setVisibility(View.VISIBLE);
            ErrorUtils.onError(getActivity(), requestCode, error, errorInfo);

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onEnd() {

        }
    };
}
