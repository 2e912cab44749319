package com.zalvania.emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenbenex.live.views.DotGroup;

/**
 * The emoji panel: pages of emoji grids to swipe through, with a page dot row below.
 */
public class EmotionFragment extends Fragment {

    private static final String ARG_POSITION = "position";
    /**
     * Rows per page. With 7 columns a page holds 20 emoji and the delete cell.
     */
    private static final int ROW_NUM = 3;

    public static EmotionFragment newInstance(int position) {
        EmotionFragment fragment = new EmotionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int columnNum = getResources().getInteger(R.integer.column_num);
        int spacing = getResources().getDimensionPixelOffset(R.dimen.horizontalspacing);
        // Every page is full but for its last cell, which is the delete cell.
        SmileManager.countPageSize = columnNum * ROW_NUM - 1;
        int size = SmileManager.getSmileList().size();
        int pageCount = (size + SmileManager.countPageSize - 1) / SmileManager.countPageSize;

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        ViewPager pager = new ViewPager(getActivity());
        // The pages are fragments, so the pager needs an id of its own.
        pager.setId(View.generateViewId());
        // Tall enough for ROW_NUM rows of the adapter's square cells and the gaps between them.
        int width = getResources().getDisplayMetrics().widthPixels;
        int itemWidth = (width - spacing * (columnNum - 1)) / columnNum;
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemWidth * ROW_NUM + spacing * (ROW_NUM - 1)));

        final DotGroup dots = new DotGroup(getActivity());
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dotParams.topMargin = spacing;
        dotParams.bottomMargin = spacing;
        root.addView(dots, dotParams);

        pager.setAdapter(new GridPagerAdapter(getChildFragmentManager(), pageCount,
                getArguments().getInt(ARG_POSITION)));
        dots.init(pageCount);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dots.setCurrentItem(position);
            }
        });
        return root;
    }
}
