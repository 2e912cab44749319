/*
 * Lists the tools the user has unlocked in a RecyclerView that pages by load-more only, since
 * pull-to-refresh is disabled. onViewCreated sets up the list and the empty view, then requests
 * the first page. listListener appends each page, advances page while has_more holds, and uses
 * mEmptyView for the no-data and error states. Both click callbacks open SSWebActivity on a
 * gateway URL with the session and the item's own link or buy link.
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
import com.fenbenex.live.activity.SSWebActivity;
import com.fenbenex.live.adapter.ToolAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.FufeiUnlock;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.recyclerviewutils.LoadMoreRecyclerViewLayout;
import com.fenbenex.live.recyclerviewutils.RecycleViewDivider;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.UrlBuilder;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

public class ToolFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private ToolAdapter mAdapter;
    private LoadMoreRecyclerViewLayout mRefresh;

    public static final int PAGE_SIZE = 10;
    /**
     * Next page index for loadMore; the first request passes 0 directly, and a has_more response
     * raises this to 1.
     */
    private int page = 0;

    /**
     * Tag for load-more requests, cancelled in onDetach.
     */
    private Object mLoadTag = new Object();

    public static ToolFragment newInstance() {
        ToolFragment ticai = new ToolFragment();
        Bundle args = new Bundle();
        ticai.setArguments(args);
        return ticai;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tool, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mRefresh = (LoadMoreRecyclerViewLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        // Disables the pull gesture, so new pages come only from load-more.
        mRefresh.setEnabled(false);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);

        mAdapter = new ToolAdapter(getActivity());
        //设置RecycleView的分割线
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL));
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnContentClickListener(new ToolAdapter.OnContentClickListener() {

            @Override
            public void onContentClick(FufeiUnlock unlock) {
                // The content link is passed as the page URL on the session-bearing gateway URL.
                String url = new UrlBuilder().url("https://gateway.example/Account/GetAuthorView")
                        .addSession().addPageUrl(unlock.link).build();
                Intent intent = new Intent(getActivity(), SSWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }

            @Override
            public void onOrderClick(FufeiUnlock unlock) {
                // Same gateway as the content click, but built with buy_link.
                String url = new UrlBuilder().url("https://gateway.example/Account/GetAuthorView")
                        .addSession().addPageUrl(unlock.buy_link).build();
                Intent intent = new Intent(getActivity(), SSWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

        // Must run before getList, because the callbacks read mEmptyView, mTextEmpty and
        // mImgEmpty.
        initEmptyView(view);
        getList(0, PAGE_SIZE, mTag);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();

        // Only load-more requests are cancelled, so their callbacks do not reach the views after
        // detach.
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    /**
     * 加载更多监听
     */
    private LoadMoreRecyclerViewLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreRecyclerViewLayout.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            loadMore();
        }
    };

    /**
     * 加载更多
     */
    private void loadMore() {
        // E.g. page 1 with PAGE_SIZE 10 sends skip 10.
        getList(page, PAGE_SIZE, mLoadTag);
    }

    /**
     * 获取已解锁工具列表
     */
    private void getList(int pageIndex, int num, Object tag) {
        // Same skip = pageIndex * num paging as elsewhere, sent with the session.
        new SStarRequestBuilder<List<FufeiUnlock>>()
                .url(UrlHelper.getNewApiUrl("v2/user/unlocked/tool_list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<FufeiUnlock>>>() {
                }.getType())
                .addParams("skip", String.valueOf(pageIndex * num))
                .addParams("size", String.valueOf(num))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(listListener)
                .build().execute();
    }

    /**
     * 页面请求回调
     */
    private SStarRequestListener<List<FufeiUnlock>> listListener = new SStarRequestListener<List<FufeiUnlock>>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onEnd() {

        }

        @Override
        public void onSuccess(BaseBean<List<FufeiUnlock>> result) {
            List<FufeiUnlock> list = result.getData();

            // Runs only while the layout reports refreshing; it clears the adapter and restarts
            // paging.
            if (mRefresh.isRefreshing()) {
                mAdapter.reset();
                page = 0;
                mRefresh.setHasMore(true);
                mRefresh.setRefreshing(false);
            }

            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }

            // has_more true moves page 0→1 after the first page; false stops further load-more.
            if (result.isHas_more()) {
                page++;
            } else {
                mRefresh.setHasMore(false);
            }
            // An empty or null page shows the no-unlock text and image only while the empty view
            // is not yet gone. Once a non-empty page has hidden it, a later empty page leaves the
            // list as it is.
            if (list == null || list.size() == 0){
                if (mEmptyView.getVisibility() != View.GONE){
                    mTextEmpty.setText("暂无解锁记录");
                    mImgEmpty.setImageResource(R.drawable.img_no_unlock);
                    mTextEmpty.setVisibility(View.VISIBLE);
                    mImgEmpty.setVisibility(View.VISIBLE);
                }
            }else {
                if (mEmptyView.getVisibility() != View.GONE) {
                    mEmptyView.setVisibility(View.GONE);
                }
            }
            mAdapter.addList(list);
        }

        @Override
        public void onFailure(Integer errorNo, String strMsg, VolleyError error) {
            if (mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }
            // Shows the load-error text in the empty view, then hands the error details to
            // ErrorUtils.
            mTextEmpty.setText(R.string.load_error);
            mTextEmpty.setVisibility(View.VISIBLE);
            ErrorUtils.onError(getActivity(), errorNo, strMsg, error);
        }

    };
}
