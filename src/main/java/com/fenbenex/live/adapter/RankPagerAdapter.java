/*
 * Builds a four-page ranking pager. Position 2 is the article-ranking fragment, and positions 0, 1
 * and 3 are RankOthersFragment pages created with type 3 and their own position.
 */
package com.fenbenex.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenbenex.live.fragment.RankArticleFragment;
import com.fenbenex.live.fragment.RankOthersFragment;

public class RankPagerAdapter extends FragmentPagerAdapter {
    public RankPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 2) {
            return RankArticleFragment.newInstance();
        } else {
            return RankOthersFragment.newInstance(3, position);
        }
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow positions 0, 1 and 2. Any other position, 3 included, gets the last title.
        if (position == 0) {
            return "热门榜";
        }
        if (position == 1) {
            return "服务榜";
        }
        if (position == 2) {
            return "股评榜";
        }
        return "新晋榜";
    }

}
