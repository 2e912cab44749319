package com.fenbenex.live.recyclerviewutils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * RecyclerView form of LoadMoreLayout: pull to refresh, and a load-more call when the list comes
 * to rest at its bottom. It has no footer; the caller shows its own loading state.
 */
public class LoadMoreRecyclerViewLayout extends SwipeRefreshLayout {

    private RecyclerView mRecyclerView;
    private boolean mHasMore = true;
    private boolean mIsLoading;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private OnLoadMoreListener mLoadMoreListener;

    public LoadMoreRecyclerViewLayout(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Index 1 is used because SwipeRefreshLayout adds its own refresh indicator at index 0, so
        // the RecyclerView must be the first child in XML.
        mRecyclerView = (RecyclerView) getChildAt(1);
        init();
    }

    private void init() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (null != mOnScrollListener) {
                    mOnScrollListener.onScrollStateChanged(recyclerView, newState);
                }
                // The end is reached when the list can no longer scroll down; a load starts only
                // once scrolling settles there.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    tryToPerformLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (null != mOnScrollListener) {
                    mOnScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    /**
     * mIsLoading is set before the listener is called, which blocks repeat calls. The caller must
     * clear it through setIsLoading(false) or setHasMore(false). Nothing happens while a pull
     * refresh is running.
     */
    private void tryToPerformLoadMore() {
        if (mIsLoading || isRefreshing() || !mHasMore) {
            return;
        }
        mIsLoading = true;
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoad();
        }
    }

    /**
     * The outside listener receives every forwarded scroll event of the list.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * Only false clears mIsLoading. Passing true leaves mIsLoading as it is.
     */
    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
        if (!hasMore) {
            mIsLoading = false;
        }
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void setIsLoading(boolean isLoading) {
        mIsLoading = isLoading;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void loadMoreInit() {
        mHasMore = true;
    }

    public static interface OnLoadMoreListener {
        public void onLoad();
    }
}
