/*
 * Records whether a finger is on the list. It watches events in dispatchTouchEvent, before the
 * list handles them, and passes each event on unchanged. isTouched becomes true on down and false
 * on up or cancel. Events from extra pointers leave it as it is.
 */
package com.fenbenex.live.stock.newk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 成交明细列表，记录手指是否按在列表上（按住时外层不做下拉刷新）
 */
public class TradeListView extends ListView {

    private boolean isTouched;

    public TradeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouched = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouched = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isTouched() {
        return isTouched;
    }
}
