/*
 * Scroll listener for list views that pauses Picasso requests tagged with the given context while
 * a list flings, and resumes them once it is idle or dragged by touch.
 */
package com.fenbenex.live.utils.picasso;

import android.content.Context;
import android.widget.AbsListView;

import com.squareup.picasso.Picasso;

public class PicassoPauseScrollListener implements AbsListView.OnScrollListener {
    private final Context context;

    public PicassoPauseScrollListener(Context context) {
        this.context = context;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        final Picasso picasso = Picasso.with(context);
        // Only SCROLL_STATE_FLING reaches the else branch, so loads run whenever a finger is down.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ||
                scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            picasso.resumeTag(context);
        } else {
            picasso.pauseTag(context);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
