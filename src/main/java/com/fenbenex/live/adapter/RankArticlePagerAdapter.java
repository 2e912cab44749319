/*
 * Provides two fixed ranking pages, each a RankOthersFragment built from a type code and its page
 * index, with the titles given in getPageTitle.
 */
package com.fenbenex.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenbenex.live.fragment.RankOthersFragment;

public class RankArticlePagerAdapter extends FragmentPagerAdapter {
    public RankArticlePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gets type 1 and any other position gets type 2. getCount limits positions to
        // 0 and 1.
        return RankOthersFragment.newInstance(position == 0 ? 1 : 2, position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "股评日榜";
            case 1:
                return "股评周榜";
            default:
                return super.getPageTitle(position);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

}
