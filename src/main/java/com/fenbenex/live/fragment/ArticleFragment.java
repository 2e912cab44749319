/*
 * Shows a paged list of articles for one live room, with pull-to-refresh, load-more, a like toggle
 * and a login prompt. The room number arrives through fragment arguments. Each refresh or
 * load-more asks ArticleModelImpl for a page, and the model answers through the
 * OnGetArticleListener callbacks, which merge rows into ArticleAdapter and update the refresh
 * layout's loading, has-more and empty states. The first refresh waits until the fragment is both
 * laid out and visible to the user, and a login-success event on RxBus starts another refresh.
 * Load-more requests carry their own tag so a refresh can cancel them alone.
 */
package com.fenbenex.live.fragment;

import com.android.volley.VolleyError;
import com.fenbenex.live.model.impl.ArticleModelImpl;
import com.fenbenex.live.model.listener.OnGetArticleListener;
import com.fenbenex.live.utils.ErrorUtils;
import java.util.List;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.ArticleDetailActivity;
import com.fenbenex.live.activity.LoginActivity;
import com.fenbenex.live.adapter.ArticleAdapter;
import com.fenbenex.live.bean.Blog;
import com.fenbenex.live.recyclerviewutils.LoadMoreRecyclerViewLayout;
import com.fenbenex.live.recyclerviewutils.RecycleViewDivider;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.RxBus;

import rx.Subscription;
import rx.functions.Action1;

public class ArticleFragment extends BaseFragment implements OnGetArticleListener {

    /**
     * Page size sent with every request; a reply with fewer rows than this ends paging, e.g. 7
     * rows turns has-more off.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Key used both for the fragment argument and for the extra passed to the detail screen.
     */
    private static final String CASTROOMNUM = "cast_room_num";

    private String castRoomNum;

    /**
     * Guards onVisible so the automatic refresh runs once per fragment instance, not on every
     * visibility change.
     */
    private boolean isFirstLoad = true;

    private RecyclerView mRecyclerView;

    private LoadMoreRecyclerViewLayout mRefresh;

    private ArticleAdapter mAdapter;

    /**
     * Tag for load-more requests only, separate from the base mTag used by refresh and like
     * requests, so onRefresh and onDetach can cancel pending load-more calls by themselves.
     */
    private Object mLoadTag = new Object();

    /**
     * Next page index for load-more. A successful refresh resets it to 0 and a full page then
     * raises it to 1, matching the refresh request that asked for page 0.
     */
    private int page = 1;

    private Subscription mSubscription;

    private ArticleModelImpl model;

