/*
 * Shows the signed-in user's gold and frozen gold counts and links to the recharge record and
 * coupon screens. The account is fetched again in every onResume, so the counts update after the
 * user returns from another screen. Results arrive through the OnGetAccountListener callbacks.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.UserAccount;
import com.fenbenex.live.model.impl.AccountModelImpl;
import com.fenbenex.live.model.listener.OnGetAccountListener;
import com.fenbenex.live.utils.ErrorUtils;

public class MyCoinActivity extends BaseActivity implements View.OnClickListener, OnGetAccountListener {

    private TextView mTxtCoin, mTxtFrozenGold, mTxtCoupon, mTxtRechargeRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coin);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("我的账户");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is tagged with mTag, and the model reports back to this activity as its
        // listener.
        new AccountModelImpl<>(this, mTag).getAccount();
    }

    @Override
    public void onGetAccountSuccess(UserAccount account) {
        // Both counts are shown as plain numbers with no formatting.
        mTxtCoin.setText(String.valueOf(account.getGoldCount()));
        mTxtFrozenGold.setText(String.valueOf(account.getFrozenGoldCount()));
    }

    @Override
    public void onGetAccountError(Integer code, String msg, VolleyError error) {
        ErrorUtils.onError(this, code, msg, error);
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void setStatusBar() {
        // Applies the same red status bar colour that the other account screens set.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
    }

    @Override
    public void bindViews() {
        mTxtCoin = (TextView) findViewById(R.id.text_coin);
        mTxtCoupon = (TextView) findViewById(R.id.text_coupon);
        mTxtFrozenGold = (TextView) findViewById(R.id.text_frozen_gold);
        mTxtRechargeRecord = (TextView) findViewById(R.id.text_recharge_record);
        // Only the recharge record and coupon rows respond to taps; the coin counts do not.
        mTxtRechargeRecord.setOnClickListener(this);
        mTxtCoupon.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Each tappable row opens its own screen; other view ids are ignored.
        switch (v.getId()) {
            case R.id.text_recharge_record:
                startActivity(new Intent(this, MyRechargeRecordActivity.class));
                break;
            case R.id.text_coupon:
                startActivity(new Intent(this, MyCouponActivity.class));
                break;
        }
    }
}
