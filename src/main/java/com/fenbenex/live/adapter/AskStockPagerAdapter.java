package com.fenbenex.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenbenex.live.bean.AskStockCastRoom;
import com.fenbenex.live.fragment.AskStockTeacherFragment;

import java.util.List;

/**
 * One teacher card per cast room. Each page gets only its position and reads its room from the
 * parent AskStockFragment, so the list passed here must be the one that fragment serves.
 */
public class AskStockPagerAdapter extends FragmentStatePagerAdapter {
    private List<AskStockCastRoom> mList;

    public AskStockPagerAdapter(FragmentManager fm, List<AskStockCastRoom> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return AskStockTeacherFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
