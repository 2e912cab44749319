/*
 * Backs a two-page ViewPager of MyPnoteFragment instances, each created with its page index; page
 * 0 is titled 服务中 and page 1 服务结束, and any other position falls back to the base class title.
 */
package com.fenbenex.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenbenex.live.fragment.MyPnoteFragment;

public class MyPnotePagerAdapter extends FragmentPagerAdapter {

    public MyPnotePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return MyPnoteFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "服务中";
            case 1:
                return "服务结束";
        }

        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return 2;
    }

}
