/*
 * A horizontal scroll view that tells one listener when a finger goes down on it and when the
 * gesture ends: it passes false on press and true on release or cancel. Touches are watched both
 * while deciding whether to intercept and while handling touches itself, so a release is reported
 * whichever path receives it.
 */
package com.fenbenex.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class HorizontalRefreshScrollView extends HorizontalScrollView {

    private OnScrollStateChangedListener mListener;

    public HorizontalRefreshScrollView(Context context) {
        super(context);
    }

    public HorizontalRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (null != mListener) {
                mListener.onScrollStateChanged(false);
            }
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (null != mListener) {
                mListener.onScrollStateChanged(true);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Once this view takes a gesture, later events skip onInterceptTouchEvent and arrive here, so
     * release and cancel must be reported here too.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (null != mListener) {
                mListener.onScrollStateChanged(true);
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        mListener = listener;
    }

    public static interface OnScrollStateChangedListener {

        public void onScrollStateChanged(boolean isFree);
    }
}
