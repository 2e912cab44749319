/*
 * Shows the user's favourite series courses in a paged list with pull-to-refresh and load-more,
 * fetched from the user/fav/course/list endpoint in pages of PAGE_SIZE. Refresh and load-more
 * share one response listener, which tells them apart by the LoadMoreLayout's refreshing and
 * loading flags: a refreshed response clears the adapter and restarts paging, while a load-more
 * response is appended. The host activity must implement OnGetStatusListener and supply a text
 * view; editClick toggles a selection mode in which tapping a row marks it instead of opening
 * SeriesActivity. Deleting posts the checked ids, then clicks the host's text view and refreshes
 * the list.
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
import com.fenbenex.live.activity.SeriesActivity;
import com.fenbenex.live.adapter.MySeriesFavAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.JPKe;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.LoadMoreLayout;

import java.util.List;

/**
 * 系列课收藏 fragment
 */
public class SeriesFavFragment extends BaseFragment {


    public static final int PAGE_SIZE = 10;
    private LoadMoreLayout mRefresh;
    private ListView mList;
    /**
     * Index of the next page for load-more. It is set to 0 by each refreshed response and advanced
     * when the server reports more, so after a refresh with more data it is 1 and the next
     * load-more asks for skip 10.
     */
    private int page = 1;
    private boolean isAddFooter;
    private MySeriesFavAdapter mAdapter;
    TextView mTxtDel;

    private AlertDialog progress;
    // 当前列表的tag
    private Object mLoadTag = new Object();

    private OnGetStatusListener listener;
    /**
     * True while rows can be selected for deletion; only editClick changes it.
     */
    private boolean mEditMode;

    public static SeriesFavFragment newInstance() {
        return new SeriesFavFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_series_fav, container, false);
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
        mTxtDel = view.findViewById(R.id.text_del);
        // Deletes whatever rows the adapter reports as checked, sent as a single news_id value.
        mTxtDel.setOnClickListener(v -> {
            delFav(mAdapter.getCheckedNewsId());
        });

        mAdapter = new MySeriesFavAdapter(getActivity());
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // In edit mode a tap flips the row's checked flag and updates the count in the
                // delete label; otherwise it opens the course, passing its category and course_id.
                JPKe obj = (JPKe) parent.getItemAtPosition(position);
                if (mEditMode) {
                    obj.is_checked = !obj.is_checked;
                    mAdapter.notifyDataSetChanged();
                    mTxtDel.setText("删除(" + mAdapter.getCheckSize() + ")");
                } else {
                    Intent intent = new Intent(getActivity(), SeriesActivity.class);
                    intent.putExtra("category", obj.category);
                    intent.putExtra("course_id", obj.course_id);
                    startActivity(intent);
                }
            }
        });


        // Posted so it runs once the layout is attached. Setting the refreshing flag first
        // matters, because onSuccess only resets the adapter and paging while isRefreshing is
        // true.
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
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        // Only requests tagged for load-more are cancelled here; the listener is dropped so later
        // callbacks cannot reach the detached host.
        RequestUtils.getInstance().cancelAll(mLoadTag);
        listener = null;

    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // A refresh started during a load-more cancels that request and clears the loading
            // flag, so the refresh reply is not also handled as a load-more.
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
        // A refresh always asks from skip 0 under mTag, whatever the page field holds.
        getFavList(0, PAGE_SIZE, mTag);
    }

    private void loadMore() {

        getFavList(page, PAGE_SIZE, mLoadTag);
    }

    private void getFavList(int page, int size, Object tag) {

        // The page parameter hides the field; skip is page times size, so page 2 with size 10 asks
        // for rows from 20 onward.
        new SStarRequestBuilder<List<JPKe>>().url(UrlHelper.getNewApiUrl("user/fav/course/list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<JPKe>>>() {
                }.getType())
                .addParams("skip", String.valueOf(page * size))
                .addParams("size", String.valueOf(size)).addParamsIP()
                .addParamsSource().addParamsSession()

                .setListener(listListener).build().execute();
    }


    private SStarRequestListener<List<JPKe>> listListener = new SStarRequestListener<List<JPKe>>() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<JPKe>> bean) {

            List<JPKe> list = bean.getData();
            // For a refresh reply the old rows are cleared, paging restarts at 0 and load-more is
            // allowed again, before the has_more check below may advance page or switch load-more
            // off.
            if (mRefresh.isRefreshing()) {
                mAdapter.reset();
                page = 0;
                mRefresh.setHasMore(true);
                mRefresh.setRefreshing(false);

            }

            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }

            // The empty view is only updated while it is showing. The adapter is attached the
            // first time data arrives; after that an empty load-more page leaves the list as it is.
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

            // 后面是否还有更多
            if (bean.isHas_more()) {
                // Page only advances when the server says more exist, so it always points at the
                // next unfetched block; when nothing is left the layout stops offering load-more.
                page++;
            } else {
                mRefresh.setHasMore(false);
            }

            // Because the adapter was reset above for a refresh, a refreshed reply replaces the
            // list while a load-more reply extends it.
            mAdapter.addList(list);
        }

        @Override
        public void onEnd() {

        }

        @Override
        public void onFailure(Integer code, String message, VolleyError error) {
            // Both indicators stop on failure, but only a failed load-more shows the layout's
            // load-more error; the empty text shows the load error message in either case.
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

    /**
     * Sent as a POST under mTag; on success the list is fetched again instead of removing rows
     * locally.
     */
    private void delFav(String newsId) {
        new SStarRequestBuilder<Object>().url(UrlHelper.getNewApiUrl("user/fav/article/del"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("news_id", newsId)

                .addParamsIP().addParamsSource().addParamsSession()
                .setListener(deleteFavListener).build().execute();
    }

    private SStarRequestListener<Object> deleteFavListener = new SStarRequestListener<Object>() {
        @Override
        public void onStart() {
            // The blocking dialog is kept in a field so both success and failure can cancel it.
            progress = AlertDialogUtils.showProgress(getActivity(), "请稍等...", false);
        }

        @Override
        public void onSuccess(BaseBean<Object> bean) {
            if (progress != null) {
                progress.cancel();
            }

            // 模拟触发编辑按钮的点击 取消分页数据的选择状态
            listener.getTextView().performClick();


            // Same posted refresh as at start, with the refreshing flag set so the reply replaces
            // the list rather than appending to it.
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
        public void onFailure(Integer code, String message, VolleyError error) {
            if (progress != null) {
                progress.cancel();
            }
            ErrorUtils.onError(getActivity(), code, message, error);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnGetStatusListener or attaching throws; editClick and the
        // delete success path both rely on listener.
        if (context instanceof OnGetStatusListener) {
            listener = (OnGetStatusListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnGetStatusListener");
        }
    }

    public void editClick() {

        // Does nothing while the list is empty, so edit mode cannot be entered with nothing to
        // select. Each toggle clears every check and resets the delete label so no selection
        // carries over; the host's text view reads "取消" while editing and "编辑" otherwise.
        if (mAdapter.getCount() > 0) {
            mEditMode = !mEditMode;
            mAdapter.clearCheck();
            mTxtDel.setText("删除");
            listener.getTextView().setText(mEditMode ? "取消" : "编辑");
            mTxtDel.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
            mAdapter.setEditMode(mEditMode);
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean isEdit() {
        return mEditMode;
    }

    /**
     * Gives the fragment the host's edit/cancel text view, which it relabels in editClick and
     * clicks after a deletion.
     */
    public interface OnGetStatusListener {
        TextView getTextView();
    }

}
