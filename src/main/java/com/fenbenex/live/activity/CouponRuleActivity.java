/*
 * Displays the static coupon rules layout with a color_e54545 status bar and the coupon_rule
 * string as the action bar title.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.R;

public class CouponRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_rule);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        // 设置ActionaBar
        getSupportActionBar().setTitle(R.string.coupon_rule);
    }

    /**
     * Left empty because nothing in this layout is read or wired up.
     */
    @Override
    public void bindViews() {

    }
}
