/*
 * Pages the gift grid, one GiftFragment per page, each given its page index and the per-page cell
 * count.
 */
package com.fenbenex.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenbenex.live.fragment.GiftFragment;

public class GiftPagerAdapter extends FragmentPagerAdapter {
    private int count;
    private int totalSize;

    public GiftPagerAdapter(FragmentManager fgManager, int count, int totalSize) {
        super(fgManager);
        this.count = count;
        this.totalSize = totalSize;
    }

    @Override
    public int getCount() {
        // six gifts per page
        return totalSize % 6 == 0 ? totalSize / 6 : totalSize / 6 + 1;
    }

    @Override
    public Fragment getItem(int i) {
        return GiftFragment.newInstance(i, count);
    }
}
