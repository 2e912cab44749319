/*
 * Shows one KLineXTDiagram with cross-hair, scroll and selection reporting, plus a rectangle that
 * can be dragged. A press inside the diagram's move rectangle arms dragging; while armed, every
 * move event passes the finger to doMouseMove, and lifting or a second finger disarms it. A second
 * finger also enters zoom mode, which hides the cross and makes onScroll ignore drags. Long clicks
 * show the cross and lifts hide it, each reporting the selection through doSelectedIndexChanged.
 */
package com.fenbenex.live.stock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.fenbenex.live.stock.kline.CustomListening;
import com.fenbenex.live.stock.kline.EventArgs;
import com.fenbenex.live.stock.kline.IStyle;
import com.fenbenex.live.stock.kline.KLineXTDiagram;
import com.fenbenex.live.stock.kline.Stock;

import java.util.List;

public class KLineXTView extends StockView {
    private static final String TAG = "com.fenbenex.live.stock.views.KLineXTView";
    /**
     * Typed as KLineXTDiagram, so its extra methods need no casts.
     */
    KLineXTDiagram kLineDiagram;
    protected boolean allLoaded = false;
    private float zoomX1;
    private float zoomX2;
    private float oldDistance;

    public KLineXTView(Context context, IStyle style) {
        super(context, style);
        kLineDiagram = new KLineXTDiagram(context, this.style);

        kLineDiagram.setEndIndexListener(new CustomListening.IOnEndIndexListener() {

            @Override
            public void OnEndIndex() {
                // The first end-of-range event calls the listener and sets loading, and later ones
                // are dropped until loading is cleared. With no listener set, loading stays false.
                if (loading)
                    return;
                if (endIndexListener != null) {
                    endIndexListener.OnEndIndex();
                    loading = true;
                }

            }
        });
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {

                if (!enableTouch)
                    return false;
                // Places the cross at the last touch point saved by onTouchEvent and reports the
                // resulting selection.
                kLineDiagram.setShowCross(true);
                kLineDiagram.doMouseMove(curMotionX, curMotionY);
                doSelectedIndexChanged();
                invalidate();
                return true;
            }
        });
    }

    private CustomListening.IGuideChangedListening guideChangedListening;

    public void setGuideChangedListening(CustomListening.IGuideChangedListening guideChangedListening) {
        this.guideChangedListening = guideChangedListening;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Lays the diagram out only when bounds change.
        if (changed) {
            kLineDiagram.doLayout(l, t, r, b);
        }
    }

    public int getCount() {
        return kLineDiagram.getItems().size();
    }

    @Override
    public void dataGetFailure() {
        kLineDiagram.dataGetFailure();
        super.dataGetFailure();
    }

    @Override
    public void clear() {
        kLineDiagram.clear();
        super.clear();
    }

    @Override
    public void resetUI() {
        kLineDiagram.reset();
    }

    @Override
    public void setDigNum(int digNum) {
        kLineDiagram.setDigNum(digNum);
    }

    @Override
    public Stock.RightStyle getRightStyle() {
        return kLineDiagram.getRightStyle();
    }

    @Override
    public void setRightStyle(Stock.RightStyle rightStyle) {
        super.setRightStyle(rightStyle);
        kLineDiagram.setRightStyle(rightStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The draw listener runs after the diagram, so its output lands on top.
        kLineDiagram.draw(canvas);
        if (drawDiagramListening != null) {
            final EventArgs.DrawEventArgs args = new EventArgs().new DrawEventArgs(kLineDiagram);
            args.setCanvas(canvas);
            args.setDrawRect(kLineDiagram.getDrawRect());
            drawDiagramListening.OnDrawDiagram(args);
        }
    }

    /**
     * -1 and null mark a hidden cross; otherwise index and item come from the diagram.
     */
    private void doSelectedIndexChanged() {
        final EventArgs.SelectedChangedEventArgs args = new EventArgs().new SelectedChangedEventArgs();
        if (!kLineDiagram.getShowCross()) {
            args.setSelectedIndex(-1);
            args.setSelectedItem(null);
        } else {
            args.setSelectedIndex(kLineDiagram.getCurrentIndex());
            args.setSelectedItem(kLineDiagram.getSelectedItem());
        }
        if (selectedIndexChangedListening != null)
            selectedIndexChangedListening.OnSelectedIndexChanged(args);
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        // Pinching consumes scroll events so the chart does not pan.
        if (zoom)
            return true;
        // With the cross showing, drags move it. Otherwise doScroll reports whether anything
        // changed, and only then is a redraw requested.
        if (kLineDiagram.getShowCross()) {
            kLineDiagram.doMouseMove(moveEvent.getX(), moveEvent.getY());
            doSelectedIndexChanged();
            invalidate();
        } else {
            if (kLineDiagram.doScroll(distanceX, distanceY))
                invalidate();
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // A tap only re-reports the selection when the cross shows; it never opens the cross
        // itself.
        if (kLineDiagram.getShowCross()) {
            doSelectedIndexChanged();
        }
        invalidate();
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Re-sent on each event so that, while touch is enabled, no ancestor intercepts the
        // gesture.
        getParent().requestDisallowInterceptTouchEvent(enableTouch);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableTouch)
            return false;
        curMotionX = (int) event.getX();
        curMotionY = (int) event.getY();
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = curMotionX;
                mLastMotionY = curMotionY;
                zoomX1 = event.getX();
                isMoved = false;
                // A press inside the move rectangle arms rectangle dragging and records the press
                // x as the drag anchor; presses elsewhere arm nothing.
                if (kLineDiagram.getMoveRect().contains(curMotionX, curMotionY)) {
                    kLineDiagram.setCanMoveRect(true);
                    kLineDiagram.setMoveRectDownX(curMotionX);
                }
                break;
            // Lifting ends zoom, hides the cross, disarms rectangle dragging, calls doTouch and
            // reports the selection as -1.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                zoom = false;
                kLineDiagram.clearZoom();
                kLineDiagram.setShowCross(false);
                kLineDiagram.setCanMoveRect(false);
                kLineDiagram.doTouch();
                doSelectedIndexChanged();
                invalidate();
                break;
            // A second finger hides the cross and disarms the rectangle, so a pinch cannot drag
            // it. zoom is set before getDistance so that a real spacing is measured.
            case MotionEvent.ACTION_POINTER_DOWN: {
                zoom = true;
                zoomX2 = event.getX(1);
                kLineDiagram.setShowCross(false);
                kLineDiagram.setCanMoveRect(false);
                oldDistance = getDistance(event);
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                zoom = false;
                kLineDiagram.clearZoom();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // During a pinch, only the spacing is recorded.
                if (zoom) {
                    oldDistance = getDistance(event);
                }
                // While armed, each move feeds the finger position to doMouseMove, whether or not
                // TOUCH_SLOP was passed.
                if (kLineDiagram.getCanMoveRect()) {
                    kLineDiagram.doMouseMove(curMotionX, curMotionY);
                }
                invalidate();
                // Once past TOUCH_SLOP, the event goes straight to the base class. Until then,
                // each move checks whether the slop has been crossed.
                if (isMoved) {
                    return super.onTouchEvent(event);
                } else {
                    if ((Math.abs(mLastMotionX - curMotionX) > TOUCH_SLOP) || (Math.abs(mLastMotionY - curMotionY) > TOUCH_SLOP)) {
                        isMoved = true;
                    }
                }
            }
            break;
        }
        return super.onTouchEvent(event);
    }

    private float getDistance(MotionEvent event) {
        // Outside zoom mode the old spacing comes back unchanged; pointer index 1 needs a second
        // finger.
        if (!zoom)
            return oldDistance;
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public void resetDiagram() {
        kLineDiagram.reset();
    }

    @Override
    public void changeTheme(Stock.ThemeStyle themeStyle) {

    }

    @Override
    public void hideCross() {
        kLineDiagram.setShowCross(false);
    }

    @Override
    public boolean isShowCross() {
        return kLineDiagram.getShowCross();
    }

    public boolean isAllLoaded() {
        return allLoaded;
    }

    public void setAllLoaded(boolean allLoaded) {
        this.allLoaded = allLoaded;
    }

    @Override
    public void setData(List list) {
        kLineDiagram.setItems(list);
        super.setData(list);
    }

    @Override
    public void setData_Inc(List list) {
        // The increment goes to the diagram before the base class sees it.
        kLineDiagram.setItems_Inc(list);
        super.setData_Inc(list);
    }

    @Override
    public List getDatas() {
        return kLineDiagram.getItems();
    }

    @Override
    public void setDiagramStyle(Stock.DiagramStyle diagramStyle) {
        kLineDiagram.setDiagramStyle(diagramStyle);
    }

    @Override
    public Stock.DiagramStyle getDiagramStyle() {
        return kLineDiagram.getDiagramStyle();
    }

    @Override
    public void setRealTimeData(Object orgItem) {
        // The diagram takes the live item before the base class does, then the view redraws.
        this.kLineDiagram.setRealTimeData(orgItem);
        super.setRealTimeData(orgItem);
        invalidate();
    }

    /**
     * Both values come straight from the diagram.
     */
    public String getXTDate() {

        return kLineDiagram.getXTDate();
    }

    public int getDays() {
        return kLineDiagram.getDays();
    }

    public void setDrawRight(boolean isDraw) {
        kLineDiagram.setDrawRight(isDraw);
    }
}
