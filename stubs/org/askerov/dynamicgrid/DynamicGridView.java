/*
 * Here the other cells jump to their new places without animation, and the grid does not scroll
 * when the dragged cell nears its top or bottom edge. askerov's DynamicGridView animates the cells
 * it shifts and scrolls the grid during such a drag.
 */
package org.askerov.dynamicgrid;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement of askerov's DynamicGridView, holding only the members this app calls: a
 * GridView that, in edit mode, lets a cell be dragged to another place, which reorders its
 * BaseDynamicGridAdapter. Cells before the valid range stay in place and take no drops. Outside
 * edit mode it is a plain GridView.
 */
public class DynamicGridView extends GridView {

    private boolean wobbleInEditMode = true;
    private boolean editMode;
    private int validRange;
    private final List<ObjectAnimator> wobbleAnimators = new ArrayList<>();
    private final int touchSlop;

    private int downPosition = INVALID_POSITION;
    private float downX, downY;
    private int dragPosition = INVALID_POSITION;
    private Bitmap dragBitmap;
    private float dragLeft, dragTop;

    public DynamicGridView(Context context) {
        this(context, null);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Whether the movable cells rock while in edit mode. */
    public void setWobbleInEditMode(boolean wobbleInEditMode) {
        this.wobbleInEditMode = wobbleInEditMode;
    }

    /** Cells at positions below validRange cannot be moved or replaced. */
    public void setValidRange(int validRange) {
        this.validRange = validRange;
    }

    public void startEditMode() {
        editMode = true;
        if (wobbleInEditMode) {
            startWobble();
        }
    }

    public void stopEditMode() {
        editMode = false;
        endDrag();
        stopWobble();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!editMode) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition == INVALID_POSITION && downPosition != INVALID_POSITION
                        && downPosition >= validRange
                        && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    startDrag(ev);
                }
                if (dragPosition != INVALID_POSITION) {
                    dragLeft += ev.getX() - downX;
                    dragTop += ev.getY() - downY;
                    downX = ev.getX();
                    downY = ev.getY();
                    int target = pointToPosition((int) downX, (int) downY);
                    if (target != INVALID_POSITION && target >= validRange && target != dragPosition) {
                        ((BaseDynamicGridAdapter) getAdapter()).reorderItems(dragPosition, target);
                        dragPosition = target;
                    }
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragPosition != INVALID_POSITION) {
                    endDrag();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Lifts the touched cell: it is drawn under the finger and its place is left blank. */
    private void startDrag(MotionEvent ev) {
        View cell = getChildAt(downPosition - getFirstVisiblePosition());
        if (cell == null || cell.getWidth() == 0 || cell.getHeight() == 0) {
            return;
        }
        dragBitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(dragBitmap));
        dragLeft = cell.getLeft();
        dragTop = cell.getTop();
        dragPosition = downPosition;
        // The press began as a tap; the list forgets it so no click follows the drag.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        requestLayout();
    }

    private void endDrag() {
        dragPosition = INVALID_POSITION;
        downPosition = INVALID_POSITION;
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getFirstVisiblePosition() + i == dragPosition ? INVISIBLE : VISIBLE);
        }
        if (editMode && wobbleInEditMode) {
            startWobble();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, dragLeft, dragTop, null);
        }
    }

    private void startWobble() {
        stopWobble();
        for (int i = 0; i < getChildCount(); i++) {
            if (getFirstVisiblePosition() + i < validRange) {
                continue;
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(getChildAt(i), View.ROTATION, -2f, 2f);
            animator.setDuration(180);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
            wobbleAnimators.add(animator);
        }
    }

    private void stopWobble() {
        for (ObjectAnimator animator : wobbleAnimators) {
            animator.cancel();
            ((View) animator.getTarget()).setRotation(0);
        }
        wobbleAnimators.clear();
    }
}
