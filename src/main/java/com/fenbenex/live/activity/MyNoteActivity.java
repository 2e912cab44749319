/*
 * Shows the user's notes as tabs over a ViewPager whose pages come from MyNotePagerAdapter, with a
 * title from a string resource. On destroy, it cancels image loads tagged with this activity.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.MyNotePagerAdapter;

public class MyNoteActivity extends BaseActivity {

    private ViewPager mPager;
    private TabLayout mTab;
    private MyNotePagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_note);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.user_center_note);
        mPagerAdapter = new MyNotePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // Creates one tab per adapter page and keeps the tabs and pages in step.
        mTab.setupWithViewPager(mPager);
    }

    @Override
    public void bindViews() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mTab = (TabLayout) findViewById(R.id.tab);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending Picasso loads tagged with this activity so none complete after it is
        // gone.
        Picasso.with(getApplicationContext()).cancelTag(this);
    }
}
