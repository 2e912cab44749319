/*
 * Pages one category's content into tabs. The first page lists columns, and every later page shows
 * courses for the same category. The caller supplies the page count.
 */
package com.fenbenex.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenbenex.live.fragment.JPKeFragment;
import com.fenbenex.live.fragment.NewColumnFragment;

public class NewColumnPagerAdapter extends FragmentPagerAdapter {
    String category;
    int count;
    public NewColumnPagerAdapter(FragmentManager fm, String category, int count) {
        super(fm);
        this.category = category;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return NewColumnFragment.newInstance(category);
        } else {
            return JPKeFragment.newInstance(category);
        }
    }

    @Override
    public int getCount() {
        // Returned as given to the constructor. Titles exist only for positions 0 and 1, so any
        // page past these gets the default title and repeats the course fragment.
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "精选";
            case 1:
                return "大师课";
        }
        return super.getPageTitle(position);
    }
}
