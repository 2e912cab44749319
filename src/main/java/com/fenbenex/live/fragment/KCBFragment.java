/*
 * Shows one of four paged data lists in a pull-to-refresh ListView. The list is chosen by the
 * index argument, which newInstance stores in the arguments bundle and onCreate reads back. A
 * refresh starts once the view is created, and pulls or load-more events from LoadMoreLayout call
 * requestList, which builds a query URL with skip and limit values and sends it through
 * SStarRequestBuilder. The shared listener parses each JSON reply with Gson, resets the adapter
 * when the reply answers a refresh, and advances the page counter while full pages keep arriving.
 */
package com.fenbenex.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.KCBAdapter;
import com.fenbenex.live.bean.KCB;
import com.fenbenex.live.bean.KCBBean;
import com.fenbenex.live.net.RequestListener;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.views.LoadMoreLayout;

import java.util.List;

public class KCBFragment extends BaseFragment {

    private LoadMoreLayout mRefresh;

    private ListView mList;

    private KCBAdapter mAdapter;

    private int page = 1;

    private Object mLoadTag = new Object();

    /**
     * Picks the data set and sort column in requestList and is also handed to KCBAdapter; the
     * values 0 to 3 map to the four endpoints.
     */
    int index;

    public static final int PAGE_SIZE = 20;

    /**
     * Set by the first successful reply, so the default footer is installed and the adapter
     * attached only once.
     */
    private boolean isAddFooter;

    public static KCBFragment newInstance(int index) {
        KCBFragment fragment = new KCBFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    public KCBFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kcb, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList = (ListView) view.findViewById(R.id.list);
        mRefresh = (LoadMoreLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter = new KCBAdapter(getActivity(), index);
        mList.setDivider(null);
        // Posting runs the spinner and the first request after the view is attached and laid out.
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
        // Stops the spinner and its animation and cancels pending load-more requests once the
        // fragment leaves its activity.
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
        // The first page is tagged with mTag and later pages with mLoadTag, so cancelAll(mLoadTag)
        // in onRefresh and onDetach reaches only load-more requests.
        requestList(0, PAGE_SIZE, mTag);
    }

    private void loadMore() {
        requestList(page, PAGE_SIZE, mLoadTag);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh replaces an in-flight load-more: that request is cancelled and the loading
            // flag cleared, so onSuccess sees only the refresh state.
            if (mRefresh.isLoading()) {
                // 取消多余的请求
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            refresh();
        }
    };

    private LoadMoreLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreLayout.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            loadMore();
        }
    };

    private void requestList(int pageIndex, int pageSize, Object tag) {
        String url = "";
        if (index == 0) {
            url = "http://data.example/Base/"
                    + "V_BS_STK_STAR_LIST_PLAN/full=2&sort=APLY_DCL_DATE%20desc";
        } else if (index == 1) {
            url = "http://data.example/Base/"
                    + "V_BS_STK_STAR_GUIDENCE/full=2&sort=DECLAREDATE%20desc";
        } else if (index == 2) {
            url = "http://data.example/Base/"
                    + "V_BS_STK_STAR_SHARE_RELATION/full=2&sort=CSNAME%20desc";
        } else if (index == 3) {
            url = "http://data.example/Base/"
                    + "V_BS_STK_STAR_STAS/full=2&sort=MKTCAP%20desc";
        }
        // skip is the zero-based page times the page size; for example, page 2 with PAGE_SIZE 20
        // gives skip=40&limit=20.
        url += "&encoding=utf8" + "&skip=" + (pageIndex * pageSize)
                + "&limit=" + pageSize;
        new SStarRequestBuilder<String>()
                .url(url)
                .tag(tag)
                .setListener(listener)
                .build().executeString();
    }

    private RequestListener listener = new RequestListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String resultCode) {
           Gson gson = new Gson();
           KCBBean bean = gson.fromJson(resultCode,KCBBean.class);
            List<KCB> data = bean.rows;
            // A running spinner marks this reply as the first page, so old rows are dropped and
            // page is set to 0 before the increment below.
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
            // A short page ends paging. For example, a reply of 13 rows disables load-more, while
            // a full 20 raises page so the next loadMore asks for skip=page*20.
            if (data == null || data.size() < PAGE_SIZE) {
                mRefresh.setHasMore(false);
            } else {
                page++;
            }
            mAdapter.addList(data);
        }

        @Override
        public void onFailure(VolleyError e) {
            // Only a failed load-more marks the footer with loadMoreError; a failed refresh just
            // stops the spinner.
            if (mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
                mRefresh.loadMoreError();
            }
            ToastUtils.showText(getActivity(), "加载失败");
        }

        @Override
        public void onEnd() {

        }
    };


}
