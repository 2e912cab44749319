/*
 * Shows a titled, tabbed pager whose pages come from MyKitBoxPagerAdapter. bindViews supplies the
 * pager and tab views, which onCreate then links.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.MyKitBoxPagerAdapter;

public class MyKitBoxActivity extends BaseActivity {

    private ViewPager mPager;
    private TabLayout mTab;
    private MyKitBoxPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_kit_box);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("宝箱&笔记");
        mPagerAdapter = new MyKitBoxPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // Creates one tab per adapter page and keeps the tab selection and the swiped page in
        // step.
        mTab.setupWithViewPager(mPager);
    }

    @Override
    public void bindViews() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mTab = (TabLayout) findViewById(R.id.tab);
    }

    @Override
    public void setStatusBar() {
        // Replaces the base status bar styling with a solid red shade.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
    }
}
