/*
 * Supplies five fixed tabs of ThreeDayCountFragment, created eagerly with indices 0 to 4 and
 * titled by period. getItem hands out those instances. instantiateItem records whichever fragment
 * the FragmentManager actually attaches, so getCurrentFragment returns the live one for a tab.
 */
package com.fenbenex.live.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenbenex.live.fragment.ThreeDayCountFragment;

public class StageCountPagerAdapter extends FragmentPagerAdapter{

    /**
     * Holds the instances the pager actually shows so getCurrentFragment can look them up by position.
     */
    ThreeDayCountFragment[] fragments = new ThreeDayCountFragment[5];

    /**
     * Created along with the adapter. The index passed to newInstance matches the page position
     * and its title.
     */
    ThreeDayCountFragment fragment = ThreeDayCountFragment.newInstance(0);
    ThreeDayCountFragment fragment1 = ThreeDayCountFragment.newInstance(1);
    ThreeDayCountFragment fragment2 = ThreeDayCountFragment.newInstance(2);
    ThreeDayCountFragment fragment3 = ThreeDayCountFragment.newInstance(3);
    ThreeDayCountFragment fragment4 = ThreeDayCountFragment.newInstance(4);

    public StageCountPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
        fragments[0] = fragment;
        fragments[1] = fragment1;
        fragments[2] = fragment2;
        fragments[3] = fragment3;
        fragments[4] = fragment4;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return fragment;
            case 1:
                return fragment1;
            case 2:
                return fragment2;
            case 3:
                return fragment3;
            case 4:
                return fragment4;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Fixed at five to match the array, the getItem cases and the titles.
        return 5;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass may return a fragment the FragmentManager already holds instead of
        // calling getItem. So this result, not the field, is stored for this position.
        ThreeDayCountFragment shown = (ThreeDayCountFragment) super.instantiateItem(container, position);
        fragments[position] = shown;
        return shown;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "3日";
            case 1:
                return "5日";
            case 2:
                return "20日";
            case 3:
                return "60日";
            case 4:
                return "52周";
            default:
                return super.getPageTitle(position);
        }
    }

    /**
     * Position must be 0 to 4, or it falls outside the array.
     */
    public ThreeDayCountFragment getCurrentFragment(int position){
        return fragments[position];
    }
}
