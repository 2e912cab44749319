/*
 * Shows the ranking pages in a ViewPager with linked tabs, opening on the index given by the
 * "page" extra (default 0). After the tabs are built from the adapter, each tab is narrowed and
 * its title text enlarged.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.RankPagerAdapter;

public class RankActivity extends BaseActivity {

    private TabLayout mTab;
    private ViewPager mPager;
    private RankPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        mPagerAdapter = new RankPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mTab.setupWithViewPager(mPager);

        // The TabLayout's first child holds one view per tab. Each tab gets half its left padding
        // on both sides and no vertical padding, so 24 becomes 12 left and right. Its second child
        // is cast to TextView and set to 16sp.
        LinearLayout layout = (LinearLayout) mTab.getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            LinearLayout ll_tab = (LinearLayout) layout.getChildAt(i);
            int padding = ll_tab.getPaddingLeft() / 2;
            ll_tab.setPadding(padding, 0, padding, 0);
            TextView title = (TextView) ll_tab.getChildAt(1);
            title.setTextSize(16);
        }

        int pageIndex = getIntent().getIntExtra("page", 0);
        // ViewPager clamps an index outside the adapter's range.
        mPager.setCurrentItem(pageIndex);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels Picasso requests tagged with this activity.
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public void bindViews() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mTab = (TabLayout) findViewById(R.id.tabs);
    }

    @Override
    public void bindToolbar() {
        // The navigation arrow acts as the back button, and the toolbar shows no title.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
