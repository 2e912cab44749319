/*
 * Shows a titled screen whose tabs and pages come from MyPnotePagerAdapter, with the tab strip
 * linked to the pager so that selecting a tab or swiping a page moves the other.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.MyPnotePagerAdapter;

public class MyPnoteActivity extends BaseActivity {

    private ViewPager mPager;
    private TabLayout mTab;

    private MyPnotePagerAdapter mPagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pnote);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle("我的投资笔记");

        mPagerAdapter = new MyPnotePagerAdapter(getSupportFragmentManager());
        // onCreate never assigns mPager or mTab itself; it relies on bindViews having filled them
        // from the layout set above.
        mPager.setAdapter(mPagerAdapter);
        mTab.setupWithViewPager(mPager);
    }

    @Override
    public void setStatusBar() {
        // Tints the status bar with the color_e54545 resource, passing 0 as the alpha argument.
        StatusBarUtil.setColor(this,getResources().getColor(R.color.color_e54545),0);
    }

    @Override
    public void bindViews() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mTab = (TabLayout) findViewById(R.id.tab);
    }
}
