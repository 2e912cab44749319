/*
 * Shows a timeline of news items in a sticky-header list with pull-to-refresh and load-more. A
 * refresh is posted as soon as the view is created, and pulls or load-more events call
 * getKuaixunList. That method requests a page from the timeline endpoint with skip and size
 * parameters and parses the reply into BaseBean<List<KuaiXun>>. The shared listener resets the
 * adapter for refresh replies, toggles the empty view, attaches the adapter on the first non-empty
 * reply, and lets the server's has_more flag decide whether paging continues.
 */
package com.fenbenex.live.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.KuaiXunAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.KuaiXun;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.LoadMoreStickyLayout;
import com.fenbenex.live.views.sticky.StickyListHeadersListView;

import java.util.List;

public class KuaiXunFragment extends BaseFragment {

    private LoadMoreStickyLayout mRefresh;

    private StickyListHeadersListView mList;

    private KuaiXunAdapter mAdapter;

    /**
     * Zero-based index of the next page to load; a refresh reply sets it to 0, and each reply that
     * reports more data raises it.
     */
    private int page = 1;

    private Object mLoadTag = new Object();

    public static final int PAGE_SIZE = 10;

    /**
     * Takes no arguments; every instance loads the same timeline.
     */
    public static KuaiXunFragment newInstance() {
        return new KuaiXunFragment();
    }

    public KuaiXunFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kuaixun, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyView = view.findViewById(R.id.linear_empty);
        mTextEmpty = (TextView) view.findViewById(R.id.empty_text);
        mImgEmpty = (ImageView) view.findViewById(R.id.empty_img);
        mList = (StickyListHeadersListView) view.findViewById(R.id.list);
        mRefresh = (LoadMoreStickyLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.refresh_color);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter = new KuaiXunAdapter(getActivity());
        // A transparent drawable with zero height removes the row dividers.
        mList.setDivider(new ColorDrawable(0));
        mList.setDividerHeight(0);
        // 进入页面后开始刷新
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
        // Stops the spinner and cancels pending load-more requests once detached; refresh requests
        // tagged mTag are not cancelled here.
        super.onDetach();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        // 清除所有标签为mLoadTag的请求
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }


    /**
     * 加载第一页
     */
    private void refresh() {
        // Refresh requests are tagged mTag and load-more requests mLoadTag, so cancelAll(mLoadTag)
        // drops only pending load-more calls.
        getKuaixunList(0, PAGE_SIZE, mTag);
    }

    private void loadMore() {
        getKuaixunList(page, PAGE_SIZE, mLoadTag);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Cancelling an in-flight load-more keeps its reply from being appended after the
            // refreshed first page.
            if (mRefresh.isLoading()) {
                // 取消多余的请求
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            refresh();
        }
    };

    private LoadMoreStickyLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreStickyLayout.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            loadMore();
        }
    };

    private void getKuaixunList(int pageIndex, int pageSize, Object tag) {
        String url = UrlHelper.getNewApiUrl("news/free/timeline");
        // skip counts items, not pages: page 3 with PAGE_SIZE 10 sends skip=30 and size=10, and
        // addParamsIP and addParamsSource append further parameters.
        new SStarRequestBuilder<List<KuaiXun>>()
                .url(url)
                .tag(tag)
                .type(new TypeToken<BaseBean<List<KuaiXun>>>() {}.getType())
                .addParams("skip", String.valueOf(pageIndex * pageSize))
                .addParams("size", String.valueOf(pageSize))
                .addParamsIP()
                .addParamsSource()
                .setListener(listener)
                .build()
                .execute();
    }

    private SStarRequestListener<List<KuaiXun>> listener = new SStarRequestListener<List<KuaiXun>>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<KuaiXun>> result) {
            List<KuaiXun> re = result.getData();
            // A running spinner means this reply answers a refresh, so the old rows are cleared
            // and paging restarts from 0.
            if (mRefresh.isRefreshing()) {
                mAdapter.reset();
                page = 0;
                mRefresh.setHasMore(true);
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }
            // The empty view is shown only when no rows remain, for example after an empty
            // refresh; an empty load-more reply keeps the existing rows on screen.
            if (re == null || re.size() == 0) {
                if (mAdapter.getCount() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                mTextEmpty.setText(R.string.no_data);
                mTextEmpty.setVisibility(View.VISIBLE);
                mImgEmpty.setVisibility(View.VISIBLE);
            } else {
                // The first non-empty reply hides the empty view, adds a white footer and attaches
                // the adapter; a later one after an empty refresh only hides the empty view.
                if (mEmptyView.getVisibility() != View.GONE) {
                    mEmptyView.setVisibility(View.GONE);
                    if (mList.getAdapter() == null) {
                        mRefresh.useDefaultFooter();
                        mRefresh.setFooterBackgroundColor(Color.WHITE);
                        mList.setAdapter(mAdapter);
                    }
                }
            }
            // Paging follows the server's has_more flag rather than the page length, so a short
            // page with has_more true still allows another load.
            if (!result.isHas_more()) {
                mRefresh.setHasMore(false);
            } else {
                page++;
            }

            mAdapter.addList(re);
        }

        @Override
        public void onFailure(Integer code, String message, VolleyError error) {
            if (mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
            // Only a failed load-more flags the footer with loadMoreError; in both cases the
            // load_error text is set and ErrorUtils handles the code and message.
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
                mRefresh.loadMoreError();
            }
            mTextEmpty.setText(R.string.load_error);
            mTextEmpty.setVisibility(View.VISIBLE);
            ErrorUtils.onError(getActivity(), code, message, error);
        }

        @Override
        public void onEnd() {

        }
    };
}
