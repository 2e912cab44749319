/*
 * Supplies the fragments for a four-page pager. Page 0 is EntryMainFragment and page 2 is
 * AskStockFragment; every other position, here 1 and 3, gets its own new MyFragment.
 */
package com.fenbenex.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenbenex.live.fragment.AskStockFragment;
import com.fenbenex.live.fragment.EntryMainFragment;
import com.fenbenex.live.fragment.MyFragment;

public class EntryPagerAdapter extends FragmentPagerAdapter {

    public EntryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return EntryMainFragment.newInstance();
        } else if (position == 2) {
            return AskStockFragment.newInstance();
        } else   {
            return MyFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
