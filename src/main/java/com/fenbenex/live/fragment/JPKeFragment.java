/*
 * Shows a paged list of courses for one category, fetched from the classic_course list endpoint.
 * The first load and pull-to-refresh request page zero under mTag. Reaching the list end requests
 * the next page under mLoadTag, so those requests can be cancelled on their own. Both paths share
 * listListener, which uses the refresh layout's refreshing and loading flags to decide whether to
 * reset the adapter, advance the page counter and show the empty view. Tapping a row opens
 * SeriesActivity for that course.
 */
package com.fenbenex.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.SeriesActivity;
import com.fenbenex.live.adapter.JPKeAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.JPKe;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.recyclerviewutils.LoadMoreRecyclerViewLayout;
import com.fenbenex.live.recyclerviewutils.RecycleViewDivider;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.UrlHelper;

import java.lang.reflect.Type;
import java.util.List;

public class JPKeFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private LoadMoreRecyclerViewLayout mRefresh;
    private JPKeAdapter mAdapter;
    /**
     * Index of the page that loadMore will request next; the server skip is page * PAGE_SIZE.
     */
    private int page = 0;
    /**
     * A separate tag for load-more requests, so cancelling them leaves refresh requests under mTag
     * untouched.
     */
    private Object mLoadTag = new Object();
    public static final int PAGE_SIZE = 10;
    String category;


    /**
     * The category goes into the arguments Bundle, which onCreate reads back.
     */
    public static JPKeFragment newInstance(String category) {
        JPKeFragment fragment = new JPKeFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, category stays null.
        if (getArguments() != null) {
            category = getArguments().getString("category");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jpke, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.recycler);
        mRefresh = view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter = new JPKeAdapter(getActivity());
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), 0));
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // The activity receives the same category along with the tapped course's course_id.
        mAdapter.setOnContentClickListener(new JPKeAdapter.OnContentClickListener() {
            @Override
            public void onContentClick(JPKe ke) {
                Intent intent = new Intent(getActivity(), SeriesActivity.class);
                intent.putExtra("category", category);
                intent.putExtra("course_id", ke.course_id);
                startActivity(intent);

            }
        });
        initEmptyView(view);
        // The first page is fetched as soon as the view exists, under the same tag a refresh uses.
        getList(0, PAGE_SIZE, mTag);

    }


    /**
     * Stops the refresh spinner and cancels pending load-more requests tagged mLoadTag.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    private void refresh() {
        getList(0, PAGE_SIZE, mTag);
    }

    private void loadMore() {
        getList(page, PAGE_SIZE, mLoadTag);
    }

    /**
     * The page parameter shadows the field. For page 2 and count 10 the request sends skip=20 and
     * size=10.
     */
    private void getList(int page, int count, Object tag) {
        // The anonymous TypeToken subclass captures the full generic type BaseBean<List<JPKe>> so
        // Gson can parse the response into it.
        Type type = new TypeToken<BaseBean<List<JPKe>>>() {
        }.getType();
        new SStarRequestBuilder<List<JPKe>>()
                .url(UrlHelper.getNewApiUrl("column/classic_course/list"))
                .tag(tag)
                .type(type)
                .addParams("category", category)
                .addParams("skip", String.valueOf(page * count))
                .addParams("size", String.valueOf(count))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(listListener)
                .build()
                .execute();
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // A pending load-more is cancelled first, so its page cannot be appended after the
            // refresh resets the adapter.
            if (mRefresh.isLoading()) {
                //如果正在加载更多就取消请求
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
            loadMore();
        }
    };


    private SStarRequestListener<List<JPKe>> listListener = new SStarRequestListener<List<JPKe>>() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<JPKe>> response) {
            List<JPKe> content = response.getData();
            // The flag is read before setRefreshing(false) below, because the empty-view decision
            // further down still needs it.
            boolean refreshed = mRefresh.isRefreshing();
            //刷新时初始化adapter
            if (refreshed) {
                mAdapter.reset();
                // The page is reset here and may then be raised to 1 when has_more is set, so the
                // next loadMore sends skip=10.
                page = 0;
                mRefresh.setHasMore(true);
                mRefresh.setRefreshing(false);
            }
            //加载完毕
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }
            //判断是否还有更多的数据
            if (response.isHas_more()) {
                // After loading page 1 with more data left, page becomes 2 and the next request
                // skips 20.
                page++;
            } else {
                mRefresh.setHasMore(false);
            }
            //当增加完数据以后，如果数据集合大小还是0则应该展示暂无数据页面
            if (content != null && content.size() != 0) {
                if (mEmptyView.getVisibility() != View.GONE) {
                    mEmptyView.setVisibility(View.GONE);
                }
            } else {
                // With no rows, the empty view is shown after a refresh or when it is already
                // showing. An empty load-more page while rows are listed leaves it hidden.
                if (mEmptyView.getVisibility() != View.GONE || refreshed) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mTextEmpty.setText("暂无精选课");
                    mImgEmpty.setImageResource(R.drawable.icon_no_pnote);
                    mImgEmpty.setVisibility(View.GONE);
                    mTextEmpty.setVisibility(View.VISIBLE);
                }
            }
            mAdapter.addList(content);
        }

        @Override
        public void onFailure(Integer errCode, String errMsg, VolleyError error) {
            // A failure clears whichever indicator is active and shows the load-error text, but
            // does not change mEmptyView's own visibility.
            if (mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }
            mTextEmpty.setText(R.string.load_error);
            mTextEmpty.setVisibility(View.VISIBLE);
            ErrorUtils.onError(getActivity(), errCode, errMsg, error);

        }

        @Override
        public void onEnd() {

        }
    };


}
