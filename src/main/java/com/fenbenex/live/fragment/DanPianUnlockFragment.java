/*
 * Shows the user's unlocked single items as a paged list and opens a matching detail screen when
 * one is tapped. The first page is requested once the view is built, and later pages are requested
 * by the load-more listener. Both paths share one response listener, which updates the page
 * counter, the has-more flag and the empty view. The server's skip offset is always the page
 * counter times the page size.
 */
package com.fenbenex.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.CostNewsDetailActivity;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.activity.SSWebActivity;
import com.fenbenex.live.adapter.DanPianUnlockAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.DanPianUnlock;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.recyclerviewutils.LoadMoreRecyclerViewLayout;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.UrlBuilder;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

public class DanPianUnlockFragment extends BaseFragment {
    /**
     * Number of items asked for per request; it is also the multiplier that turns a page index
     * into a skip offset.
     */
    public static final int PAGE_SIZE = 10;
    private RecyclerView mRecyclerView;
    private LoadMoreRecyclerViewLayout mRefresh;
    private DanPianUnlockAdapter mAdapter;
    /**
     * Index of the next page to request; it advances on a successful response only while the
     * server reports more data, and is reset to 0 when a response arrives during a refresh.
     */
    private int page = 0;
    /**
     * Tag for load-more requests, which onDetach cancels; the first-page request uses mTag
     * instead, so it is not cancelled there.
     */
    private Object mLoadTag = new Object();

    public static DanPianUnlockFragment newInstance() {
        DanPianUnlockFragment fragment = new DanPianUnlockFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_danpian_unlock, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler);
        mRefresh = (LoadMoreRecyclerViewLayout) root.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        // The pull-to-refresh gesture is turned off, so the list grows only through load-more
        // paging.
        mRefresh.setEnabled(false);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter = new DanPianUnlockAdapter(getActivity());
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnContentClickListener(new DanPianUnlockAdapter.OnContentClickListener() {
            @Override
            public void onContentClick(DanPianUnlock danPianUnlock) {
                // type 1 opens a web page, type 2 a free news item, anything else a paid news item
                if (danPianUnlock.type == 1) {
                    String url = new UrlBuilder().url(danPianUnlock.link).addSession().build();
                    Intent intent = new Intent(getActivity(), SSWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if (danPianUnlock.type == 2) {
                    Intent intent = new Intent(getActivity(), FreeNewsDetailActivity.class);
                    intent.putExtra("news_id", danPianUnlock.resource_id);
                    startActivity(intent);
                } else {
                    // Paid items also carry their category, which the detail screen receives
                    // alongside the id.
                    Intent intent = new Intent(getActivity(), CostNewsDetailActivity.class);
                    intent.putExtra("news_id", danPianUnlock.resource_id);
                    intent.putExtra("category", danPianUnlock.category);
                    startActivity(intent);
                }
            }
        });

        initEmptyView(root);
        // The first page is always requested with page 0, that is skip 0.
        getList(0, PAGE_SIZE, mTag);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    private LoadMoreRecyclerViewLayout.OnLoadMoreListener mLoadMoreListener =
            new LoadMoreRecyclerViewLayout.OnLoadMoreListener() {
                @Override
                public void onLoad() {
                    // The layout is reset for loading before the request is sent; the response
                    // listener later clears the loading flag.
                    mRefresh.loadMoreInit();
                    loadMore();
                }
            };

    private void loadMore() {
        // Uses the page counter as updated by the last response, e.g. after one full first page
        // with more data, page is 1 and skip becomes 10.
        getList(page, PAGE_SIZE, mLoadTag);
    }

    /**
     * The page parameter shadows the field, so skip comes from the caller's value; e.g. page 2
     * with size 10 sends skip 20 and size 10.
     */
    private void getList(int page, int size, Object tag) {
        new SStarRequestBuilder<List<DanPianUnlock>>()
                .url(UrlHelper.getNewApiUrl("v2/user/unlocked/single_list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<DanPianUnlock>>>() {
                }.getType())
                .addParams("skip", String.valueOf(page * size))
                .addParams("size", String.valueOf(size))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(listListener)
                .build()
                .execute();
    }

    private SStarRequestListener<List<DanPianUnlock>> listListener = new SStarRequestListener<List<DanPianUnlock>>() {
        @Override
        public void onSuccess(BaseBean<List<DanPianUnlock>> response) {
            List<DanPianUnlock> list = response.getData();
            // A response that arrives while refreshing clears the adapter and restarts paging, so
            // the new rows replace the old list rather than being appended to it.
            if (mRefresh.isRefreshing()) {
                mAdapter.reset();
                page = 0;
                mRefresh.setHasMore(true);
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }
            // When the server reports no more data, the page counter stays put and the layout is
            // marked as having nothing more to load.
            if (response.isHas_more()) {
                page++;
            } else {
                mRefresh.setHasMore(false);
            }
            // The empty-state text and image are set only while the empty view is still visible,
            // so once it has been hidden by a non-empty page, a later empty page leaves it hidden.
            if (list != null && list.size() != 0) {
                if (mEmptyView.getVisibility() != View.GONE) {
                    mEmptyView.setVisibility(View.GONE);
                }
            } else {
                if (mEmptyView.getVisibility() != View.GONE) {
                    mTextEmpty.setText("暂无解锁记录");
                    mImgEmpty.setImageResource(R.drawable.img_no_unlock);
                    mTextEmpty.setVisibility(View.VISIBLE);
                    mImgEmpty.setVisibility(View.VISIBLE);
                }
            }
            // Runs for every response, including a null or empty list.
            mAdapter.addList(list);
        }

        @Override
        public void onFailure(Integer errorCode, String message, VolleyError error) {
            if (mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }
            // The page counter is left unchanged on failure, so the next load-more asks for the
            // same page again.
            mTextEmpty.setText(R.string.load_error);
            mTextEmpty.setVisibility(View.VISIBLE);
            ErrorUtils.onError(getActivity(), errorCode, message, error);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onEnd() {

        }
    };
}
