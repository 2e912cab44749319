/*
 * Feeds a two-tab pager of calculators. It returns a fresh fragment from each calculator's factory
 * per page, plus a fixed tab title per position.
 */
package com.fenbenex.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenbenex.live.fragment.BreakevenSellFragment;
import com.fenbenex.live.fragment.InvestIncomeFragment;

/**
 * Two calculator pages: "投资收益" at 0 and "保本卖出" at 1.
 */
public class IncomeComputerPagerAdapter extends FragmentPagerAdapter {

    public IncomeComputerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives the investment-income calculator; any other position, in practice 1
        // since getCount is 2, gives the breakeven one.
        if (position == 0) {
            return InvestIncomeFragment.newInstance();
        }
        return BreakevenSellFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "投资收益" : "保本卖出";
    }

    @Override
    public int getCount() {
        return 2;
    }
}
