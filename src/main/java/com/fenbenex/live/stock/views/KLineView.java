/*
 * Combines a K-line diagram and a guide diagram in one view: both get the same layout bounds, data
 * and cross state, and the K-line is drawn first with the guide diagram after it. The constructor
 * links them, so range changes on the K-line set the guide's start and end indices, and
 * end-of-data and guide-change events reach outer listeners. onTouchEvent tracks finger positions,
 * long-press timing and two-finger zoom, while the scroll and tap callbacks move the cross or
 * scroll the chart. Cross moves and finger lifts end in doSelectedIndexChanged.
 */
package com.fenbenex.live.stock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.fenbenex.live.bean.BsDetail;
import com.fenbenex.live.stock.kline.CustomListening;
import com.fenbenex.live.stock.kline.Diagram;
import com.fenbenex.live.stock.kline.EventArgs;
import com.fenbenex.live.stock.kline.GuidDiagram;
import com.fenbenex.live.stock.kline.IStyle;
import com.fenbenex.live.stock.kline.KLineDiagram;
import com.fenbenex.live.stock.kline.Stock;

import java.util.List;

public class KLineView extends StockView {
    private static final String TAG = "com.fenbenex.live.stock.views.KLineView";
    /**
     * The constructor assigns a KLineDiagram here, and the casts in the methods below depend on it
     * remaining one.
     */
    Diagram kLineDiagram;
    private Diagram guidDiagram;
    protected boolean allLoaded = false;
    /**
     * Holds the x of the first finger at ACTION_DOWN. Averaged with zoomX2, which is set at
     * ACTION_POINTER_DOWN, it fixes the zoom centre for the whole pinch.
     */
    private float zoomX1;
    private float zoomX2;
    /**
     * Finger spacing seen at the previous zoom step; each move compares against it and then
     * overwrites it.
     */
    private float oldDistance;

