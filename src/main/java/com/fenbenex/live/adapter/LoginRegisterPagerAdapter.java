package com.fenbenex.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenbenex.live.fragment.LoginFragment;
import com.fenbenex.live.fragment.RegisterFragment;

/**
 * "注册" at 0 and "登录" at 1, the "page" values that KitBoxFragment sends for its register and
 * login buttons.
 */
public class LoginRegisterPagerAdapter extends FragmentPagerAdapter {

    public LoginRegisterPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return RegisterFragment.newInstance();
        }
        return LoginFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "注册" : "登录";
    }

    @Override
    public int getCount() {
        return 2;
    }
}
