/*
 * Shows one of two note lists, chosen by the position argument, in a ListView with pull-to-refresh
 * and load-more paging. Refresh and the first load request page 0 tagged with mTag. Load-more
 * requests the page held in page, tagged with mLoadTag. Every reply goes to onGetSuccess or
 * onGetError, which stop the indicators, reset or append rows and move page on. Position 0 loads
 * as soon as its view exists, while position 1 waits until setUserVisibleHint first reports it
 * visible.
 */
package com.fenbenex.live.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.MyNoteAdapter;
import com.fenbenex.live.bean.Note;
import com.fenbenex.live.model.impl.MyNoteModelImpl;
import com.fenbenex.live.model.listener.OnGetMyNoteListener;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.picasso.PicassoPauseScrollListener;
import com.fenbenex.live.views.LoadMoreLayout;

import java.util.List;

public class MyNoteFragment extends BaseFragment implements OnGetMyNoteListener {

    /**
     * Rows asked for per request; a reply with at least this many rows keeps load-more enabled.
     */
    public static final int PAGE_SIZE = 10;
    private static final String POSITION = "position";
    /**
     * Selects which list is shown; read from the arguments and passed to both the model and the
     * adapter.
     */
    private int position;
    /**
     * Lets the deferred load for position 1 run once, the first time the page becomes visible.
     */
    private boolean isFirstLoad = true;

    private LoadMoreLayout mRefresh;
    private ListView mList;
    private MyNoteAdapter mAdapter;

    /**
     * Index of the next page for load-more. A successful refresh sets it to 0 and each full page
     * adds one, so after a full first page load-more asks for page 1.
     */
    private int page = 1;
    /**
     * A separate tag for load-more requests, so they can be cancelled without touching refresh
     * requests sent under mTag.
     */
    private Object mLoadTag = new Object();

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh replaces the whole list, so a pending load-more is cancelled first;
            // otherwise its page could be appended after the reset.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            // Always page 0; because the spinner is on, onGetSuccess clears the adapter before
            // adding these rows.
            model.getNote(position, 0, PAGE_SIZE, mTag);
        }
    };

    private MyNoteModelImpl model = new MyNoteModelImpl(this);

    private LoadMoreLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreLayout.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            // The refresh spinner is off here, so onGetSuccess appends this reply instead of
            // resetting.
            model.getNote(position, page, PAGE_SIZE, mLoadTag);
        }
    };

    public static MyNoteFragment newInstance(int position) {
        MyNoteFragment fragment = new MyNoteFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_note, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList = (ListView) view.findViewById(R.id.list);
        mRefresh = (LoadMoreLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mRefresh.setOnScrollListener(new PicassoPauseScrollListener(getActivity()));
        mAdapter = new MyNoteAdapter(getActivity(), position);
        mList.setDivider(new ColorDrawable(0xFFBDBDBD));
        mList.setDividerHeight(1);
        mList.setAdapter(mAdapter);
        initEmptyView2(view);
        // Only position 0 loads here. setRefreshing(true) comes before the request because
        // onGetSuccess uses isRefreshing to decide that the reply replaces the list.
        if (position == 0) {
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                    model.getNote(position, 0, PAGE_SIZE, mTag);
                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        // Cancels only requests tagged with mLoadTag.
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every visible report calls onVisible; lazyLoad itself ignores repeats.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onInvisible() {
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void lazyLoad() {
        // isFirstLoad is cleared before posting, so a second visible hint cannot queue a second
        // load.
        if (position == 1 && isFirstLoad) {
            isFirstLoad = false;
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                    model.getNote(position, 0, PAGE_SIZE, mTag);
                }
            });
        }
    }

    @Override
    public void onGetSuccess(List<Note> list) {
        // A refresh reply clears the rows and restarts page at 0 before the size check below moves
        // it on.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            page = 0;
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // Example: a refresh returning 10 rows moves page from 0 to 1 and keeps more enabled; a
        // load-more returning 4 rows leaves page at 1 and turns more off. A null list counts as
        // short.
        if (list != null && list.size() >= PAGE_SIZE) {
            page = page + 1;
        } else {
            mRefresh.setHasMore(false);
        }
        // The empty text shows on any empty reply, including an empty later page; a non-empty
        // reply hides the empty view set up by initEmptyView2.
        if (list == null || list.size() == 0) {
            mTextEmpty.setText(R.string.no_data);
            mTextEmpty.setVisibility(View.VISIBLE);
        } else {
            if (mEmptyView.getVisibility() != View.GONE) {
                mEmptyView.setVisibility(View.GONE);
            }
        }
        mAdapter.addList(list);
    }

    @Override
    public void onGetError(Integer requestCode, String error, VolleyError errorInfo) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // The error text is shown even when rows from earlier pages are still listed.
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.onError(getActivity(), requestCode, error, errorInfo);
    }
}
