/*
 * Lists the user's orders from user/order/list in a pull-to-refresh list that loads ten rows per
 * request. It uses the same page and skip scheme and the same two request tags as the follow list.
 * The first load runs once from onCreate, and later reloads come only from a pull. A tap on an
 * order with status 1 or 2 leads to payment.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.MyOrderAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.Order;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.LoadMoreLayout;

import java.util.List;

public class MyOrderActivity extends BaseActivity {

    public static final int PAGE_SIZE = 10;

    /**
     * Next page index for loadMore. A refresh success resets it to 0, then has_more raises it to
     * 1.
     */
    private int page = 1;

    private LoadMoreLayout mRefresh;
    private ListView mList;

    private MyOrderAdapter mAdapter;


    /**
     * Tag used only by load-more requests, so a pull to refresh can cancel them alone.
     */
    private Object mLoadTag = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        mTxtTitle.setText(R.string.my_order);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Order order = (Order) parent.getItemAtPosition(position);
                // Only orders with status 1 or 2 react to a tap; all other orders do nothing.
                if (order.order_status == 1 || order.order_status == 2) {
                    if (order.order_source_id == 3) {//ios
                        ToastUtils.showText(MyOrderActivity.this, "请至ios平台支付");
                    } else {
                        // The payment screen receives the order id and the amount due from the
                        // tapped row.
                        Intent intent = new Intent(MyOrderActivity.this, VipPaymentActivity.class);
                        intent.putExtra("order_id", order.order_id);
                        intent.putExtra("need_pay", order.need_pay);
                        startActivity(intent);
                    }
                }
            }

        });
        // Loads once here rather than on resume, so returning from payment does not reload the
        // list until the user pulls.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                refresh();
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
        mAdapter = new MyOrderAdapter(this);
        mList.setDivider(null);
        mEmptyView = findViewById(R.id.linear_empty);

        mTextEmpty = (TextView) findViewById(R.id.empty_text);
        mImgEmpty = (ImageView) findViewById(R.id.empty_img);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        // Only load-more requests are cancelled; the refresh request uses mTag.
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Drops a pending load-more so its page cannot land after the refresh has reset the
            // list.
            if (mRefresh.isLoading()) {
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

    private void refresh() {
        // Always starts from skip 0. orderListener resets the list because the layout is
        // refreshing.
        getOrderList(0, PAGE_SIZE, mTag);
    }

    private void loadMore() {
        getOrderList(page, PAGE_SIZE, mLoadTag);
    }

    /**
     * The page parameter shadows the field. For example, page 3 with pageSize 10 sends skip=30 and
     * size=10.
     */
    private void getOrderList(final int page, final int pageSize, Object tag) {
        new SStarRequestBuilder<List<Order>>()
                .url(UrlHelper.getNewApiUrl("user/order/list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<Order>>>() {
                }.getType())
                .addParams("skip", String.valueOf(page * pageSize))
                .addParams("size", String.valueOf(pageSize))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(orderListener)
                .build()
                .execute();

    }

    private SStarRequestListener<List<Order>> orderListener = new SStarRequestListener<List<Order>>() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<Order>> response) {
            List<Order> list = response.getData();

            // A refresh result empties the adapter and restarts page at 0 before has_more is
            // applied below.
            if (mRefresh.isRefreshing()) {
                mAdapter.reset();
                page = 0;
                mRefresh.setHasMore(true);
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }

            // This check looks only at this response, not at rows already listed, and it leaves
            // the list visible.
            if (list == null || list.size() == 0) {
                mTextEmpty.setText(R.string.no_data);
                mTextEmpty.setVisibility(View.VISIBLE);
                mImgEmpty.setVisibility(View.VISIBLE);
            } else {
                // On the first data after the empty view, it hides that view, attaches the footer
                // with a light grey background, and only then gives the list its adapter.
                if (mEmptyView.getVisibility() != View.GONE) {
                    mEmptyView.setVisibility(View.GONE);
                    mRefresh.useDefaultFooter();
                    mRefresh.setFooterBackgroundColor(Color.rgb(0xf3, 0xf3, 0xf3));
                    mList.setAdapter(mAdapter);
                }
            }

            // Example: the first refresh has more, so page becomes 1, and the next load asks for
            // skip 10. Without has_more, the footer stops offering more pages.
            if (response.isHas_more()) {
                page++;
            } else {
                mRefresh.setHasMore(false);
            }
            mAdapter.addList(list);
        }


        @Override
        public void onEnd() {

        }

        @Override
        public void onFailure(Integer errorCode, String errorMsg, VolleyError error) {
            // Stops whichever indicator was running, and a failed load-more also shows the
            // footer's error state.
            if (mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
                mRefresh.loadMoreError();
            }
            mTextEmpty.setText(R.string.load_error);
            mTextEmpty.setVisibility(View.VISIBLE);
            // Passes the code, message and Volley error to ErrorUtils for its shared handling.
            ErrorUtils.onError(MyOrderActivity.this, errorCode, errorMsg, error);
        }
    };
}
