/*
 * Shows a room's notes in a RecyclerView inside a layout that supports both pull-to-refresh and
 * load-more. Data comes through NoteModelImpl, which calls back onGetSuccess or onGetError. The
 * first load runs once, when the view exists and the fragment is visible to the user;
 * onViewCreated and setUserVisibleHint cover either order of those two events. Refreshes are
 * tagged mTag and load-more requests mLoadTag, so a refresh can cancel a pending load-more by tag.
 * Text-size changes made while the page was hidden are applied when it becomes visible again.
 */
package com.fenbenex.live.fragment;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.LiveNote;
import com.fenbenex.live.model.impl.NoteModelImpl;
import com.fenbenex.live.model.listener.OnGetNoteListener;
import com.fenbenex.live.utils.ErrorUtils;
import java.util.List;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbenex.live.R;
import com.fenbenex.live.adapter.NoteAdapter;
import com.fenbenex.live.recyclerviewutils.LoadMoreRecyclerViewLayout;
import com.fenbenex.live.utils.RequestUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NoteFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NoteFragment extends BaseFragment implements OnGetNoteListener {

    /**
     * 分页条数
     */
    public static final int PAGE_SIZE = 10;
    /**
     * 集市编号
     */
    private static final String CASTROOMNUM = "cast_room_num";
    /**
     * 是否会员
     */
    private static final String ISVIP = "is_vip";

    /**
     * 集市编号
     */
    private String castRoomNum;
    /**
     * 是否会员
     */
    private boolean isVip;

    /**
     * 是否第一次加载
     */
    private boolean isFirstLoad = true;
    /**
     * 页码
     */
    private int page = 1;

    private NoteAdapter mAdapter;

    private RecyclerView mRecyclerView;
    private LoadMoreRecyclerViewLayout mRefresh;

    /**
     * 加载请求的标签，用于取消请求
     */
    private Object mLoadTag = new Object();
    /**
     * Created in onViewCreated with this fragment as its listener; both the refresh and load-more
     * listeners call it.
     */
    private NoteModelImpl model;

    public NoteFragment() {
    }

    /**
     * 创建实例
     *
     * @param castRoomNum 集市编号
     * @param isVip       是否会员
     * @return 实例
     */
    public static NoteFragment newInstance(String castRoomNum, boolean isVip) {
        NoteFragment fragment = new NoteFragment();
        Bundle args = new Bundle();
        args.putString(CASTROOMNUM, castRoomNum);
        args.putBoolean(ISVIP, isVip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        if (getArguments() != null) {
            castRoomNum = getArguments().getString(CASTROOMNUM);
            isVip = getArguments().getBoolean(ISVIP, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_note, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mRefresh = (LoadMoreRecyclerViewLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter = new NoteAdapter(getActivity());
        model = new NoteModelImpl(this);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        initEmptyView(view);
        // Covers the case where the visibility hint arrived before the view existed, which
        // setUserVisibleHint ignores.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        // Only requests tagged mLoadTag, that is load-more requests, are cancelled here.
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before onCreateView; without a view, mRefresh and
        // mAdapter are still null.
        if (getView() == null) {
            return;
        }
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        setTextSize();
        // The flag keeps the automatic refresh to once per fragment instance; later visibility
        // changes only resync the text size.
        if (isFirstLoad) {
            isFirstLoad = false;
            // Posting defers the spinner and the request until the layout has been attached.
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                    mRefreshListener.onRefresh();
                }
            });
        }
    }

    protected void onInvisible() {
    }

    /**
     * 因设置全局字体大小，通知字体大小变化
     *
     * @param diff 变化量
     */
    @Override
    public void setTextSizeDiff(int diff) {
        mAdapter.setTextSizeDiff(diff);
    }

    /**
     * 因设置全局字体大小变化，通知adapter改变
     */
    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        // Records the current diff as the one applied, so setTextSize skips rebinding until the
        // diff changes again.
        mAdapter.setPreDiff();

    }

    /**
     * 因离开当前页设置了字体大小变化，需要在当前页设置变化后的字体大小
     */
    private void setTextSize() {
        // If the global font size changed while this page was hidden, the adapter's applied diff
        // lags behind the current one, so the rows are rebound.
        if (mAdapter.getPreDiff() != mAdapter.getTextSizeDiff()) {
            notifyDataSetChanged();
        }
    }

    /**
     * 下拉刷新监听事件
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh overrides a pending load-more: its request is cancelled by tag so its
            // results cannot be appended after the refreshed page.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            // A refresh asks for page 0; paging continues from the page counter that onGetSuccess
            // sets.
            model.getNoteList(castRoomNum, false, 0, PAGE_SIZE, mTag);
        }
    };

    /**
     * 加载更多监听事件
     */
    private LoadMoreRecyclerViewLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreRecyclerViewLayout.OnLoadMoreListener() {

        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            // Requests the page counter's current value, which onGetSuccess advanced after the
            // previous full page.
            model.getNoteList(castRoomNum, false, page, PAGE_SIZE, mLoadTag);
        }
    };

    @Override
    public void onGetSuccess(List<LiveNote> list) {
        // A refresh result replaces the list: the adapter is cleared, page is reset to 0 and more
        // pages are allowed again before the paging check below.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            page = 0;
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // A full page suggests more data. Example: a refresh returns 10 items, so page goes 0 to 1
        // and the next load-more asks for page 1. A short page of 4 items turns load-more off.
        if (list != null && list.size() >= PAGE_SIZE) {
            page++;
        } else {
            mRefresh.setHasMore(false);
        }
        // The empty hint is shown only while the empty view is still visible; once a non-empty
        // result has hidden it, later empty results leave it hidden.
        if (list == null || list.size() == 0) {
            if (mEmptyView.getVisibility() != View.GONE) {
                mTextEmpty.setText(R.string.no_note_hint);
                mTextEmpty.setVisibility(View.VISIBLE);
            }
        } else if (mEmptyView.getVisibility() != View.GONE) {
            mEmptyView.setVisibility(View.GONE);
        }
        mAdapter.addList(list);
    }

    @Override
    public void onGetError(Integer code, String msg, VolleyError error) {
        // Both indicators are stopped because the error can come from either a refresh or a
        // load-more.
        mRefresh.setRefreshing(false);
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.onError(getActivity(), code, msg, error);
    }


}
