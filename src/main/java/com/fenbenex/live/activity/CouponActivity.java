/*
 * Shows the user's coupon list in a pull-to-refresh ListView, requested with status "1" and
 * session parameters. The first load runs from a posted runnable that turns the spinner on, and
 * every later swipe calls the same request. The response handler clears the adapter only while the
 * spinner shows. It then either shows the inherited empty view or hides it and attaches the
 * adapter.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.MyCouponsAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.Coupons;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

public class CouponActivity extends BaseActivity {
    private SwipeRefreshLayout mRefresh;
    private ListView mList;

    private MyCouponsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        mTxtTitle.setText("优惠券");
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        // Turning the spinner on first lets onSuccess clear the adapter and stop the spinner for
        // this initial load as well.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                refresh();
            }
        });
    }

    @Override
    public void setStatusBar() {
        // Replaces the base status bar setup with color_E22100 at a status-bar alpha of 0.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_E22100), 0);
    }

    /**
     * 刷新优惠券列表
     */
    private void getCouponList() {
        String url = UrlHelper.getNewApiUrl("v2/user/coupon_list");
        new SStarRequestBuilder<List<Coupons>>().url(url).tag(mTag)
                .type(new TypeToken<BaseBean<List<Coupons>>>() {
                }.getType())
                .addParams("status", "1")
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(couponListener)
                .build()
                .execute();
    }

    private SStarRequestListener<List<Coupons>> couponListener = new SStarRequestListener<List<Coupons>>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<Coupons>> baseBean) {
            Log.e("getCouponList", new Gson().toJson(baseBean.getData()));
            if (mRefresh.isRefreshing()) {
                mAdapter.reset();
                mRefresh.setRefreshing(false);
            }
            List<Coupons> list = baseBean.getData();
            // A null or empty list shows the empty view with its text and image; the adapter still
            // receives the list below.
            if (list == null || list.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
                mTextEmpty.setVisibility(View.VISIBLE);
                mImgEmpty.setVisibility(View.VISIBLE);
            } else {
                // The adapter is attached whenever a non-empty response finds the empty view not
                // GONE. That happens on the first such response, and again after an empty response
                // has made the view visible.
                if (mEmptyView.getVisibility() != View.GONE) {
                    mEmptyView.setVisibility(View.GONE);
                    mList.setAdapter(mAdapter);
                }
            }
            mAdapter.addList(list);
        }

        @Override
        public void onFailure(Integer code, String message, VolleyError error) {
            // A failure only stops the spinner; no message is shown and the previous items remain.
            if (mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
        }

        @Override
        public void onEnd() {

        }
    };

    /**
     * 刷新
     */
    SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            refresh();
        }
    };

    private void refresh() {
        getCouponList();
    }

    public void bindViews() {
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mAdapter = new MyCouponsAdapter(this);
        mList = (ListView) findViewById(R.id.list);
        // These empty-view fields are inherited, and onSuccess toggles them, so they are bound
        // here with the rest of the layout.
        mEmptyView = findViewById(R.id.linear_empty);
        mTextEmpty = (TextView) findViewById(R.id.empty_text);
        mImgEmpty = (ImageView) findViewById(R.id.empty_img);
        // 去掉listview的间隔线
        mList.setDivider(null);
    }
}
