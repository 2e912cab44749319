/*
 * Supplies a two-page pager, with the single-item favorites fragment on page 0, the series
 * favorites fragment on page 1, and fixed page titles. instantiateItem copies whatever fragment
 * the FragmentManager actually attaches into the public fields. After a recreate, those fields
 * therefore point at the restored fragments rather than the ones built at construction.
 */
package com.fenbenex.live.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenbenex.live.fragment.DanPianFavFragment;
import com.fenbenex.live.fragment.SeriesFavFragment;

public class MyFavPagerAdapter extends FragmentPagerAdapter {

    /**
     * Created once with the adapter, and replaced by the instances the pager actually shows (the
     * restored ones after a recreate), so callers can reach the fragments through these fields.
     */
    public DanPianFavFragment danPianFavFragment = DanPianFavFragment.newInstance();
    public SeriesFavFragment seriesFavFragment = SeriesFavFragment.newInstance();


    public MyFavPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return danPianFavFragment;
        } else {
            return seriesFavFragment;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super returns the fragment the manager already holds for this position, or else one from
        // getItem. The casts assume position 0 always holds the single-item type.
        Fragment shown = (Fragment) super.instantiateItem(container, position);
        if (position == 0) {
            danPianFavFragment = (DanPianFavFragment) shown;
        } else {
            seriesFavFragment = (SeriesFavFragment) shown;
        }
        return shown;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "单篇";
            case 1:
                return "系列";
            default:
                return super.getPageTitle(position);
        }
    }

    /**
     * Fixed at two pages, matching the two branches in getItem and the titles in getPageTitle.
     */
    public int getCount() {
        return 2;
    }
}
