/*
 * Shows four message categories, each with an unread-count badge, and opens MsgListActivity for
 * the one tapped. Opening the screen zeroes the app-wide new-message count and clears this app's
 * notifications. Each resume fetches fresh counts through MsgCountModelImpl, whose listener passes
 * each count to setCount for its badge.
 */
package com.fenbenex.live.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.MsgCount;
import com.fenbenex.live.model.impl.MsgCountModelImpl;
import com.fenbenex.live.model.listener.OnGetObjListener;

public class MyMsgActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLinearSystemMsg;
    private LinearLayout mLinearKitboxMsg;
    private LinearLayout mLinearCouponMsg;
    private LinearLayout mLinearPnoteMsg;

    private TextView mTxtSysCount;
    private TextView mTxtKitboxCount;
    private TextView mTxtCouponCount;
    private TextView mTxtPnoteCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg);
        mTxtTitle.setText("我的消息");
        // Entering the screen counts as seeing new messages, so the app-level counter and the
        // posted notifications are both cleared.
        LiveApplication.getInstance().setNewMsgCount(0);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService
                (Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the badges reflect messages read in MsgListActivity.
        new MsgCountModelImpl(countListener, mTag).getUserNewMsgCount();
    }

    private OnGetObjListener<MsgCount> countListener = new OnGetObjListener<MsgCount>() {
        @Override
        public void onGetObjSuccess(MsgCount count) {
            setCount(count.getSys_msg_count(), mTxtSysCount);
            setCount(count.getDatabank_msg_count(), mTxtKitboxCount);
            setCount(count.getCoupon_msg_count(), mTxtCouponCount);
            setCount(count.getPnote_msg_count(), mTxtPnoteCount);
        }

        @Override
        public void onError(Integer code, String msg, VolleyError error) {
        }
    };

    @Override
    public void bindViews() {
        mLinearSystemMsg = (LinearLayout) findViewById(R.id.linear_system_msg);
        mLinearKitboxMsg = (LinearLayout) findViewById(R.id.linear_kitbox_msg);
        mLinearCouponMsg = (LinearLayout) findViewById(R.id.linear_coupon_msg);
        mLinearPnoteMsg = (LinearLayout) findViewById(R.id.linear_pnote_msg);
        mTxtSysCount = (TextView) findViewById(R.id.text_sys_count);
        mTxtKitboxCount = (TextView) findViewById(R.id.text_kitbox_count);
        mTxtCouponCount = (TextView) findViewById(R.id.text_coupon_count);
        mTxtPnoteCount = (TextView) findViewById(R.id.text_pnote_count);

        mLinearSystemMsg.setOnClickListener(this);
        mLinearKitboxMsg.setOnClickListener(this);
        mLinearCouponMsg.setOnClickListener(this);
        mLinearPnoteMsg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, MsgListActivity.class);
        // Each row maps to a category code sent as "mag_category". An unmatched id still opens the
        // list, just without that extra.
        switch (v.getId()) {
            case R.id.linear_system_msg:
                intent.putExtra("mag_category", 3);
                break;
            case R.id.linear_kitbox_msg:
                intent.putExtra("mag_category", 1);
                break;
            case R.id.linear_coupon_msg:
                intent.putExtra("mag_category", 2);
                break;
            case R.id.linear_pnote_msg:
                intent.putExtra("mag_category", 115);
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    /**
     * A null or non-positive count hides the badge. A count from 1 to 99 shows the number, e.g. 7
     * shows "7". A count of 100 or more shows "...", e.g. 150 shows "...".
     */
    private void setCount(Integer count, TextView mText) {
        if (count == null || count <= 0) {
            mText.setVisibility(View.GONE);
        } else {
            mText.setVisibility(View.VISIBLE);
            mText.setText(String.valueOf(count));
            if (count >= 100) {
                mText.setText("...");
            }
        }
    }
}
