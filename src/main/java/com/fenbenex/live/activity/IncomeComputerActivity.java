/*
 * Shows the income calculator as tabbed pages: the pager gets an IncomeComputerPagerAdapter and
 * the TabLayout mirrors its pages.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.IncomeComputerPagerAdapter;

/**
 * 收益计算器Activity
 **/
public class IncomeComputerActivity extends BaseActivity {

    private ViewPager mPager;
    private TabLayout mTab;

    private IncomeComputerPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_income_computer);
        mTxtTitle.setText("收益计算器");

        // mPager and mTab are used right after setContentView, so this relies on bindViews having
        // filled them by then.
        mPagerAdapter = new IncomeComputerPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab and page
        // selection in sync.
        mTab.setupWithViewPager(mPager);
    }

    @Override
    public void bindViews() {
        mPager = findViewById(R.id.viewpager);
        mTab = findViewById(R.id.tab);
    }
}
