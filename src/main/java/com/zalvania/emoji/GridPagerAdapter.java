/*
 * Supplies a FragmentPagerAdapter with one EmotionGridFragment per page, using the page count
 * fixed at construction.
 */
package com.zalvania.emoji;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class GridPagerAdapter extends FragmentPagerAdapter {

    private int pageCount;
    private int fragmentPosition;
    
    public GridPagerAdapter(FragmentManager fm,int pCount, int position) {
        super(fm);
        pageCount = pCount;
        fragmentPosition = position;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page fragment receives its own page index plus the fragmentPosition given to the
        // constructor.
        return EmotionGridFragment.newInstance(position,fragmentPosition);
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
