/*
 * Shows the user's unlocked entries as a paged list loaded from the server, and opens the matching
 * detail screen when a row is tapped. The first page is requested as soon as the view exists.
 * Later pages are requested by the load-more listener, using the page counter that the success
 * callback advances. Both kinds of request share one listener. It clears the adapter on a refresh,
 * appends each page, and switches the empty-view text and image when a page comes back empty.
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
import com.fenbenex.live.activity.SeriesActivity;
import com.fenbenex.live.adapter.SeriesUnlockAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.SeriesUnlock;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.recyclerviewutils.LoadMoreRecyclerViewLayout;
import com.fenbenex.live.recyclerviewutils.RecycleViewDivider;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

public class SeriesUnlockFragment extends BaseFragment {

    public SeriesUnlockFragment() {

    }

    /**
     * Rows per request, and also the multiplier that turns the page index into the skip offset.
     */
    public static final int PAGE_SIZE = 10;

    private RecyclerView mRecyclerView;

    private SeriesUnlockAdapter mAdapter;

    private LoadMoreRecyclerViewLayout mRefresh;

    /**
     * Index of the next page to request. It starts at 0, is advanced only by a successful response
     * whose has_more flag is set, and is set back to 0 on a refresh.
     */
    private int page = 0;

    /**
     * Tag carried by load-more requests, so onDetach can cancel them as a group.
     */
    private Object mLoadTag = new Object();


    public static SeriesUnlockFragment newInstance() {
        SeriesUnlockFragment fragment = new SeriesUnlockFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_series_unlock, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.recycler);
        mRefresh = view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        // Pull-to-refresh is switched off; the layout is used here for its load-more callback.
        mRefresh.setEnabled(false);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter = new SeriesUnlockAdapter(getActivity());
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL));
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnContentClickListener(new SeriesUnlockAdapter.OnContentClickListener() {
            @Override
            public void onContentClick(SeriesUnlock data) {
                // Type 1 rows open the series screen with category and course id. Every other type
                // opens the paid article screen, which also receives the news id.
                if (data.type==1){
                    Intent intent = new Intent(getActivity(), SeriesActivity.class);
                    intent.putExtra("category", data.category);
                    intent.putExtra("course_id", data.course_id);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), CostNewsDetailActivity.class);
                    intent.putExtra("news_id", data.news_id);
                    intent.putExtra("course_id", data.course_id);
                    intent.putExtra("category", data.category);
                    startActivity(intent);
                }
            }
        });
        initEmptyView(view);

        // Initial page with skip 0 and size 10. It is tagged with mTag rather than mLoadTag.
        getList(0, PAGE_SIZE, mTag);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        //清除动画效果
        mRefresh.clearAnimation();
        // Cancels only requests tagged mLoadTag, that is, load-more requests. The refresh spinner
        // and animation are reset first.
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    private LoadMoreRecyclerViewLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreRecyclerViewLayout.OnLoadMoreListener() {

        @Override
        public void onLoad() {
            // Resets the layout's loading state before the next page request is issued.
            mRefresh.loadMoreInit();
            loadMore();
        }
    };

    private void loadMore() {
        getList(page, PAGE_SIZE, mLoadTag);
    }

    /**
     * Builds and fires one list request, with skip equal to page times size: page 2 with size 10
     * asks for rows 20 to 29. The response is parsed as a BaseBean wrapping a list and goes to
     * listListener whatever the tag.
     */
    private void getList(int page, int size, Object tag) {
        SStarRequestBuilder<List<SeriesUnlock>> builder = new SStarRequestBuilder<>();
        builder.url(UrlHelper.getNewApiUrl("user/unlocked/classic_course_list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<SeriesUnlock>>>() {
                }.getType())
                .addParams("skip", String.valueOf(page * size))
                .addParams("size", String.valueOf(size))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(listListener)
                .build().execute();
    }

    private SStarRequestListener<List<SeriesUnlock>> listListener = new SStarRequestListener<List<SeriesUnlock>>() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<SeriesUnlock>> data) {
            List<SeriesUnlock> liveList = data.getData();
            // A refresh replaces rather than appends: the adapter is emptied and paging restarts
            // at 0 before this page is added.
            if (mRefresh.isRefreshing()) {
                mAdapter.reset();
                page = 0;
                mRefresh.setHasMore(true);
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }
            // The counter moves only when the server reports more rows. After the first page it
            // becomes 1, so the next load-more skips 10. Without more rows the layout stops
            // offering load-more.
            if (data.isHas_more()) {
                page++;
            } else {
                mRefresh.setHasMore(false);
            }
            // The empty text and image are set only while the empty view is still showing. Once a
            // non-empty page has hidden it, later empty pages leave it hidden.
            if (liveList == null || liveList.size() == 0) {
                if (mEmptyView.getVisibility() != View.GONE) {
                    mTextEmpty.setText("暂无解锁记录");
                    mImgEmpty.setImageResource(R.drawable.img_no_unlock);
                    mTextEmpty.setVisibility(View.VISIBLE);
                    mImgEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                if (mEmptyView.getVisibility() != View.GONE) {
                    mEmptyView.setVisibility(View.GONE);
                }
            }
            mAdapter.addList(liveList);

        }

        @Override
        public void onFailure(Integer code, String s, VolleyError error) {
            if (mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }
            // The page counter is left unchanged, so the next load-more asks for the same page
            // again.
            mTextEmpty.setText(R.string.load_error);
            mTextEmpty.setVisibility(View.VISIBLE);
            ErrorUtils.onError(getActivity(), code, s, error);
        }

        @Override
        public void onEnd() {

        }
    };

}
