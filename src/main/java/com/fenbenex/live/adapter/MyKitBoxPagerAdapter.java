/*
 * Supplies a two-page ViewPager: page 0 is a MyPnoteFragment and page 1 a MyKitBoxFragment, each
 * created with its page index and titled 笔记 and 宝箱.
 */
package com.fenbenex.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenbenex.live.fragment.MyKitBoxFragment;
import com.fenbenex.live.fragment.MyPnoteFragment;

public class MyKitBoxPagerAdapter extends FragmentPagerAdapter {

    public MyKitBoxPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields a MyKitBoxFragment; getCount keeps positions at 0 and
        // 1.
        if (position == 0)
            return MyPnoteFragment.newInstance(position);
        else
            return MyKitBoxFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "笔记";
            case 1:
                return "宝箱";
        }

        // Positions outside 0 and 1 fall back to the base class title.
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return 2;
    }

}
