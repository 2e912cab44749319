/*
 * Supplies the fragment pages and tab titles for a room screen, passing the room number into every
 * page and the VIP flag into the first two. getItem builds a fresh fragment for positions 0 to 3
 * and remembers it in baseFragments, so getFragment can return it later. The caller decides the
 * page count.
 */
package com.fenbenex.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenbenex.live.fragment.ArticleFragment;
import com.fenbenex.live.fragment.BaseFragment;
import com.fenbenex.live.fragment.InteractionFragment;
import com.fenbenex.live.fragment.KitBoxFragment;
import com.fenbenex.live.fragment.LiveFragment;

public class MainPagerAdapter extends FragmentPagerAdapter{

    /**
     * Filled only by getItem, so a slot stays null until the pager has asked for that position;
     * only indices 0 to 3 are ever written.
     */
    private BaseFragment[] baseFragments = new BaseFragment[6];
    private String castRoomNum;
    private boolean isVip;
    private int count;
    private int column_category;

    public MainPagerAdapter(FragmentManager fm, String castRoomNum, boolean isVip, int count) {
        super(fm);
        this.castRoomNum = castRoomNum;
        this.isVip = isVip;
        this.count = count;
    }
    /**
     * Returns null for any position getItem has not built yet.
     */
    public BaseFragment getFragment(int position){
       return baseFragments[position];
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                baseFragments[position] = LiveFragment.newInstance(castRoomNum, isVip);
                return baseFragments[position];
            case 1:
                baseFragments[position] = InteractionFragment.newInstance(castRoomNum, isVip);
                return baseFragments[position];
            case 2:
                baseFragments[position] = ArticleFragment.newInstance(castRoomNum);
                return baseFragments[position];
            case 3:
                baseFragments[position] = KitBoxFragment.newInstance(castRoomNum);
                return baseFragments[position];
        }
        return null;
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Titles exist for positions 0 to 3; any other position gets null.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position){
            case 0:
                return "解盘";
            case 1:
                return "互动";
            case 2:
                return "文章";
            case 3:
                return "笔记";
        }
        return null;
    }
}
