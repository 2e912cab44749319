/*
 * Turns touch input on a chart layout into horizontal scrolling, pinch zoom, a long-press cross
 * line and taps that cycle among guide drawers. onTouchEvent records whether several pointers are
 * down, then feeds each event to a gesture detector and a scale detector whose callbacks land in
 * this class. Those callbacks update shared state (mScrollX, mScaleX, eventX, isShowCrossLine,
 * isLongPress) and hand the actual effect to the abstract onScroll, onScaleChanged, isClickedChild
 * and onActionUp that subclasses supply.
 */
package com.fenbenex.live.stock.newk.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;

import com.fenbenex.live.stock.newk.draw.IGuideDraw;

import java.lang.reflect.Field;

/**
 * 支持滚动和缩放的View（简单的支持滑动和缩放的View）
 */
public abstract class ScrollAndScaleView extends RelativeLayout implements ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener {

    /**
     * Whether the cross line should be drawn; only a long press sets it, and taps, scrolls and
     * pinches clear it.
     */
    protected boolean isShowCrossLine;

    protected boolean mMultipleTouch;

    /**
     * Scroll offset for the current gesture; it is reset to 0 on each press and replaced by the
     * subclass's onScroll result during a drag.
     */
    protected int mScrollX;

    /**
     * Horizontal zoom factor, held within mScaleXMin..mScaleXMax while a pinch runs.
     */
    protected float mScaleX = 1f;

    protected float mScaleEndX = 1f;

    protected float mScaleXMax = 2.5f;

    protected float mScaleXMin = 0.4f;

    protected GestureDetectorCompat mDetector;

    protected ScaleGestureDetector mScaleDetector;

    /**
     * 是否可以滚动
     */
    private boolean mScrollEnable;

    /**
     * 是否可以缩放
     */
    private boolean mScaleEnable;

    /**
     * 是否长按事件
     */
    protected boolean isLongPress;

    /**
     * 当前十字线所在X轴坐标
     */
    protected int eventX;

    /**
     * 记录每次按下时的起始x坐标
     */
    protected int startX;

    public ScrollAndScaleView(Context context) {
        super(context);
        init();
    }

