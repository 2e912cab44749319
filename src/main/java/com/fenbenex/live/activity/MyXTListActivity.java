/*
 * Lists the user's saved trend-shape entries in pages of twenty. Tapping an entry opens an
 * analysis screen, and a long press deletes it after a confirm dialog. Pull-to-refresh fetches
 * from the start with mTag and scroll-to-end fetches the next page with mLoadTag. Both go through
 * getUserXTList and the shared userXTListener, which tells them apart by whether the layout is
 * refreshing or loading. The server's has_more flag, not the page size, decides whether more pages
 * exist. A deletion keeps the chosen entry in removedItem until removeListener finishes.
 */
package com.fenbenex.live.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.MyXTListAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.QuoteSnap;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.LoadMoreLayout;

import java.util.List;

public class MyXTListActivity extends BaseActivity  {

    public static final int PAGE_SIZE = 20;
    private LoadMoreLayout mRefresh;
    private ListView mList;
    /**
     * page is the next page index to request. The first successful refresh resets it to 0, and
     * each reply with has_more raises it by one.
     */
    private int page = 1;
    private Object mLoadTag = new Object();

    private QuoteSnap removedItem;
    private AlertDialog progress;

    private MyXTListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_xt_list);
        mTxtTitle.setText("我的形态");

        mRefresh.setColorSchemeResources(R.color.color_e62222);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter = new MyXTListAdapter(this);
        // A zero-colour drawable with zero height removes the dividers between rows.
        mList.setDivider(new ColorDrawable(0));
        mList.setDividerHeight(0);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                QuoteSnap item = (QuoteSnap) adapterView.getItemAtPosition(i);
                Intent intent = new Intent(MyXTListActivity.this,XingTaiAnalysisActivity.class);
                // The date extra is both dates joined by a space, built by getDate.
                intent.putExtra("date",getDate(item.getStart_date(),item.getEnd_date()));//获取形态识别定义起止区间
                intent.putExtra("stock_code",item.getStock_code());//股票代码
                intent.putExtra("stock_name",item.getStock_name());//股票名称
                intent.putExtra("market_type",item.getMarket_type());//股票市场类型
                startActivity(intent);
            }
        });

        mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry is kept in a field because the dialog's delete button and
                // removeListener both need it after this method returns.
                removedItem = (QuoteSnap) parent.getItemAtPosition(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(MyXTListActivity.this,
                        R.style.SupportNormalDialog);
                builder.setMessage("确定要删除吗?");
                builder.setNegativeButton("关闭", null);
                builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        remove(removedItem.getId());
                    }
                });
                builder.show();
                // Returning true consumes the long press, so the item click does not also open the
                // analysis screen.
                return true;
            }
        });
        // Posting lets the layout finish so the spinner shows. Setting refreshing before the
        // request makes userXTListener treat the first reply as a refresh that resets the list and
        // page.
        mRefresh.post(new Runnable() {

            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                refresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        // Cancels any pending load-more request by its tag.
        RequestUtils.getInstance().cancelAll(mLoadTag);

    }




    @Override
    public void bindViews() {
        mEmptyView = findViewById(R.id.linear_empty);
        mTextEmpty = ((TextView) findViewById(R.id.empty_text));
        mImgEmpty = ((ImageView) findViewById(R.id.empty_img));
        mList = (ListView) findViewById(R.id.list);
        mRefresh = (LoadMoreLayout) findViewById(R.id.refresh);



    }



    private void refresh() {
        getUserXTList(0, PAGE_SIZE, mTag);
    }

    private void loadMore() {
        getUserXTList(page, PAGE_SIZE, mLoadTag);
    }

    /**
     * skip is page times pageSize; for example, page 2 with size 20 asks the server to skip 40
     * entries and return up to 20.
     */
    private void getUserXTList(int page, int pageSize, Object tag) {
        new SStarRequestBuilder<List<QuoteSnap>>()
                .url(UrlHelper.getNewApiUrl("user/trendshape/list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<QuoteSnap>>>() {
                }.getType())
                .addParams("skip", String.valueOf(page * pageSize))
                .addParams("size", String.valueOf(pageSize))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(userXTListener)
                .build()
                .execute();
    }

    private void remove(int id) {
        // Sends a POST with the entry id and the same IP, source and session parameters. It
        // carries mTag, so cancelling mLoadTag on refresh does not touch it.
        new SStarRequestBuilder<Object>()
                .url(UrlHelper.getNewApiUrl("user/trendshape/remove"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("id", String.valueOf(id))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(removeListener)
                .build()
                .execute();
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // A pending load-more is cancelled by its tag, so its page cannot be appended after
            // the refresh resets the list.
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

    /**
     * 获取我的形态列表回调
     */
    private SStarRequestListener<List<QuoteSnap>> userXTListener = new SStarRequestListener<List<QuoteSnap>>() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<QuoteSnap>> response) {
            List<QuoteSnap> list = response.getData();
            if (mRefresh.isRefreshing()) {
                mAdapter.reset();
                page = 0;
                mRefresh.setHasMore(true);
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }
            // An empty reply shows the empty text and image. The empty container appears only when
            // the adapter holds nothing, so an empty later page leaves existing rows visible.
            if (list==null || list.size() == 0) {
                mTextEmpty.setText("暂无形态");
                mTextEmpty.setVisibility(View.VISIBLE);
                mImgEmpty.setVisibility(View.VISIBLE);
                if (mAdapter.getCount() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }else {
                // onCreate never sets the adapter on the list. This branch attaches it, and hides
                // the empty container, when items arrive while that container is not GONE.
                if (mEmptyView.getVisibility() != View.GONE) {
                    mEmptyView.setVisibility(View.GONE);
                    mList.setAdapter(mAdapter);
                }
            }

            // Example: a refresh returning 20 items with has_more true sets page to 0 then 1, so
            // the next load asks to skip 20.
            if (response.isHas_more()) {
                page++;
            } else {
                mRefresh.setHasMore(false);
            }
            mAdapter.addList(list);
        }

        @Override
        public void onFailure(Integer code, String msg, VolleyError error) {
            if (mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
                mRefresh.loadMoreError();
            }
            // The load-error text is shown in the empty text view whether the failed request was a
            // refresh or a load-more.
            mTextEmpty.setText(R.string.load_error);
            mTextEmpty.setVisibility(View.VISIBLE);
            ErrorUtils.onError(MyXTListActivity.this, code, msg, error);
        }

        @Override
        public void onEnd() {

        }
    };


    private SStarRequestListener<Object> removeListener = new SStarRequestListener<Object>() {

        @Override
        public void onStart() {
            progress = AlertDialogUtils.showProgress(MyXTListActivity.this, "请稍等...", false);
        }

        @Override
        public void onSuccess(BaseBean<Object> response) {
            if (progress != null) {
                progress.cancel();
            }
            // removedItem is cleared in onEnd, so this removal relies on onSuccess being delivered
            // before onEnd.
            mAdapter.remove(removedItem);
            ToastUtils.showText(MyXTListActivity.this, "删除成功");
        }

        @Override
        public void onFailure(Integer code, String msg, VolleyError error) {
            if (progress != null) {
                progress.cancel();
            }
            ErrorUtils.onError(MyXTListActivity.this, code, msg, error);
        }

        @Override
        public void onEnd() {
            removedItem = null;
        }
    };






    //获取形态识别定义起止区间
    private String getDate(String start_date,String end_date){
        // Every hyphen is removed from both dates and the results are joined by one space; for
        // example, "12-34" and "56-78" give "1234 5678".
        return start_date.replace("-","")+" "+end_date.replace("-","");
    }
}
