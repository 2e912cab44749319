/*
 * Supplies one page fragment per Menu entry for a ViewPager. The fragment class is picked from the
 * entry's type, and the entry's carousel, banner and second banner are passed to it. Page titles
 * come from the entry's name. getItemPosition always reports POSITION_NONE, so after setList every
 * existing page is dropped and rebuilt from the new list.
 */
package com.fenbenex.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenbenex.live.bean.Menu;
import com.fenbenex.live.fragment.ColumnFragment;
import com.fenbenex.live.fragment.FreeNewsFragment;
import com.fenbenex.live.fragment.RecommendFragment;

import java.util.List;

public class NewsPagerAdapter extends FragmentStatePagerAdapter {

    private List<Menu> mList;

    public NewsPagerAdapter(FragmentManager fm, List<Menu> list) {
        super(fm);
        mList = list;
    }

    /**
     * Keeps the given list reference as is, so later changes to that list show up at the next
     * pager query.
     */
    public void setList(List<Menu> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        String type = mList.get(position).type;
        Fragment fragment;
        // HomeColumn and SpecialColumn get their own fragments. Any other type, null included,
        // falls to the free-news fragment, which also receives the entry's category.
        if ("HomeColumn".equals(type)) {
            fragment = RecommendFragment.newInstance(mList.get(position).carousel_adv,
                    mList.get(position).banner,
                    mList.get(position).second_banner);
        } else if ("SpecialColumn".equals(type)) {
            fragment = ColumnFragment.newInstance(mList.get(position).carousel_adv,
                    mList.get(position).banner,
                    mList.get(position).second_banner);
        } else {
            fragment = FreeNewsFragment.newInstance(
                    mList.get(position).category,
                    mList.get(position).carousel_adv,
                    mList.get(position).banner,
                    mList.get(position).second_banner);
        }
        return fragment;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).name;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
