/*
 * Shows a ViewPager filled by LoginRegisterPagerAdapter, with a TabLayout bound to it, and opens
 * on the page index given by the intent's "page" extra. When RegisterFragment reports a successful
 * registration, the pager switches to index 1.
 */
package com.fenbenex.live.activity;

import android.os.Build;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.LoginRegisterPagerAdapter;
import com.fenbenex.live.fragment.RegisterFragment;

public class LoginRegisterActivity extends BaseActivity implements RegisterFragment.OnRegisterSuccessListener {

    private AppBarLayout mAppBar;
    private ViewPager mPager;
    private LoginRegisterPagerAdapter mPagerAdapter;
    private TabLayout mTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        // Index of the page to open. It is 1 when the intent has no "page" extra, which is also
        // the index onRegisterSuccess moves to.
        int page = getIntent().getIntExtra("page", 1);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        // View.setElevation exists only from API 21, so older devices skip the call. mAppBar,
        // mPager and mTab are assigned in bindViews, which has to have run before this point or
        // these calls throw NullPointerException.
        if (Build.VERSION.SDK_INT >= 21) {
            mAppBar.setElevation(0);
        }
        mPagerAdapter = new LoginRegisterPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // The tabs take their count and titles from the pager's adapter, so the adapter is set on
        // the pager first.
        mTab.setupWithViewPager(mPager);
        // Runs after the tabs are linked, so the selected tab matches the opening page.
        mPager.setCurrentItem(page);
    }

    @Override
    public void bindViews() {
        mAppBar = (AppBarLayout) findViewById(R.id.appbar);
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mTab = (TabLayout) findViewById(R.id.tabs);
    }

    @Override
    public void bindToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(mToolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow acts like the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void onRegisterSuccess(String userName, String pwd) {
        // The user name and password are ignored; only the pager moves, to index 1.
        mPager.setCurrentItem(1);
    }
}
