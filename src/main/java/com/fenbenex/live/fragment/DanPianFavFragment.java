/*
 * Shows the user's favourited articles as a paged list with pull-to-refresh, load-more and an edit
 * mode for deleting several at once. A refresh asks for rows from offset 0, and a load-more asks
 * from page times PAGE_SIZE. Both share listListener, which uses the layout's refreshing flag to
 * tell a fresh first page from an appended one. Delete posts the checked IDs, clicks the host's
 * text view, then refreshes. The host activity must implement OnGetStatusListener; onAttach
 * enforces this, and editClick and the delete path use it.
 */
package com.fenbenex.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.CostNewsDetailActivity;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.adapter.MyFavAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.NewsListBean;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.LoadMoreLayout;

import java.util.List;

public class DanPianFavFragment extends BaseFragment {
    /**
     * Rows asked for per request; it is also the step between offsets.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Index of the next page for loadMore. A refresh reply resets it to 0, and a reply with
     * has_more advances it. After a refresh that reports more, it is 1, so the next loadMore asks
     * for skip 10, size 10.
     */
    private int page = 1;
    private MyFavAdapter mAdapter;
    /**
     * Load-more requests use this tag instead of mTag, so onRefresh and onDetach can cancel them
     * without touching a refresh.
     */
    private Object mLoadTag = new Object();
    private boolean mEditMode;
    private boolean isAddFooter;
    private AlertDialog progress;
    /**
     * Delete button, visible only in edit mode. Its label carries the checked count.
     */
    TextView mTxtDel;
    private ListView mList;
    private LoadMoreLayout mRefresh;
    private OnGetStatusListener listener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_danpian_fav, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEmptyView(view);
        mList = (ListView) view.findViewById(R.id.list);
        mRefresh = (LoadMoreLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mTxtDel = (TextView) view.findViewById(R.id.text_del);
        // The adapter supplies the checked articles' IDs as one string, which delFav sends as the
        // news_id parameter.
        mTxtDel.setOnClickListener(v -> delFav(mAdapter.getCheckedNewsId()));
        mAdapter = new MyFavAdapter(getActivity());
        // In edit mode a tap toggles the row's check and updates the count on the delete button.
        // Otherwise it opens the article: type 3 goes to the free detail screen, and every other
        // type goes to the paid one along with its category.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsListBean info = (NewsListBean) parent.getItemAtPosition(position);
                if (mEditMode) {
                    info.is_checked = !info.is_checked;
                    mAdapter.notifyDataSetChanged();
                    mTxtDel.setText("删除(" + mAdapter.getCheckSize() + ")");
                } else {
                    if (info.getType() == 3) {
                        Intent intent = new Intent(getActivity(), FreeNewsDetailActivity.class);
                        intent.putExtra("news_id", info.getNews_id());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), CostNewsDetailActivity.class);
                        intent.putExtra("news_id", info.getNews_id());
                        intent.putExtra("category", info.getCategory());
                        startActivity(intent);
                    }
                }
            }
        });
        // The refreshing flag is set before refresh runs, because onSuccess reads it to decide
        // whether to reset the adapter and page.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                refresh();
            }
        });
    }

    /**
     * Stops the spinner and cancels pending load-more requests. It also drops the host reference,
     * which the delete callback and editClick need.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        RequestUtils.getInstance().cancelAll(mLoadTag);
        listener = null;
    }
    public static DanPianFavFragment newInstance() {
        return new DanPianFavFragment();
    }

    /**
     * An unfinished load-more is cancelled first, so its late reply cannot append to the list this
     * refresh is about to reset.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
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
     * Always starts at offset 0; the page field is fixed up when the reply arrives.
     */
    private void refresh() {
        getFavList(0, PAGE_SIZE, mTag);
    }

    private void loadMore() {
        getFavList(page, PAGE_SIZE, mLoadTag);
    }
    private SStarRequestListener<List<NewsListBean>> listListener = new SStarRequestListener<List<NewsListBean>>() {
        @Override
        public void onStart() {

        }

        // A reply that arrives while refreshing clears the adapter and restarts paging before its
        // rows are added. A reply during load-more only ends the loading state.
        @Override
        public void onSuccess(BaseBean<List<NewsListBean>> result) {
            List<NewsListBean> list = result.getData();
            if (mRefresh.isRefreshing()) {
                mAdapter.reset();
                page = 0;
                mRefresh.setHasMore(true);
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }
            // The empty view is hidden by a non-empty reply, and the adapter is attached to the
            // list on the first one.
            if (list == null || list.size() == 0) {
                // A refresh that leaves no rows, such as after the last delete, shows it again.
                if (mAdapter.getCount() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                if (mEmptyView.getVisibility() != View.GONE) {
                    mTextEmpty.setText("暂无收藏");
                    mImgEmpty.setImageResource(R.drawable.img_no_fav);
                    mImgEmpty.setVisibility(View.VISIBLE);
                    mTextEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                if (mEmptyView.getVisibility() != View.GONE) {
                    mEmptyView.setVisibility(View.GONE);
                    if (mList.getAdapter() == null) {
                        mRefresh.useDefaultFooter();
                        mList.setAdapter(mAdapter);
                    }
                }
            }
            // Without has_more the layout is told there is nothing further, which stops later
            // load-more calls until a refresh turns it back on.
            if (result.isHas_more()) {
                page++;
            } else {
                mRefresh.setHasMore(false);
            }
            mAdapter.addList(list);
        }

        @Override
        public void onFailure(Integer error, String msg, VolleyError volleyError) {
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

        @Override
        public void onEnd() {

        }
    };
    /**
     * The page argument shadows the field, so skip is computed from the caller's value: refresh
     * passes 0, and loadMore passes the current page.
     */
    private void getFavList(int page, int count, Object tag) {
        String url = UrlHelper.getNewApiUrl("user/fav/article/list");
        new SStarRequestBuilder<List<NewsListBean>>().url(url).tag(tag)
                .type(new TypeToken<BaseBean<List<NewsListBean>>>(){}.getType())
                .addParams("skip", String.valueOf(page * count))
                .addParams("size", String.valueOf(count))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(listListener).build().execute();
    }

    /**
     * Shows a blocking progress dialog for the delete and closes it on either outcome. Errors go
     * to ErrorUtils.
     */
    private SStarRequestListener<Object> deleteFavListener = new SStarRequestListener<Object>() {
        @Override
        public void onStart() {
            progress = AlertDialogUtils.showProgress(getActivity(), "请稍等...", false);
        }

        @Override
        public void onSuccess(BaseBean<Object> baseBean) {
            if (progress != null) {
                progress.cancel();
            }
            // Clicks the host's text view, the same one editClick relabels. The list is then
            // reloaded from offset 0 so the deleted rows disappear.
            listener.getTextView().performClick();
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                    refresh();
                }
            });
        }

        @Override
        public void onFailure(Integer errorCode, String errorMessage, VolleyError error) {
            if (progress != null) {
                progress.cancel();
            }
            ErrorUtils.onError(getActivity(), errorCode, errorMessage, error);
        }

        @Override
        public void onEnd() {

        }
    };
    private void delFav(String ids) {
        String url = UrlHelper.getNewApiUrl("user/fav/article/del");
        // Sent as a POST tagged with mTag, so cancelling mLoadTag does not affect it.
        new SStarRequestBuilder<>().url(url).post().tag(mTag)
                .type(new TypeToken<BaseBean<Object>>(){}.getType())
                .addParams("news_id", ids)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(deleteFavListener).build().execute();
    }
    /**
     * Throws a RuntimeException if the host activity does not implement OnGetStatusListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnGetStatusListener) {
            listener = (OnGetStatusListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnGetStatusListener");
        }
    }

    /**
     * Does nothing while the list is empty. Otherwise it flips edit mode and clears all checks. It
     * also resets the delete label, switches the host's text between "取消" and "编辑" and shows the
     * delete button only in edit mode.
     */
    public void editClick() {
        if (mAdapter.getCount() > 0) {
            mEditMode = !mEditMode;
            mAdapter.clearCheck();
            mTxtDel.setText("删除");
            listener.getTextView().setText(mEditMode ? "取消" : "编辑");
            mTxtDel.setVisibility(mEditMode? View.VISIBLE: View.GONE);
            mAdapter.setEditMode(mEditMode);
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean isEdit() {
        return this.mEditMode;
    }

    /**
     * The host activity provides the text view used as the edit toggle label; the delete path also
     * clicks it.
     */
    public interface OnGetStatusListener {
        TextView getTextView();
    }
}
