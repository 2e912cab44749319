package com.fenbenex.live.recyclerviewutils;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

/**
 * RecyclerView form of PicassoPauseScrollListener: pauses Picasso loads tagged with the given
 * context while the list flings on its own, and resumes them when it is idle or dragged.
 */
public class PicassoRecyclerViewPauseScrollListener extends RecyclerView.OnScrollListener {
    private final Context context;

    public PicassoRecyclerViewPauseScrollListener(Context context) {
        this.context = context;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        final Picasso picasso = Picasso.with(context);
        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            picasso.resumeTag(context);
        } else {
            picasso.pauseTag(context);
        }
    }
}
