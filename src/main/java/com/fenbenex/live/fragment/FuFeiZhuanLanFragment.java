/*
 * Shows the user's unlocked paid items as a paged vertical list and opens each item in a web
 * activity. onViewCreated wires the views. initData then installs the adapter and click handlers
 * and requests the first page, and later pages come from the load-more listener through loadMore.
 * Every response lands in listListener, which appends rows, advances the shared page counter and
 * sets the layout's spinner, has-more and empty states. The first request is tagged with mTag and
 * load-more requests with mLoadTag, which onDetach cancels.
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
import com.fenbenex.live.adapter.FuFeiZhuanLanAdapter;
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

public class FuFeiZhuanLanFragment extends BaseFragment {
    private FuFeiZhuanLanAdapter mAdapter;

    private RecyclerView mRecyclerView;
    private LoadMoreRecyclerViewLayout mRefresh;
    /**
     * Number of pages already received; getList turns it into an item offset. Only onSuccess
     * changes it, so a failed load-more leaves it alone and the next attempt asks for the same
     * page again.
     */
    private int page = 0;
    /**
     * Items per request, and also the multiplier that turns a page number into the skip offset.
     */
    public static final int PAGE_SIZE = 10;

    public static FuFeiZhuanLanFragment newInstance() {
        FuFeiZhuanLanFragment fragment = new FuFeiZhuanLanFragment();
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
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_fufeizhuanlan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData(view);
    }

    private void initViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mRefresh = (LoadMoreRecyclerViewLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        // The pull gesture is turned off, so this list is filled by the initial request and by
        // load-more.
        mRefresh.setEnabled(false);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
    }

    private void initData(View view) {
        mAdapter = new FuFeiZhuanLanAdapter(getActivity());
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL));
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnContentClickListener(new FuFeiZhuanLanAdapter.OnContentClickListener() {
            @Override
            public void onContentClick(FufeiUnlock unlock) {
                // Wraps the item's link in the gateway URL together with the session, then hands
                // the result to SSWebActivity as the "url" extra.
                String url = new UrlBuilder().url("https://appgateway.sample-broker.example/Account/GetAuthorView")
                        .addSession()
                        .addPageUrl(unlock.link)
                        .build();
                Intent intent = new Intent(getActivity(), SSWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }

            @Override
            public void onOrderClick(FufeiUnlock unlock) {
                // Same wrapping as a content click, but with the item's purchase link.
                String url = new UrlBuilder().url("https://appgateway.sample-broker.example/Account/GetAuthorView")
                        .addSession()
                        .addPageUrl(unlock.buy_link)
                        .build();
                Intent intent = new Intent(getActivity(), SSWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        initEmptyView(view);
        getList(0, PAGE_SIZE, mTag);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        // Cancels load-more requests still in flight, which all share mLoadTag.
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    /**
     * Shared by every load-more request so they can be cancelled as a group.
     */
    private Object mLoadTag = new Object();
    private LoadMoreRecyclerViewLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreRecyclerViewLayout.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            loadMore();
        }
    };

    private void loadMore() {
        getList(page, PAGE_SIZE, mLoadTag);
    }


    /**
     * skip is an item offset, not a page number: for example, page 2 with size 10 sends skip=20
     * and size=10. The type token makes the builder parse a BaseBean wrapping a FufeiUnlock list,
     * and listListener gets the result whichever tag was passed.
     */
    private void getList(int skip, int size, Object tag) {
        new SStarRequestBuilder<List<FufeiUnlock>>()
                .url(UrlHelper.getNewApiUrl("v2/user/unlocked/special_list"))
                .tag(tag)//若需要取消，tag即可
                .type(new TypeToken<BaseBean<List<FufeiUnlock>>>() {
                }.getType())
                .addParams("skip", String.valueOf(skip * size))
                .addParams("size",String.valueOf(size))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(listListener)
                .build()
                .execute();
    }

    private SStarRequestListener<List<FufeiUnlock>> listListener = new SStarRequestListener<List<FufeiUnlock>>() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<FufeiUnlock>> response) {
            List<FufeiUnlock> list = response.getData();
            // A refresh replaces the list. The adapter and counter are reset before the has_more
            // check below, so a refreshed first page with more to come leaves page at 1.
            if (mRefresh.isRefreshing()) {
                mAdapter.reset();
                page = 0;
                mRefresh.setHasMore(true);
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }
            // page advances only while the server reports more. For example, an initial load with
            // has_more true sets page to 1, so the next load-more sends skip=10. When has_more is
            // false, setHasMore(false) stops further loading.
            if (response.isHas_more()) {
                page++;
            } else {
                mRefresh.setHasMore(false);
            }
            if (list == null || list.size() == 0) {
                // The placeholder is filled only while the empty view is still visible, so an
                // empty page after rows were shown does not bring it back.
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
            mAdapter.addList(list);
        }

        @Override
        public void onFailure(Integer code, String msg, VolleyError error) {
            // Both spinners stop and the counter is left unchanged. The error text is shown, and
            // ErrorUtils gets the code, message and VolleyError.
            if (mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }
            mTextEmpty.setText(R.string.load_error);
            mTextEmpty.setVisibility(View.VISIBLE);
            ErrorUtils.onError(getActivity(), code, msg, error);
        }

        @Override
        public void onEnd() {

        }
    };
}
