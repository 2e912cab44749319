/*
 * Lists the columns or tutors the user follows in a pull-to-refresh list that loads ten rows per
 * request. The "type" intent extra picks which: 0 means columns, any other value means tutors.
 * refresh and loadMore both call geFollowList, which sends skip = page × size. The shared
 * listListener then resets or appends to the adapter and advances the page field. Refresh requests
 * carry mTag and load-more requests carry mLoadTag, so a pull can cancel a pending load on its
 * own. Tapping a row opens its live room in SSWebActivity, and the follow button sends an unfollow
 * request whose success reloads the list.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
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
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.MyFollowAdapter;
import com.fenbenex.live.bean.AllColumn;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.UrlBuilder;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.LoadMoreLayout;

import java.util.List;

public class MyFollowActivity extends BaseActivity {

    /**
     * Rows per request, and also the multiplier that turns a page index into the skip offset.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * 0 shows followed columns and any other value shows tutors. It selects the title, both
     * endpoints and which item field serves as the id.
     */
    private int type;

    /**
     * Index of the next page that loadMore asks for. A successful refresh sets it to 0 and then to
     * 1 if more exist, so after that it counts the pages already shown.
     */
    private int page = 1;

    private LoadMoreLayout mRefresh;
    private ListView mList;

    private MyFollowAdapter mAdapter;


    /**
     * Tag used only by load-more requests, so they can be cancelled without touching refresh or
     * unfollow requests.
     */
    private Object mLoadTag = new Object();
    /**
     * Progress dialog shown while an unfollow request runs. It is assigned in
     * deleteListener.onStart.
     */
    private AlertDialog progress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        type = getIntent().getIntExtra("type", 0);
        mTxtTitle.setText(type == 0 ? "关注专栏" : "关注导师");

        // mList must already be bound by bindViews, because it is used right after setContentView.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AllColumn item = (AllColumn) parent.getItemAtPosition(position);
                // Columns are keyed by category under CMSColumn and tutors by sequence under id.
                // The room URL is then wrapped as the page parameter of a gateway URL that carries
                // the session.
                String roomUrl = new UrlBuilder().url("https://apph5.example/Column/waplive/LiveRoom")
                        .addParams(type == 0 ? "CMSColumn" : "id", type == 0 ? item.category : item.sequence).build();
                String url = new UrlBuilder().url("https://appgateway.example/Account/GetAuthorView").addSession().addPageUrl(roomUrl).build();
                Intent intent = new Intent(MyFollowActivity.this, SSWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

        // Unfollowing needs a login; without one, the login dialog is shown and no request is
        // sent.
        mAdapter.setOnFollowClickListener(item -> {
            if (LiveApplication.getInstance().isLogin()) {
                delFollow(type == 0 ? item.category : item.sequence);
            } else {
                showLoginDialog();
            }

        });
    }

    /**
     * Set the first time the default footer and adapter are attached, so that wiring happens at
     * most once.
     */
    private boolean isAddFooter;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so follow changes made elsewhere appear. Posting queues the work
        // on the view. onSuccess needs isRefreshing to be true here, or it would append to the old
        // rows instead of replacing them.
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
        // Only load-more requests are cancelled here; refresh and unfollow requests are tagged
        // mTag.
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A load-more still in flight would append a stale page after the reset, so it is
            // cancelled first.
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
        // Always starts at skip 0. listListener treats the result as a refresh because the layout
        // is in its refreshing state.
        geFollowList(0, PAGE_SIZE, mTag);
    }

    @Override
    public void bindViews() {

        mList = (ListView) findViewById(R.id.list);
        mRefresh = (LoadMoreLayout) findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter = new MyFollowAdapter(this);

        mEmptyView = findViewById(R.id.linear_empty);
        mTextEmpty = (TextView) findViewById(R.id.empty_text);
        mImgEmpty = (ImageView) findViewById(R.id.empty_img);

    }


    private void loadMore() {
        geFollowList(page, PAGE_SIZE, mLoadTag);
    }

    /**
     * The page parameter shadows the field. For example, page 2 with pageSize 10 sends skip=20 and
     * size=10.
     */
    private void geFollowList(final int page, final int pageSize, Object tag) {
        new SStarRequestBuilder<List<AllColumn>>()
                .url(UrlHelper.getNewApiUrl(type == 0 ? "user/follow/column/list" : "user/vipzbs/list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<AllColumn>>>() {
                }.getType())
                .addParams("skip", String.valueOf(page * pageSize))
                .addParams("size", String.valueOf(pageSize))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(listListener)
                .build()
                .execute();

    }

    private SStarRequestListener<List<AllColumn>> listListener = new SStarRequestListener<List<AllColumn>>() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<AllColumn>> response) {
            List<AllColumn> list = response.getData();
            // A refresh result replaces the list. The adapter is emptied and page restarts at 0
            // before the has_more step below increments it.
            if (mRefresh.isRefreshing()) {
                mAdapter.reset();
                page = 0;
                mRefresh.setHasMore(true);
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }

            // The empty state appears only when nothing came back and nothing is listed yet, so an
            // empty later page keeps the existing rows.
            if ((list == null || list.size() == 0) && mAdapter.getCount() == 0) {
                mRefresh.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mTextEmpty.setVisibility(View.VISIBLE);
                // Tapping the empty text opens the room list in the web view, wrapped in the same
                // session-bearing gateway URL.
                mTextEmpty.setOnClickListener(view -> {
                    String roomUrl = new UrlBuilder().url("https://apph5.example/Column/waplive/roomlist").build();
                    String url = new UrlBuilder().url("https://appgateway.example/Account/GetAuthorView").addSession().addPageUrl(roomUrl).build();
                    Intent intent = new Intent(MyFollowActivity.this, SSWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                });
                mImgEmpty.setVisibility(View.VISIBLE);
            } else {
                // Data has arrived while the empty view is showing, so the list is brought back in
                // place of the empty view.
                if (mEmptyView.getVisibility() != View.GONE) {
                    mEmptyView.setVisibility(View.GONE);
                    mRefresh.setVisibility(View.VISIBLE);
                    if (!isAddFooter) {
                        isAddFooter = true;
                        mRefresh.useDefaultFooter();
                        mList.setAdapter(mAdapter);
                    }
                }
            }

            // Example: a refresh returns 10 rows with has_more, so page goes from 0 to 1. The next
            // load sends skip 10 and, if has_more again, page becomes 2. Without has_more, the
            // layout stops offering more pages.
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
            // Stops whichever indicator was running, and a failed load-more also puts the footer
            // into its error state.
            if (mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
                mRefresh.loadMoreError();
            }
            mTextEmpty.setText(R.string.load_error);
            mTextEmpty.setVisibility(View.VISIBLE);
        }
    };

    private void delFollow(String id) {
        // The same id is sent as both category and sequence, and the endpoint is chosen by type.
        new SStarRequestBuilder<>()
                .url(UrlHelper.getNewApiUrl(type == 0 ? "user/follow/column/del" : "user/vipzbs/unfollow"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("category", id)
                .addParams("sequence", id)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(deleteListener)
                .build()
                .execute();
    }

    private SStarRequestListener<Object> deleteListener = new SStarRequestListener<Object>() {

        @Override
        public void onStart() {
            progress = AlertDialogUtils.showProgress(MyFollowActivity.this, "请稍等...", false);
        }

        @Override
        public void onSuccess(BaseBean<Object> response) {
            if (progress != null) {
                progress.cancel();
            }
            // Reloads from the first page so the unfollowed entry disappears from the list.
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                    refresh();
                }
            });
        }

        @Override
        public void onEnd() {

        }

        @Override
        public void onFailure(Integer errorCode, String errorMsg, VolleyError error) {
            // Only the dialog is closed; the list is left unchanged.
            if (progress != null) {
                progress.cancel();
            }
        }
    };
}
