/*
 * Shows the logged-in user's name, a gender-based avatar icon and VIP membership state above
 * tabbed unlock-record pages. The pager and SlidingTabLayout are built once in onCreate. onResume
 * calls init each time the screen comes back, re-reading user info from LiveApplication and
 * requesting the membership check again, so a purchase made on GoldVipActivity can appear on
 * return. The check's reply sets the three VIP text views; a failed check leaves them as they
 * were.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.MyUnlockRecordPagerAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.MemberCheck;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.UrlHelper;

public class MyUnlockRecordActivity extends BaseActivity {

    private SlidingTabLayout mTab;
    private ViewPager mPager;

    private MyUnlockRecordPagerAdapter mPagerAdapter;



    private TextView mTxtUsername;
    private TextView mTxtVipTop;
    private TextView mTxtVipBottom;
    private TextView mTxtVipRight;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_unlock_record);

        mTxtTitle.setText("我的解锁记录");

        mPagerAdapter = new MyUnlockRecordPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // mPager and mTab are assigned only in bindViews, so they must be bound before this runs.
        mTab.setViewPager(mPager);
    }

    @Override
    public void bindViews() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mTab = (SlidingTabLayout) findViewById(R.id.tab);

        mTxtUsername = (TextView) findViewById(R.id.text_name);
        mTxtVipTop = (TextView) findViewById(R.id.text_vip_top);
        mTxtVipBottom = (TextView) findViewById(R.id.text_vip_bottom);
        mTxtVipRight = (TextView) findViewById(R.id.text_vip_right);

        mTxtVipRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens GoldVipActivity whether or not the user is a member; only the label
                // changes, between the renew and open texts.
                Intent intent = new Intent(MyUnlockRecordActivity.this, GoldVipActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    public void init(){
        // When the user is not logged in, nothing is filled in and no membership request is sent.
        if (LiveApplication.getInstance().isLogin()){
            mTxtUsername.setText(LiveApplication.getInstance().getUserInfo().getNick_name());
            //设置性别
            int gender = 0;
            // A null sex counts as 0. A value of 1 picks the male icon, and any other value, such
            // as 2, picks the female icon.
            if (LiveApplication.getInstance().getUserInfo().getSex()!=null){
                gender = LiveApplication.getInstance().getUserInfo().getSex();
            }
            if (gender == 0){
                mTxtUsername.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_head_default, 0, 0, 0);
            } else if (gender == 1){
                mTxtUsername.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_head_male, 0, 0, 0);
            } else {
                mTxtUsername.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_head_female, 0, 0, 0);
            }
            checkMember();
        }
    }

    /*-------------------------------会员开通相关---------------------------------*/
    private void checkMember(){
        // Sends mTag plus the IP, source and session parameters and parses the body as
        // BaseBean<MemberCheck>; replies arrive in memberListener.
        new SStarRequestBuilder<MemberCheck>()
                .url(UrlHelper.getNewApiUrl("user/member_service/check"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<MemberCheck>>(){}.getType())
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(memberListener)
                .build()
                .execute();
    }
    private SStarRequestListener<MemberCheck> memberListener = new SStarRequestListener<MemberCheck>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<MemberCheck> response) {
            MemberCheck memberCheck = response.getData();
            // Null data means no active membership: the top line is hidden, and the bottom line
            // shows a fixed title at the larger size instead of an expiry date.
            if (memberCheck!=null){
                mTxtVipTop.setVisibility(View.VISIBLE);
                mTxtVipTop.setText(memberCheck.getProduct_name());
                mTxtVipTop.setTextSize(16);
                // Only the part of end_date before the first "T" is shown; split("T")[0] returns
                // the whole string when there is no T.
                mTxtVipBottom.setText("有效期至"+memberCheck.getEnd_date().split("T")[0]);
                mTxtVipBottom.setTextSize(12);
                mTxtVipRight.setText("续费会员>");
            }else {
                mTxtVipTop.setVisibility(View.GONE);
                mTxtVipBottom.setText("证券之星VIP会员");
                mTxtVipBottom.setTextSize(16);
                mTxtVipRight.setText("立即开通>");
            }
        }

        @Override
        public void onFailure(Integer code, String msg, VolleyError error) {

        }

        @Override
        public void onEnd() {

        }
    };



}
