/*
 * Lists the user's recharge records in pages of ten. Pull-to-refresh reloads from the start, and
 * scrolling to the end loads the next page. Requests go through MyRechargeRecordModelImpl, which
 * is given this activity as its listener. onGetSuccess and onGetError check whether the layout is
 * refreshing or loading to decide between replacing and appending. Refresh requests carry mTag and
 * load-more requests carry mLoadTag, so a refresh can cancel just a pending load-more.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.MyRechargeRecordAdapter;
import com.fenbenex.live.bean.RechargeRecord;
import com.fenbenex.live.model.impl.MyRechargeRecordModelImpl;
import com.fenbenex.live.model.listener.OnGetMyRechargeRecordListener;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.views.LoadMoreLayout;

import java.util.List;

public class MyRechargeRecordActivity extends BaseActivity implements OnGetMyRechargeRecordListener {

    private MyRechargeRecordModelImpl model = new MyRechargeRecordModelImpl(this);

    private LoadMoreLayout mRefresh;
    private ListView mList;

    private MyRechargeRecordAdapter mAdapter;

    public static final int PAGE_SIZE = 10;
    private int page = 1;
    private Object mLoadTag = new Object();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recharge_record);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle("消费记录");
        // Posting waits until the layout has run so the indicator shows. Turning it on also
        // matters, because onGetSuccess only resets the adapter and page while isRefreshing() is
        // true.
        mRefresh.post(new Runnable() {

            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                model.getRechargeRecord(0, PAGE_SIZE, mTag);
            }
        });
    }

    @Override
    public void bindViews() {
        mList = (ListView) findViewById(R.id.list);
        mRefresh = (LoadMoreLayout) findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter = new MyRechargeRecordAdapter(this);
        mList.setDivider(null);
        mList.setAdapter(mAdapter);
        initEmptyView();
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // A load-more still in flight is cancelled by its tag, so its older page cannot be
            // appended after the refresh clears the list.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            model.getRechargeRecord(0, PAGE_SIZE, mTag);
        }
    };
    private LoadMoreLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreLayout.OnLoadMoreListener() {

        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            model.getRechargeRecord(page, PAGE_SIZE, mLoadTag);
        }
    };

    @Override
    public void onGetSuccess(List<RechargeRecord> list) {
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            page = 0;
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // Example: a refresh returning 10 records sets page to 0 then 1, so the next load asks for
        // page 1. A load returning 4 turns hasMore off and leaves page at 1.
        if (list == null || list.size() < PAGE_SIZE) {
            mRefresh.setHasMore(false);
        } else {
            page++;
        }
        // The empty message appears only when a refresh, which reset page to 0, gets no records.
        // An empty load-more after earlier pages leaves page above 0.
        if (page == 0 && (list == null || list.size() == 0)) {
            mTextEmpty.setText(R.string.no_data);
            mTextEmpty.setVisibility(View.VISIBLE);
        }
        mAdapter.addList(list);
    }

    @Override
    public void onGetError(Integer code, String msg, VolleyError error) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        // The layout's loadMoreError runs only if a load-more was pending; ErrorUtils reports the
        // failure in both cases.
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
            mRefresh.loadMoreError();
        }
        ErrorUtils.onError(this, code, msg, error);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        RequestUtils.getInstance().cancelAll(mLoadTag);

    }

}