    /**
     * Stores the room code in the arguments bundle, which the framework keeps across recreation;
     * onCreate reads it back.
     */
    public static ArticleFragment newInstance(String code) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CASTROOMNUM, code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            castRoomNum = getArguments().getString(CASTROOMNUM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_article, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mRefresh = (LoadMoreRecyclerViewLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter = new ArticleAdapter(getActivity());
        mAdapter.setOnArticleClickListener(itemClickListener);
        model = new ArticleModelImpl(this);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), 0));
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.setAdapter(mAdapter);

        // Binds mEmptyView and mTextEmpty, which the model callbacks below use when a reply
        // arrives.
        initEmptyView(view);

        // 监听登录成功
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = RxBus.getInstance().toObservable(String.class)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String tag) {
                        if ("login_success".equals(tag)) {
                            // Posting queues the refresh on the view's thread, whichever thread
                            // delivered the bus event.
                            mRefresh.post(new Runnable() {
                                @Override
                                public void run() {
                                    mRefresh.setRefreshing(true);
                                    mRefreshListener.onRefresh();
                                }
                            });
                        }
                    }


                });

        // setUserVisibleHint returns early while mRefresh is null, so a fragment already visible
        // when its view is created starts its first load here.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the spinner and cancels pending load-more requests; super.onDetach cancels the
        // requests tagged with mTag.
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        RequestUtils.getInstance().cancelAll(mLoadTag);

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onViewCreated has bound the views; onViewCreated then
        // handles the visible case itself.
        if (mRefresh == null) {
            return;
        }
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onInvisible() {

    }

    protected void onVisible() {
        // Redraws rows only when the adapter's recorded and current text size differ.
        setTextSize();
        if (isFirstLoad) {
            isFirstLoad = false;
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    // The spinner is set before onRefresh so onGetListSuccess, which reads
                    // isRefreshing, treats the reply as a refresh and clears old rows.
                    mRefresh.setRefreshing(true);
                    mRefreshListener.onRefresh();
                }
            });
        }
    }

    @Override
    public void setTextSizeDiff(int textSizeDiff) {
        mAdapter.setTextSizeDiff(textSizeDiff);
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebinds every row, then setPreDiff records the state that setTextSize later compares
        // against the current diff.
        mAdapter.notifyDataSetChanged();
        mAdapter.setPreDiff();
    }

    private void setTextSize() {
        if (mAdapter.getPreDiff() != mAdapter.getTextSizeDiff()) {
            notifyDataSetChanged();
        }
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener
            = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh supersedes a pending load-more: its request is cancelled and the loading
            // flag cleared, so the reply handler sees only a refresh.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            // Always asks for page 0 with the base tag; the page counter is reset only when the
            // reply arrives.
            model.getArticleList(castRoomNum, 0, PAGE_SIZE, mTag);
        }
    };

    private LoadMoreRecyclerViewLayout.OnLoadMoreListener mLoadMoreListener
            = new LoadMoreRecyclerViewLayout.OnLoadMoreListener() {

        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            // Requests the page held in page; e.g. after a refresh that returned 10 rows, page is
            // 1.
            model.getArticleList(castRoomNum, page, PAGE_SIZE, mLoadTag);
        }

    };

    private ArticleAdapter.OnArticleClickListener itemClickListener
            = new ArticleAdapter.OnArticleClickListener() {
        // 点击item
        @Override
        public void onArticleClick(Blog blog) {
            Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
            intent.putExtra(CASTROOMNUM, castRoomNum);
            intent.putExtra("blog_id", blog.getBlog_id());
            startActivity(intent);
        }

        @Override
        public void onSetGoodClick(Blog blog) {
            if (LiveApplication.getInstance().isLogin()) {
                // Remembered so onSetGoodSuccess knows which row to update; a later click replaces
                // it.
                clickedItem = blog;
                model.setGood(blog.getBlog_id(), mTag);
            } else {
                // 未登录显示登录对话框
                showDialog();
            }
        }
    };

    private Blog clickedItem;

    @Override
    public void onGetListSuccess(List<Blog> list) {
        // Read before setRefreshing(false) below, since the refreshing state is the only thing
        // that tells a refresh reply from a load-more reply.
        boolean isRefresh = mRefresh.isRefreshing();
        if (isRefresh) {
            // Refresh clears rows and restarts paging; with 10 rows page then becomes 1, with 4
            // rows it stays 0 and has-more is turned off.
            mAdapter.reset();
            page = 0;
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        if (list != null && list.size() >= PAGE_SIZE) {
            page++;
        } else {
            mRefresh.setHasMore(false);
        }
        if (list == null || list.size() == 0) {
            // The empty view is shown for an empty refresh, or kept shown if it already was; an
            // empty load-more reply leaves a hidden empty view hidden.
            if (isRefresh || mEmptyView.getVisibility() != View.GONE) {
                mEmptyView.setVisibility(View.VISIBLE);
                mTextEmpty.setText(R.string.no_article_hint);
                mTextEmpty.setVisibility(View.VISIBLE);
            }
        } else if (mEmptyView.getVisibility() != View.GONE) {
            mEmptyView.setVisibility(View.GONE);
        }
        // Rows are appended after any reset above, so a refresh replaces the list and a load-more
        // extends it.
        mAdapter.addList(list);
    }

    @Override
    public void onError(Integer code, String msg, VolleyError error) {
        // Clears both spinners whichever request failed, and writes the error text inside the
        // empty frame without changing the frame's own visibility.
        mRefresh.setRefreshing(false);
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.onError(getActivity(), code, msg, error);
    }

    /** result "1": the user now likes the article, "0": no longer. */
    @Override
    public void onSetGoodSuccess(String result) {
        boolean good = "1".equals(result);
        // E.g. a count of 5 with result "1" becomes 6 and marked liked; any other result subtracts
        // one, so 5 becomes 4.
        clickedItem.setBlog_good(clickedItem.getBlog_good() + (good ? 1 : -1));
        clickedItem.setIs_good(good);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSetGoodStart() {
    }

    @Override
    public void onSetGoodError(Integer code, String msg, VolleyError error) {
        ErrorUtils.onError(getActivity(), code, msg, error);
    }

    /**
     * 登录对话框
     */
    private void showDialog() {
        // Offers login and register buttons; both open LoginActivity and differ only in the "page"
        // extra, 1 for login and 0 for register.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.SupportNormalDialog);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.login_hint);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 登录
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("page", 1);
                startActivity(intent);
            }
        });
        builder.setNeutralButton(R.string.register, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 注册
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("page", 0);
                startActivity(intent);
            }
        });
        builder.show();
    }

}
