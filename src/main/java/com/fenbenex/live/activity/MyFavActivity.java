/*
 * Shows the user's favourites on a two-page tabbed pager, with one toolbar edit button shared by
 * both pages. The button toggles edit mode only on the page being shown. Changing page turns edit
 * mode off on any fragment that is still editing, so a hidden page never stays in edit mode. The
 * pager adapter holds the two fragments that these listeners call.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.MyFavPagerAdapter;
import com.fenbenex.live.fragment.DanPianFavFragment;
import com.fenbenex.live.fragment.SeriesFavFragment;

/**
 * 我的收藏
 */
public class MyFavActivity extends BaseActivity implements DanPianFavFragment.OnGetStatusListener, SeriesFavFragment.OnGetStatusListener {

    private SlidingTabLayout mTab;
    private ViewPager mPager;

    TextView mTxtEdit;

    private MyFavPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fav);
        // mTxtTitle is not assigned in this file, so it must already be bound when this line runs.
        mTxtTitle.setText("我的收藏");

        // The adapter is created here, after bindViews has added the page listener, and that
        // listener reads the adapter's fragments.
        mPagerAdapter = new MyFavPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mTab.setViewPager(mPager);
    }

    @Override
    public void bindViews() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mTab = (SlidingTabLayout) findViewById(R.id.tab);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Both fragments are checked, because the page left behind could be either one.
                if (mPagerAdapter.danPianFavFragment.isEdit()) {
                    mPagerAdapter.danPianFavFragment.editClick();
                }
                if (mPagerAdapter.seriesFavFragment.isEdit()) {
                    mPagerAdapter.seriesFavFragment.editClick();
                }
            }
        });
        mTxtEdit = (TextView) findViewById(R.id.text_edit);
        // The edit button toggles only the visible page: page 0 uses danPianFavFragment and any
        // other page uses seriesFavFragment.
        mTxtEdit.setOnClickListener(view -> {
            if (mPager.getCurrentItem() == 0) {
                mPagerAdapter.danPianFavFragment.editClick();
            } else {
                mPagerAdapter.seriesFavFragment.editClick();
            }
        });
    }


    @Override
    public TextView getTextView() {
        // Returns the shared edit button found in bindViews; it is null until bindViews has run.
        return mTxtEdit;
    }


}
