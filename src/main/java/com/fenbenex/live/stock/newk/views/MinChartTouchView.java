/*
 * Shows a cross line on the minute chart for a long press. A GestureDetector turns the long press
 * into a visible line at the touch x, later moves shift x, and up or cancel hides it again. The
 * state is held in isShowCrossLine and x, which are protected so subclasses can read them when
 * drawing. Each change calls invalidate so the view is drawn again. The parent is kept from
 * intercepting while the long press lasts, and that hold is released on up or cancel.
 */
package com.fenbenex.live.stock.newk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 分时图的触摸处理：长按显示十字线，按住滑动移动十字线，抬起后隐藏
 */
public class MinChartTouchView extends RelativeLayout {

    /**
     * 是否显示十字线
     */
    protected boolean isShowCrossLine;

    /**
     * 十字线所在的X轴坐标
     */
    protected float x;

    /**
     * 是否长按
     */
    private boolean isLongPress;

    /**
     * 是否允许显示十字线（没有数据时关闭）
     */
    private boolean isShowCrossLineEnabled = true;

    private GestureDetector mDetector;

    public MinChartTouchView(Context context) {
        super(context);
        init();
    }

    public MinChartTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MinChartTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A RelativeLayout skips onDraw by default; the chart draws itself.
        setWillNotDraw(false);
        mDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                isLongPress = true;
                isShowCrossLine = true;
                // x is in this view's own coordinates, taken from the event.
                x = e.getX();
                // While the cross line is dragged the parent may not take over the move.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When it is disabled, RelativeLayout's normal handling applies and no cross line state
        // changes.
        if (!isShowCrossLineEnabled) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event first so it can time the long press from ACTION_DOWN.
        mDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moves before a long press are ignored, so a plain drag leaves the line hidden.
                if (isLongPress) {
                    x = event.getX();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a long press made the disallow request, so the request is released only in
                // that case.
                if (isLongPress) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                hideCrossLine();
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture, so it also consumes
        // taps and drags that never become a long press.
        return true;
    }

    private void hideCrossLine() {
        isLongPress = false;
        // The view is redrawn only if the line was showing, so an ordinary tap costs no
        // invalidate.
        if (isShowCrossLine) {
            isShowCrossLine = false;
            invalidate();
        }
    }

    public boolean isLongPress() {
        return isLongPress;
    }

    /**
     * Turning it off also hides a cross line that is showing.
     */
    public void setShowCrossLineEnabled(boolean enabled) {
        isShowCrossLineEnabled = enabled;
        if (!enabled) {
            hideCrossLine();
        }
    }
}
