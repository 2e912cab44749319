/*
 * Supplies three fixed tabs of unlock records, each backed by its own fragment and titled by
 * getPageTitle.
 */
package com.fenbenex.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenbenex.live.fragment.DanPianUnlockFragment;
import com.fenbenex.live.fragment.FuFeiZhuanLanFragment;
import com.fenbenex.live.fragment.ToolFragment;

public class MyUnlockRecordPagerAdapter extends FragmentPagerAdapter {
    public MyUnlockRecordPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
        // Positions 0 and 1 are matched explicitly, and any other position gets the third
        // fragment.
        if (position == 0) {
            return FuFeiZhuanLanFragment.newInstance();
        }
        if (position == 1) {
            return ToolFragment.newInstance();
        }
        return DanPianUnlockFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "专栏";
            case 1:
                return "工具";
            case 2:
                return "单篇";
        }
        // Positions outside 0 to 2 fall back to the default title.
        return super.getPageTitle(position);
    }
}
