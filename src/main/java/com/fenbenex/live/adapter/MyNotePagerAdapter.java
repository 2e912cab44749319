/*
 * Backs a two-page ViewPager whose pages are MyNoteFragment instances built with their page index,
 * titled 已回答 for page 0 and 未回答 for page 1; other positions fall back to the base class title.
 */
package com.fenbenex.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenbenex.live.fragment.MyNoteFragment;

public class MyNotePagerAdapter extends FragmentPagerAdapter {

    public MyNotePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return MyNoteFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "已回答";
            case 1:
                return "未回答";
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return 2;
    }

}
