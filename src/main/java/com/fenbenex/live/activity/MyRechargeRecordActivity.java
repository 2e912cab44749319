package com.fenbenex.live.activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.MyRechargeRecordAdapter;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.views.LoadMoreLayout;

public class MyRechargeRecordActivity extends BaseActivity {

    private LoadMoreLayout mRefresh;
    private ListView mList;

    private MyRechargeRecordAdapter mAdapter;

    public static final int PAGE_SIZE = 10;
    private int page = 1;
    /**
     * Separate tag for load-more requests, so a refresh can cancel them without touching other
     * requests.
     */
    private Object mLoadTag = new Object();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recharge_record);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle("消费记录");
        // Posted so the spinner is switched on after the view has been laid out.
        mRefresh.post(new Runnable() {

            @Override
            public void run() {
                mRefresh.setRefreshing(true);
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
            // A pull-to-refresh drops any load-more still in flight, so its result cannot land
            // after the refresh starts.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
        }
    };
    private LoadMoreLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreLayout.OnLoadMoreListener() {

        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        // Drops load-more requests still pending when the screen goes away.
        RequestUtils.getInstance().cancelAll(mLoadTag);

    }

}