    public ScrollAndScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollAndScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Both detectors report back to this view, so they must exist before the first touch arrives;
     * every constructor calls this.
     */
    private void init(){
        setWillNotDraw(false);
        mDetector = new GestureDetectorCompat(getContext(), this);
        mScaleDetector = new ScaleGestureDetector(getContext(), this);
        // 下面是变通修改Android SDK中ScaleGestureDetector的最小缩放距离
        // Android SDK默认的最小缩放距离(改变该距离会提高双指的灵敏度)
        try {
            // Reads the detector's private minimum-span field by reflection and lowers it to the
            // platform touch slop, so small two-finger movements start a pinch; if the field can't
            // be set, the exception is printed and the detector keeps its default.
            Field field = ScaleGestureDetector.class.getDeclaredField("mMinSpan");
            field.setAccessible(true);
            field.set(mScaleDetector, ViewConfiguration.get(getContext()).getScaledTouchSlop());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 如果是横屏, 默认支持缩放和滚动
        if(Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation){
            setScaleEnable(true);
            setScrollEnable(true);
        }
    }

    /**
     * Guide drawers keyed by position; changeChildDraw selects keys -2 to 3, and tap cycling moves
     * among keys 0 to 3.
     */
    protected SparseArray<IGuideDraw> guideArray = new SparseArray<>();

    protected IGuideDraw iGuideDraw;


    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Pinches are ignored during a long press or with a single pointer, as recorded by
        // onTouchEvent just before the detector runs.
        if (isScaleEnable() && !isLongPress && mMultipleTouch) {
            isShowCrossLine = false;
            float scaleFactorOld = mScaleX;
            mScaleX *= detector.getScaleFactor();
            // Example: mScaleX 2.0 times a factor of 1.5 gives 3.0, clamped down to 2.5; 0.5 times
            // 0.5 gives 0.25, raised to 0.4.
            mScaleX = Math.max(mScaleXMin, mScaleX);
            mScaleX = Math.min(mScaleXMax, mScaleX);
            onScaleChanged(scaleFactorOld);
            return true;
        }
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // When the pinch ends the factor is set to mScaleEndX, so the next pinch multiplies from
        // that value.
        mScaleX = mScaleEndX;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Each new press starts a fresh scroll accumulation and remembers the press position for a
        // later long press.
        mScrollX = 0;
        startX = (int) e.getX();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if(isClickedChild(e)){
            isShowCrossLine = false;
            // Tapping the child area advances to the next drawer by key: key 1 moves to 2, key 3
            // wraps to 4 % 4 = 0, and a negative key (-1 or -2) moves to 0. The listener receives
            // the same wrapped key.
            int index = guideArray.indexOfValue(iGuideDraw);
            int key = guideArray.keyAt(index);
            int next = key>=0?key+1:0;
            iGuideDraw = guideArray.get(next%4);
            if(mChildRectClickListener!=null){
                mChildRectClickListener.onChildRectClick(next%4);
            }
        }else{
            // Outside the child area the tap only records its x position and hides the cross line.
            eventX = (int) e.getX();
            isShowCrossLine = false;
        }
        invalidate();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Dragging scrolls only with one finger, so a pinch does not also shift the chart.
        if (isScrollEnable() && !mMultipleTouch) {
            isShowCrossLine = false;
            mScrollX = onScroll(mScrollX, distanceX);
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        isLongPress = true;
        isShowCrossLine = true;
        // The cross line starts at the press position stored by onDown, because this callback
        // carries no later move coordinates.
        eventX = startX;
        invalidate();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index, so multi-finger actions are compared by type alone.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP://手指抬起时触发
                isLongPress = false;
                onActionUp();
                break;

            case MotionEvent.ACTION_MOVE://按着屏幕滑动时候一直触发
                if(isLongPress){
                    // While a long press is held the parent may not intercept moves, so the cross
                    // line follows the finger instead of the parent scrolling; otherwise
                    // interception is allowed again.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    eventX = (int) event.getX();
                    invalidate();
                }else{
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL://触摸事件被取消时触发

               isLongPress = false;

                break;
        }
        // Set before the detectors run, so onScroll and onScale see the pointer count of this
        // event.
        mMultipleTouch = event.getPointerCount() > 1;
        mDetector.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    public boolean isScrollEnable(){
        return mScrollEnable;
    }

    public void setScrollEnable(boolean scrollEnable){
        this.mScrollEnable = scrollEnable;
    }

    public boolean isScaleEnable(){
        return mScaleEnable;
    }

    public void setScaleEnable(boolean scaleEnable){
        this.mScaleEnable = scaleEnable;
    }

    public boolean isLongPress() {
        return isLongPress;
    }

    public abstract boolean isClickedChild(MotionEvent e);
    public abstract void onScaleChanged(float scaleFactorOld);

    /**
     * @param scrollX 已经滚过的距离
     * @param distanceX 新滚动的距离
     * @return  本次已经滚过的距离
     */
    public abstract int onScroll(int scrollX, float distanceX);

    /**
     * Called on every finger lift, after the long-press flag has been cleared.
     */
    public abstract void onActionUp();

    /**
     * Selects the drawer stored under position for keys -2 through 3; any other position leaves
     * the current drawer unchanged, though the view is redrawn in every case.
     */
    public void changeChildDraw(int position){

        switch (position){
            case -2:
                iGuideDraw = guideArray.get(-2);
                break;
            case -1:
                iGuideDraw = guideArray.get(-1);
                break;
            case 0:
                iGuideDraw = guideArray.get(0);
                break;
            case 1:
                iGuideDraw = guideArray.get(1);
                break;
            case 2:
                iGuideDraw = guideArray.get(2);
                break;
            case 3:
                iGuideDraw = guideArray.get(3);
                break;
        }
        invalidate();

    }

    protected OnChildRectClickListener mChildRectClickListener;

    public void setOnChildRectClickListener(OnChildRectClickListener childRectClickListener){
        this.mChildRectClickListener = childRectClickListener;

    }

    public interface OnChildRectClickListener{
        void onChildRectClick(int position);
    }
}
