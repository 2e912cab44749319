package com.fenbenex.live.views.autoviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Carousel ViewPager that moves to the next page every few seconds once startAutoScroll is
 * called. onPause and onResume suspend and restart the timer without forgetting that auto-scroll
 * was asked for; stopAutoScroll forgets it.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mAutoScroll;
    private boolean mPaused;
    private boolean mStopScrollWhenTouch;
    private boolean mTouching;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // The endless adapter reports many pages; at its very end the carousel goes back
                // to the first one.
                int next = getCurrentItem() + 1;
                setCurrentItem(next < adapter.getCount() ? next : 0, true);
            }
            schedule();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        schedule();
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    /**
     * With true, a finger on the pager holds the carousel still until it lifts.
     */
    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        mStopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void onPause() {
        mPaused = true;
        mHandler.removeCallbacks(mScrollTask);
    }

    public void onResume() {
        mPaused = false;
        schedule();
    }

    /**
     * Restarts the interval, so a page never moves sooner than INTERVAL after the last move,
     * resume or touch.
     */
    private void schedule() {
        mHandler.removeCallbacks(mScrollTask);
        if (mAutoScroll && !mPaused && !mTouching) {
            mHandler.postDelayed(mScrollTask, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mStopScrollWhenTouch) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mTouching = true;
                mHandler.removeCallbacks(mScrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mTouching = false;
                schedule();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
