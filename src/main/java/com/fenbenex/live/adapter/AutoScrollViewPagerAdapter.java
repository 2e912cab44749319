package com.fenbenex.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless carousel pages: with more than one item the pager reports a very large page count and
 * page n shows item n % size, so callers can start in the middle and scroll either way. Pages are
 * built by bindView for every instantiation.
 */
public abstract class AutoScrollViewPagerAdapter<T> extends PagerAdapter {
    private List<T> mList = new ArrayList<>();

    public abstract View bindView(T item);

    /**
     * Replaces the items with a copy of data and redraws.
     */
    public void updateData(List<T> data) {
        mList.clear();
        if (data != null) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The number of items, as opposed to getCount, which is the number of pages.
     */
    public int getRealPageCount() {
        return mList.size();
    }

    @Override
    public int getCount() {
        return mList.size() > 1 ? Integer.MAX_VALUE : mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = bindView(mList.get(position % mList.size()));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
