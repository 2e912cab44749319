package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Small replacement of zhy's TagAdapter: the tags of a TagFlowLayout, holding only the members
 * this app uses. A subclass makes each tag's view in getView.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
