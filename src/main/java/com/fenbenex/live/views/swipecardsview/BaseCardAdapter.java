/*
 * Subclasses of this abstract adapter supply a card layout id, an item count and per-position
 * binding, with three visible cards by default.
 */
package com.fenbenex.live.views.swipecardsview;

import android.view.View;

public abstract class BaseCardAdapter<T> {

    public abstract int getCardLayoutId();

    public abstract int getCount();

    public abstract void onBindData(int position, View cardView);

    /**
     * 可见卡片数量，默认为3，子类可重写以指定显示的数量
     */
    public int getVisibleCardCount() {
        return 3;
    }

}
