package com.fenbenex.live.views.sticky;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * ListView for a StickyListHeadersAdapter. Each row that starts a new header id is shown with
 * its header above it, and the header of the topmost row stays pinned at the top of the list
 * until the next header pushes it up.
 */
public class StickyListHeadersListView extends ListView {

    private StickyListHeadersAdapter mAdapter;
    /**
     * The pinned copy of the header, kept apart from the headers inside the rows.
     */
    private View mStickyHeader;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        mAdapter = adapter;
        mStickyHeader = null;
        super.setAdapter(adapter == null ? null : new WrapperAdapter(adapter));
    }

    private boolean startsSection(int position) {
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mAdapter == null) {
            return;
        }
        // The first visible data row; list header views above it are skipped.
        int headers = getHeaderViewsCount();
        int firstChild = Math.max(0, headers - getFirstVisiblePosition());
        if (firstChild >= getChildCount()) {
            return;
        }
        int position = getFirstVisiblePosition() + firstChild - headers;
        if (position >= mAdapter.getCount()) {
            return;
        }
        View first = getChildAt(firstChild);
        // A row still wholly below the top shows its own header, if it has one.
        if (first.getTop() >= getPaddingTop()) {
            return;
        }
        mStickyHeader = mAdapter.getHeaderView(position, mStickyHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams lp = mStickyHeader.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mStickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        int height = mStickyHeader.getMeasuredHeight();
        mStickyHeader.layout(0, 0, width, height);

        // The next row that starts a section pushes the pinned header up as it reaches it: with
        // a 60 px header and that row's top at 40 px, the header is drawn 20 px higher.
        int offset = 0;
        for (int i = firstChild + 1; i < getChildCount(); i++) {
            int p = getFirstVisiblePosition() + i - headers;
            if (p >= mAdapter.getCount()) {
                break;
            }
            if (startsSection(p)) {
                offset = Math.min(0, getChildAt(i).getTop() - getPaddingTop() - height);
                break;
            }
        }
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        canvas.clipRect(0, 0, width, height);
        mStickyHeader.draw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * Gives the list one row per adapter item: a vertical box holding the header, when the item
     * starts a section, and the item view. Data changes are passed straight through.
     */
    private class WrapperAdapter extends android.widget.BaseAdapter {

        private final StickyListHeadersAdapter mDelegate;

        WrapperAdapter(StickyListHeadersAdapter delegate) {
            mDelegate = delegate;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mDelegate.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mDelegate.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mDelegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mDelegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mDelegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mDelegate.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mDelegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mDelegate.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mDelegate.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mDelegate.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowHolder holder;
            LinearLayout row;
            if (convertView == null) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                holder = new RowHolder();
                row.setTag(holder);
            } else {
                row = (LinearLayout) convertView;
                holder = (RowHolder) row.getTag();
            }
            row.removeAllViews();
            // Old header and item views are handed back to the adapter for reuse.
            View item = mDelegate.getView(position, holder.item, row);
            holder.item = item;
            if (startsSection(position)) {
                View header = mDelegate.getHeaderView(position, holder.header, row);
                holder.header = header;
                row.addView(header);
            }
            row.addView(item);
            return row;
        }
    }

    private static class RowHolder {
        View header;
        View item;
    }
}
