/*
 * Passes a ScrollView's scroll position changes to a single external listener, called after the
 * base class has handled each change.
 */
package com.fenbenex.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class VerScrollView extends ScrollView {

    /**
     * Only one listener is held; setting a new one replaces it, and null stops notifications.
     */
    private OnScrollListener onScrollListener;

    public VerScrollView(final Context context, final AttributeSet attrs,
                         final int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerScrollView(Context context) {
        super(context);
    }

    public interface OnScrollListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Base handling runs first; the listener then gets the new and old offsets in pixels.
        super.onScrollChanged(x, y, oldx, oldy);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(x, y, oldx, oldy);
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
}
