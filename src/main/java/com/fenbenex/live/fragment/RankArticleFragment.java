/*
 * Shows ranked articles as tabbed pages: a TabLayout is bound to a ViewPager whose
 * RankArticlePagerAdapter supplies the pages.
 */
package com.fenbenex.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.RankArticlePagerAdapter;

public class RankArticleFragment extends BaseFragment {

    private TabLayout mTab;
    private ViewPager mPager;
    private RankArticlePagerAdapter mPagerAdapter;

    public RankArticleFragment() {}

    public static RankArticleFragment newInstance() {
        RankArticleFragment fragment = new RankArticleFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rank_article,
                container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPager = (ViewPager) view.findViewById(R.id.viewpager);
        mTab = (TabLayout) view.findViewById(R.id.tab);

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        mPagerAdapter = new RankArticlePagerAdapter(getChildFragmentManager());

        mPager.setAdapter(mPagerAdapter);

        // Builds the tabs from the adapter's pages and keeps the tab selection and the swiped page
        // in step.
        mTab.setupWithViewPager(mPager);
    }
}
