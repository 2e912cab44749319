/*
 * Base chart view that holds shared chart state (style, loading flag, touch switch, stock code and
 * name, listeners) and sends every touch event through a GestureDetector to its own gesture
 * callbacks. Most chart operations here are empty or return fixed values, and the data setters
 * only clear loading and invalidate. Scrolls pass the current finger position to the touch-move
 * listener. The detector's long press is disabled, and mLongPressRunnable, which calls
 * performLongClick, is built but never posted by this class.
 */
package com.fenbenex.live.stock.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fenbenex.live.stock.kline.CustomColor;
import com.fenbenex.live.stock.kline.CustomListening;
import com.fenbenex.live.stock.kline.IStyle;
import com.fenbenex.live.stock.kline.Stock;

import java.util.HashMap;
import java.util.List;

public class StockView extends View implements GestureDetector.OnGestureListener {

    protected boolean zoom;
    protected boolean isMoved;
    protected int mLastMotionX;
    protected int mLastMotionY;
    protected int TOUCH_SLOP = 20;
    protected GestureDetector mGestureDetector;

    protected IStyle style;
    protected boolean loading = false;
    protected boolean enableTouch = true;
    protected Context _context;
    private String stockCode;
    private String stockName;
    protected int curMotionX;
    protected int curMotionY;
    protected CustomListening.IOnEndIndexListener endIndexListener;
    protected CustomListening.IDataDownLoadFinishedListening dataDownLoadFinishedListening;
    protected CustomListening.ISelectedIndexChangedListening selectedIndexChangedListening;
    protected CustomListening.IDrawDiagramListening drawDiagramListening;
    private CustomListening.ITouchMoveListening touchMoveListening;
    protected Runnable mLongPressRunnable;

    public StockView(Context c, IStyle style) {
        super(c);
        this._context = c;
        this.style = style;
        this.zoom = false;

        // The background comes from the style at construction, while resetUI switches to the fixed
        // CustomColor background.
        setBackgroundColor(style.getChartBackgroundColor());

        mGestureDetector = new GestureDetector(c, this);
        // With this off, onLongPress is never called by the detector; a long click happens only if
        // something posts mLongPressRunnable.
        mGestureDetector.setIsLongpressEnabled(false);

        mLongPressRunnable = new Runnable() {

            @Override
            public void run() {
                StockView.this.performLongClick();
            }
        };
    }

    public boolean isEnableTouch() {
        return enableTouch;
    }

    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    public GestureDetector getmGestureDetector() {
        return mGestureDetector;
    }

    public void dataGetFailure() {
        this.invalidate();
    }

    public void clear() {
        this.invalidate();
    }

    /**
     * Clears zoom and repaints with the fixed background colour, not the style's colour.
     */
    public void resetUI() {
        this.setBackgroundColor(CustomColor.BACKGRAOUNDCOLOR);
        this.zoom = false;
        this.invalidate();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Sets the flag only, with no redraw; setData and setData_Inc clear it and invalidate.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setEndIndexListener(
            CustomListening.IOnEndIndexListener endIndexListener) {
        this.endIndexListener = endIndexListener;
    }

    public void setDataDownLoadFinishedListening(
            CustomListening.IDataDownLoadFinishedListening dataDownLoadFinishedListening) {
        this.dataDownLoadFinishedListening = dataDownLoadFinishedListening;
    }

    public void setSelectedIndexChangedListening(
            CustomListening.ISelectedIndexChangedListening selectedIndexChangedListening) {
        this.selectedIndexChangedListening = selectedIndexChangedListening;
    }

    public void setDrawDiagramListening(
            CustomListening.IDrawDiagramListening drawDiagramListening) {
        this.drawDiagramListening = drawDiagramListening;
    }

    public void setTouchMoveListening(
            CustomListening.ITouchMoveListening touchMoveListening) {
        this.touchMoveListening = touchMoveListening;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void changeTheme(Stock.ThemeStyle newTheme) {
    }

    public void destroy() {
    }

    public void getData(String type) {
    }

    public List getDatas() {
        return null;
    }

    public Stock.DiagramStyle getDiagramStyle() {
        return Stock.DiagramStyle.KLine_Day;
    }

    public Stock.GuideStyle getGuideStyle() {
        return Stock.GuideStyle.VOLUMN;
    }

    public Stock.RightStyle getRightStyle() {
        return Stock.RightStyle.rsNone;
    }

    public void hideCross() {
    }

    public boolean isShowCross() {
        return false;
    }

    /**
     * Returning true here lets the detector keep delivering scroll and fling events for the rest
     * of the gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * The listener receives the absolute position of the current event, not the scroll distances.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        if (touchMoveListening != null) {
            touchMoveListening.OnTouchMoveListening(e2.getX(), e2.getY());
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * A tap is not reported as consumed.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public void resetDiagram() {
    }

    /**
     * The list is ignored here; only the loading flag and a redraw are handled.
     */
    public void setData(List list) {
        this.loading = false;
        this.invalidate();
    }

    public void setData_Inc(List lst) {
        this.loading = false;
        this.invalidate();
    }

    public void setDiagramStyle(Stock.DiagramStyle diagramStyle) {
    }

    public void setDigNum(int n) {
    }

    public void setParamMap(HashMap<String, Object> hash) {
    }

    public void setRealTimeData(Object ss) {
        this.invalidate();
    }

    public void setRightStyle(Stock.RightStyle rightStyle) {
    }

    /**
     * enableTouch is not consulted; every event goes to the detector, and its result decides
     * whether this view keeps receiving the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }
}