    public KLineView(Context context, IStyle style) {
        super(context, style);
        kLineDiagram = new KLineDiagram(context, this.style);
        guidDiagram = new GuidDiagram(context, this.style);
        ((GuidDiagram) guidDiagram).setkLineDiagram((KLineDiagram) kLineDiagram);
        // Keeps the guide diagram on the same index range as the K-line whenever the K-line
        // reports a new drawn range.
        kLineDiagram.setDrawIndexChanged(new CustomListening.IDrawIndexChanged() {

            @Override
            public void OnDrawIndexChanged(int startIndex, int endIndex) {
                guidDiagram.setStartIndex(startIndex);
                guidDiagram.setEndIndex(endIndex);

            }
        });

        kLineDiagram.setEndIndexListener(new CustomListening.IOnEndIndexListener() {

            @Override
            public void OnEndIndex() {
                // Lets one request through at a time: the first end-of-range event calls the outer
                // listener and sets loading, and later ones return early until loading is cleared.
                // With no listener set, loading stays false.
                if (loading)
                    return;
                if (endIndexListener != null) {
                    endIndexListener.OnEndIndex();
                    loading = true;
                }

            }
        });

        ((GuidDiagram) guidDiagram).setGuideChangedListening(new CustomListening.IGuideChangedListening() {

            @Override
            public void OnGuideChangedListening(Stock.GuideStyle guideTyle) {
                if (guideChangedListening != null) {
                    guideChangedListening.OnGuideChangedListening(guideTyle);
                }
            }
        });

        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {

                if (!enableTouch)
                    return false;
                // Shows the cross on both diagrams at the last touch point saved by onTouchEvent,
                // then reports the new selection.
                kLineDiagram.setShowCross(true);
                guidDiagram.setShowCross(true);
                kLineDiagram.doMouseMove(curMotionX, curMotionY);
                guidDiagram.doMouseMove(curMotionX, curMotionY);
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

        // Diagrams are laid out only when the bounds change, and both get the same rectangle.
        if (changed) {
            kLineDiagram.doLayout(l, t, r, b);
            guidDiagram.doLayout(l, t, r, b);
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
        this.guidDiagram.clear();
        super.clear();
    }

    @Override
    public void resetUI() {
        // Resets both diagrams, whereas resetDiagram below resets only the K-line.
        kLineDiagram.reset();
        guidDiagram.reset();
    }

    @Override
    public void setDigNum(int digNum) {
        kLineDiagram.setDigNum(digNum);
        guidDiagram.setDigNum(digNum);
    }

    @Override
    public Stock.RightStyle getRightStyle() {
        return ((KLineDiagram) kLineDiagram).getRightStyle();
    }

    @Override
    public void setRightStyle(Stock.RightStyle rightStyle) {
        super.setRightStyle(rightStyle);
        ((KLineDiagram) kLineDiagram).setRightStyle(rightStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The draw listener runs right after each diagram, with that diagram and its draw
        // rectangle, so what it paints lies above that diagram and below anything drawn later.
        super.onDraw(canvas);
        kLineDiagram.draw(canvas);
        if (drawDiagramListening != null) {
            // DrawEventArgs is an inner class of EventArgs, so a throwaway EventArgs instance is
            // needed to construct it.
            final EventArgs.DrawEventArgs args = new EventArgs().new DrawEventArgs(kLineDiagram);
            args.setCanvas(canvas);
            args.setDrawRect(kLineDiagram.getDrawRect());
            drawDiagramListening.OnDrawDiagram(args);
        }
        guidDiagram.draw(canvas);
        if (drawDiagramListening != null) {
            final EventArgs.DrawEventArgs args = new EventArgs().new DrawEventArgs(guidDiagram);
            args.setCanvas(canvas);
            args.setDrawRect(guidDiagram.getDrawRect());
            drawDiagramListening.OnDrawDiagram(args);
        }
    }

    /**
     * Reports -1 and null while the cross is hidden, so listeners get an explicit no-selection.
     * Otherwise the index and item come from the K-line diagram only.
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
        // During a pinch, scroll events are consumed and ignored so the chart does not pan while
        // zooming.
        if (zoom)
            return true;
        // With the cross showing, a drag moves the cross on both diagrams instead of scrolling.
        if (kLineDiagram.getShowCross()) {
            kLineDiagram.doMouseMove(moveEvent.getX(), moveEvent.getY());
            guidDiagram.doMouseMove(moveEvent.getX(), moveEvent.getY());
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

        if (kLineDiagram.getShowCross()) {
            doSelectedIndexChanged();
        } else {
            // With no cross, the guide diagram gets the tap first. Only when it returns false do
            // both diagrams receive the tap position and the selection get reported.
            if (!guidDiagram.doSingleTapUp((int) event.getX(), (int) event.getY())) {
                kLineDiagram.doMouseMove(event.getX(), event.getY());
                guidDiagram.doMouseMove(event.getX(), event.getY());
                doSelectedIndexChanged();
            }
        }
        invalidate();
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The request is re-sent on every event, so while touch is enabled ancestors stop
        // intercepting and the chart keeps the whole gesture. With touch disabled, interception is
        // allowed again.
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
                // Arms the long press after the system timeout. It is removed on lift or cancel,
                // or once the finger moves past TOUCH_SLOP.
                postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            // Lifting ends every mode: zoom is cleared, the cross is hidden on both diagrams,
            // doTouch is called, and the selection is reported as -1.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                removeCallbacks(mLongPressRunnable);
                zoom = false;
                kLineDiagram.clearZoom();
                kLineDiagram.setShowCross(false);
                guidDiagram.setShowCross(false);
                kLineDiagram.doTouch();
                doSelectedIndexChanged();
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // zoom must be set before getDistance, which returns the stale oldDistance when
                // zoom is false. The first measured spacing becomes the baseline.
                zoom = true;
                zoomX2 = event.getX(1);
                kLineDiagram.setShowCross(false);
                guidDiagram.setShowCross(false);
                oldDistance = getDistance(event);
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                zoom = false;
                kLineDiagram.clearZoom();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (zoom) {
                    float distance = getDistance(event);
                    // A 2-pixel dead band separates spreading from pinching. With oldDistance 100,
                    // a spacing of 103 calls doZoom(1) and 97 calls doZoom(0). A spacing of 101.5
                    // does nothing but still becomes the new baseline, so drifting under 2 pixels
                    // per event never zooms.
                    if (distance > oldDistance + 2) {
                        // The guide diagram zooms only when the K-line accepts the step, and both
                        // use the fixed centre. For example, fingers that went down at x 100 and
                        // 300 zoom about x 200.
                        if (kLineDiagram.doZoom(1, (zoomX2 + zoomX1) / 2)) {
                            guidDiagram.doZoom(1, (zoomX2 + zoomX1) / 2);
                        }
                    } else if (distance < oldDistance - 2) {
                        if (kLineDiagram.doZoom(0, (zoomX2 + zoomX1) / 2)) {
                            guidDiagram.doZoom(0, (zoomX2 + zoomX1) / 2);
                        }
                    }
                    oldDistance = distance;
                }
                invalidate();
                // Once past TOUCH_SLOP, the event goes straight to the base class. Before that,
                // each move checks the slop and, on crossing it, removes the pending long press.
                if (isMoved) {
                    return super.onTouchEvent(event);
                } else {
                    if ((Math.abs(mLastMotionX - curMotionX) > TOUCH_SLOP)
                            || (Math.abs(mLastMotionY - curMotionY) > TOUCH_SLOP)) {
                        isMoved = true;
                        removeCallbacks(mLongPressRunnable);
                    }
                }
            }
            break;
        }
        return super.onTouchEvent(event);
    }

    private float getDistance(MotionEvent event) {
        // Outside zoom mode the old spacing is returned, so a caller sees no change.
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
        guidDiagram.setShowCross(false);
    }

    @Override
    public void getData(String identification) {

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
        this.guidDiagram.setItems(list);
        super.setData(list);
    }

    @Override
    public void setData_Inc(List list) {
        kLineDiagram.setItems_Inc(list);
        // The K-line takes the increment, and the guide is then given the K-line's resulting list
        // rather than the increment, so both end up with the same items.
        this.guidDiagram.setItems(kLineDiagram.getItems());
        super.setData_Inc(list);
    }

    public void setLLRData(List<BsDetail> list) {
        kLineDiagram.setLLRData(list);
    }

    @Override
    public List getDatas() {
        return kLineDiagram.getItems();
    }

    @Override
    public void setDiagramStyle(Stock.DiagramStyle diagramStyle) {
        ((KLineDiagram) kLineDiagram).setDiagramStyle(diagramStyle);
    }

    @Override
    public Stock.DiagramStyle getDiagramStyle() {
        return ((KLineDiagram) kLineDiagram).getDiagramStyle();
    }

    /**
     * Both diagrams get the live item before the base class does, and the view redraws at once.
     */
    @Override
    public void setRealTimeData(Object orgItem) {
        ((KLineDiagram) this.kLineDiagram).setRealTimeData(orgItem);
        ((GuidDiagram) guidDiagram).setRealTimeData(orgItem);
        super.setRealTimeData(orgItem);
        invalidate();
    }

    public Diagram getGuidDiagram() {
        return this.guidDiagram;
    }

    public void changeGuide(Stock.GuideStyle guide) {
        ((GuidDiagram) guidDiagram).changeGuide(guide);
        ((KLineDiagram) this.kLineDiagram).changeGuide(guide);
        this.invalidate();
    }

    @Override
    public Stock.GuideStyle getGuideStyle() {
        return ((GuidDiagram) guidDiagram).getGuideStyle();
    }

    @Override
    public void destroy() {
        kLineDiagram.destroy();
    }
}
