/*
 * Uses the same paging scheme on a StickyListHeadersListView. A load is requested when a scroll
 * settles with the final item showing, or when the default footer is tapped. mIsLoading, mHasMore
 * and the refresh state gate each request, and the caller must end it with setIsLoading(false),
 * loadMoreError() or setHasMore(false).
 */
package com.fenbenex.live.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbenex.live.R;
import com.fenbenex.live.views.sticky.StickyListHeadersListView;

public class LoadMoreStickyLayout extends SwipeRefreshLayout {
    private StickyListHeadersListView mListView;
    private TextView mText;
    private ProgressBar mProgressBar;
    private View mFooterView;
    private boolean mHasMore = true;
    private boolean mIsLoading;
    private boolean mAutoLoadMore = true;
    private AbsListView.OnScrollListener mOnScrollListener;
    private OnLoadMoreListener mLoadMoreListener;

    public LoadMoreStickyLayout(Context context) {
        this(context, null);
    }

    public LoadMoreStickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Index 1 skips the spinner view that SwipeRefreshLayout inserts as child 0 in its
        // constructor, so the list must be the first child written in the layout.
        mListView = (StickyListHeadersListView) getChildAt(1);
        init();
    }

    /**
     * Depends on mListView from onFinishInflate(), so call it only after inflation.
     * setFooterBackgroundColor() and setFooterTextColor() use its views directly and need it to
     * have run.
     */
    public void useDefaultFooter() {
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.layout_footer_loadmore, null);
        if (mFooterView != null) {
            mListView.addFooterView(mFooterView);
        }
        mText = (TextView) mFooterView.findViewById(R.id.text);
        mProgressBar = (ProgressBar) mFooterView.findViewById(R.id.progressbar);
        int color = getContext().getResources().getColor(R.color.color_cccccc);
        mProgressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tryToPerformLoadMore();
            }
        });
        loadMoreInit();
    }

    public void setFooterBackgroundColor(int color) {
        mFooterView.setBackgroundColor(color);
    }

    public void setFooterTextColor(int color) {
        mText.setTextColor(color);
    }

    private void init() {
        // Replaces any listener set directly on the list. Outside code registers through
        // setOnScrollListener() and is called first on every event.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private boolean mIsEnd = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (null != mOnScrollListener) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
                // A load is attempted only when the list goes idle while the end flag from the
                // latest onScroll is set.
                if (scrollState == SCROLL_STATE_IDLE && mIsEnd) {
                    onReachBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (null != mOnScrollListener) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Set when the last item, footer counted, is visible. With eight items all on
                // screen, 0 + 8 > 8 - 1 is true; with nine, 0 + 8 > 9 - 1 is false.
                mIsEnd = (firstVisibleItem + visibleItemCount > totalItemCount - 1);
            }
        });
    }

    /**
     * The guards allow only one request at a time: none while one is running, while refreshing, or
     * after setHasMore(false). The flag is raised before onLoad(), so a re-entrant call returns at
     * once.
     */
    private void tryToPerformLoadMore() {
        if (mIsLoading || isRefreshing()) {
            return;
        }

        if (!mHasMore) {
            return;
        } else {
            mIsLoading = true;
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoad();
            }
        }
    }

    private void onReachBottom() {
        if (mAutoLoadMore) {
            tryToPerformLoadMore();
        }
    }

    public void setAutoLoadMore(boolean autoload) {
        mAutoLoadMore = autoload;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * Passing false ends the current load and switches the footer to finished. Passing true only
     * updates the flag.
     */
    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
        if (!hasMore) {
            loadMoreFinish();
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
        if (null != mText && null != mProgressBar) {
            mText.setText(R.string.loading);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by setHasMore(false). Like loadMoreError(), it clears the loading flag, and the two
     * differ only in the footer text.
     */
    private void loadMoreFinish() {
        mIsLoading = false;
        if (null != mText && null != mProgressBar) {
            mText.setText(R.string.load_finish);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    public void loadMoreError() {
        mIsLoading = false;
        if (null != mText && null != mProgressBar) {
            mText.setText(R.string.load_error);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    public static interface OnLoadMoreListener {
        public void onLoad();
    }
}
