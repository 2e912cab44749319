/*
 * Builds a StockDetailFragment page for each stock identifier string, using FragmentPagerAdapter.
 * With more than one entry it reports 1000 pages and maps each page back onto the list by
 * remainder, so swiping wraps around the list. destroyItem removes each fragment in its own
 * committed transaction instead of the superclass detaching it for reuse.
 */
package com.fenbenex.live.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.fenbenex.live.fragment.StockDetailFragment;

import java.util.List;

public class StockDetailPagerAdapter extends FragmentPagerAdapter {
    private List<String> mList;

    public StockDetailPagerAdapter(FragmentManager fm, List<String> mList) {
        super(fm);
        this.mList = mList;
    }

    @Override
    public Fragment getItem(int position) {
        // Example: with 3 entries, page 7 gives 7 % 3 = 1, which is the second string.
        return StockDetailFragment.newInstance(mList.get(position % getRealCount()));
    }

    @Override
    public int getCount() {
        // A single entry reports one page, so there is nothing to wrap to.
        if (mList.size() == 1) return 1;
        else return 1000;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        FragmentTransaction mCurTransaction = fragment.getFragmentManager().beginTransaction();
        mCurTransaction.remove(fragment);
        mCurTransaction.commit();
    }

    /**
     * The number of distinct pages, as opposed to the page count the pager sees.
     */
    public int getRealCount() {
        return mList.size();
    }
}
