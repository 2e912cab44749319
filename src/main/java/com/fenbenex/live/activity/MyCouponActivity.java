/*
 * Lists the user's coupons in one of two modes chosen by the intent extra "coupon_flag". With flag
 * 0 the screen only lets the user browse every coupon and hides the bottom bar. With any other
 * value it fetches the coupons that the given kit box may use. A tap then selects or deselects one
 * coupon, and Confirm returns its id and price to the caller with result code 1000.
 * Pull-to-refresh and the first posted load both go through getCoupons.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.MyCouponAdapter;
import com.fenbenex.live.bean.Coupon;
import com.fenbenex.live.model.impl.MyCouponModelImpl;
import com.fenbenex.live.model.listener.OnGetMyCouponListener;
import com.fenbenex.live.utils.ErrorUtils;

import java.util.List;

/**
 * 我的持有的卡券
 */
public class MyCouponActivity extends BaseActivity implements View.OnClickListener, OnGetMyCouponListener {
    private ListView mList;
    private SwipeRefreshLayout mRefresh;
    private MyCouponAdapter mAdapter;
    private View mBottom, mCouponRule;

    // 为 0 时不可选择卡券，隐藏底部栏
    private int flag;

    private TextView mTxtConfirm, mTxtCancel;
    private int couponId;//初始化的卡券id
    private int couponPrice;//初始化的卡券抵现
    /**
     * Only used by the picking mode, to ask for the coupons valid for this kit box.
     */
    private long kitBoxId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle(R.string.coupon);

        // Each missing extra defaults to 0, which means browse mode, no kit box and no coupon
        // already chosen.
        flag = getIntent().getIntExtra("coupon_flag", 0);
        kitBoxId = getIntent().getLongExtra("kit_box_id", 0L);
        couponId = getIntent().getIntExtra("coupon_id", 0);
        couponPrice = getIntent().getIntExtra("coupon_price", 0);
        mBottom.setVisibility(flag == 0 ? View.GONE : View.VISIBLE);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCoupons();
            }
        });
        mList.setOnItemClickListener(itemClickListener);
        mAdapter = new MyCouponAdapter(this, flag);
        // Marks the coupon the caller had already chosen, so reopening the picker shows the
        // earlier choice.
        mAdapter.setCheckedId(couponId);
        mList.setAdapter(mAdapter);
        // Posted so the spinner shows once the layout is ready; the first fetch runs in the same
        // step.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                getCoupons();
            }
        });
    }

    /** Browsing lists all my coupons; picking lists those this kit box may use. */
    private void getCoupons() {
        // A new model is built for each fetch, bound to this listener and mTag.
        MyCouponModelImpl model = new MyCouponModelImpl(this, mTag);
        if (flag == 0) {
            model.getCouponList();
        } else {
            model.getEffectiveCouponList(kitBoxId);
        }
    }

    @Override
    public void onGetCouponListSuccess(List<Coupon> coupons) {
        mRefresh.setRefreshing(false);
        // Each result replaces the whole list, because there is no paging.
        mAdapter.reset();
        mAdapter.addList(coupons);
        mAdapter.notifyDataSetChanged();
        // The empty message is only shown here and is not hidden again by a later non-empty
        // result.
        if (coupons == null || coupons.size() == 0) {
            mTextEmpty.setText(R.string.no_data);
            mTextEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetCouponListError(Integer code, String msg, VolleyError error) {
        mRefresh.setRefreshing(false);
        ErrorUtils.onError(this, code, msg, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps do nothing in browse mode.
            if (flag == 0) return;

            Coupon coupon = (Coupon) parent.getItemAtPosition(position);
            // Tapping the checked coupon clears the choice to id 0 and price 0. Tapping another
            // coupon, such as id 7 costing 5, makes couponId 7 and couponPrice 5.
            if (coupon.getCoupon_user_id().intValue() == mAdapter.getCheckedId()) {
                mAdapter.setCheckedId(0);
                couponId = 0;
                couponPrice = 0;
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.setCheckedId(coupon.getCoupon_user_id());
                couponId = coupon.getCoupon_user_id();
                couponPrice = coupon.getCoupon_cost();
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void bindViews() {
        mCouponRule = findViewById(R.id.frame_coupon_rule);
        mEmptyView = findViewById(R.id.linear_empty);
        mTextEmpty = (TextView) findViewById(R.id.empty_text);
        mList = (ListView) findViewById(R.id.list);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mBottom = findViewById(R.id.linear_bottom);
        mTxtConfirm = (TextView) findViewById(R.id.text_confirm);
        mTxtCancel = (TextView) findViewById(R.id.text_cancel);

        mCouponRule.setOnClickListener(this);
        mTxtConfirm.setOnClickListener(this);
        mTxtCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_coupon_rule:
                startActivity(new Intent(this, CouponRuleActivity.class));
                break;
            case R.id.text_confirm:
                // Confirm returns the current values even when no coupon is selected, in which
                // case both are 0.
                Intent intent = new Intent();
                intent.putExtra("coupon_id", couponId);
                intent.putExtra("coupon_price", couponPrice);
                setResult(1000, intent);
                finish();
                break;
            case R.id.text_cancel:
                // Cancel leaves through onBackPressed without calling setResult here.
                onBackPressed();
                break;
        }
    }
}
